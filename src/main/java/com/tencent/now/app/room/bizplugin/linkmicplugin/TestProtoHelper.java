/*
 * Listens for pushes with command 65 and parses each non-null payload as a ClientStartTiming
 * message, reading its link id, time limit and start time.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

@Deprecated
public class TestProtoHelper
{
  private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(65, new Channel.OnPush()
  {
    @Override
    public void onPush(int cmd, byte[] data, Bundle bundle)
    {
      if (data != null)
      {
        LinkMicProto.ClientStartTiming clientStartTiming = new LinkMicProto.ClientStartTiming();
        // A payload that fails to parse only has its stack trace printed; a null payload is
        // skipped before parsing.
        try
        {
          clientStartTiming.mergeFrom(data);
          clientStartTiming.link_mic_id.get();
          clientStartTiming.time_limit.get();
          clientStartTiming.start_time.get();
        }
        catch (InvalidProtocolBufferMicroException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  });
}
