/*
 * Sends a charge-gift draw request for the given gift ids over ODCSChannel and hands the decoded
 * reply to a caller callback. The sink's onError handler is the reply path: on error code zero it
 * parses the bytes into a DrawChargeGiftRsp, otherwise it passes null along with the server's code
 * and message. onFailure reports a null response with code -1 and the message "timeout".
 */
package com.tencent.now.od.logic.app.room.activity;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;

import nowlove_activity.nano.DrawChargeGiftReq;
import nowlove_activity.nano.DrawChargeGiftRsp;

public class ApplyChargeGift
{
  public void requestChargeGift(long[] giftIds, final CallBack callBack)
  {
    DrawChargeGiftReq req = new DrawChargeGiftReq();
    req.giftIds = giftIds;
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13905, new ODCSChannel.Sink()
    {
      @Override
      public boolean onError(byte[] data, byte[] extraData, int code, int errorCode, String errorMsg)
      {
        DrawChargeGiftRsp rsp = null;
        if (errorCode == 0) {
          try
          {
            rsp = DrawChargeGiftRsp.parseFrom(data);
          }
          catch (InvalidProtocolBufferNanoException e)
          {
            // A parse failure is only printed, so the callback still runs with a null response and
            // error code 0.
            ThrowableExtension.printStackTrace(e);
          }
        }
        if (callBack != null) {
          callBack.onResult(rsp, errorCode, errorMsg);
        }
        return false;
      }
      
      @Override
      public boolean onFailure(byte[] data, int code)
      {
        if (callBack != null) {
          callBack.onResult(null, -1, "timeout");
        }
        return false;
      }
    });
  }
  
  public static abstract interface CallBack
  {
    public abstract void onResult(@Nullable DrawChargeGiftRsp rsp, int errorCode, String errorMsg);
  }
}
