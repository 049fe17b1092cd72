/*
 * Loads the room's activity data over ODCSChannel and relays activity-entry pushes to a single
 * listener. loadActivity sends the room id, the channel and the first-seat uid as the anchor, then
 * hands the parsed GetActivityRsp, or null, to the callback. registerPush stores the listener and
 * subscribes the one sync listener to push id 10981; each push is decoded into an
 * ActivityEntryPush before it is forwarded. unregisterPush removes that subscription.
 */
package com.tencent.now.od.logic.app.room.activity;

import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.ActivityEntryPush;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.app.room.helper.StageHelper;

import nowlove_activity.nano.GetActivityReq;
import nowlove_activity.nano.GetActivityRsp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoveActivityLoader
{
  private Logger LOGGER = LoggerFactory.getLogger(LoveActivityLoader.class);
  /**
   * Holds one listener at a time; a later registerPush replaces it.
   */
  private PushListener pushListener;
  /**
   * A single instance is kept so that unregisterPush removes the same object that registerPush
   * added.
   */
  private SyncProcessUIPushListener syncListener = new SyncProcessUIPushListener()
  {
    @Override
    public void onPush(byte[] data)
    {
      // Pushes that arrive while no listener is set are dropped without being parsed.
      if (LoveActivityLoader.this.pushListener != null) {
        try
        {
          ActivityEntryPush push = ActivityEntryPush.parseFrom(data);
          LoveActivityLoader.this.pushListener.onPush(push);
        }
        catch (InvalidProtocolBufferNanoException e)
        {
          // A malformed push is printed and not forwarded.
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  };
  
  public void loadActivity(long roomId, String channel, final CallBack callBack)
  {
    GetActivityReq req = new GetActivityReq();
    req.roomId = roomId;
    req.channel = channel;
    // The anchor uid is read at send time from the first stage seat.
    req.anchorUid = StageHelper.getFirstSeatUid();
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13901, new ODCSChannel.Sink()
    {
      @Override
      public boolean onError(byte[] data, byte[] extraData, int code, int errorCode, String errorMsg)
      {
        if (LoveActivityLoader.this.LOGGER.isInfoEnabled()) {
          LoveActivityLoader.this.LOGGER.info("nErrorCode {}, sErrorMsg {}", Integer.valueOf(errorCode), errorMsg);
        }
        GetActivityRsp rsp = null;
        // Same contract as the other loaders: null rsp unless errorCode is zero and parsing
        // succeeds.
        if (errorCode == 0) {
          try
          {
            rsp = GetActivityRsp.parseFrom(data);
          }
          catch (InvalidProtocolBufferNanoException e)
          {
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
  
  public void registerPush(PushListener listener)
  {
    this.pushListener = listener;
    ODCSChannel.addPushListener(10981, this.syncListener);
  }
  
  public void unregisterPush()
  {
    // The stored pushListener is not cleared, but with the subscription removed no more pushes
    // reach it.
    ODCSChannel.removePushListener(10981, this.syncListener);
  }
  
  public static abstract interface CallBack
  {
    public abstract void onResult(@Nullable GetActivityRsp rsp, int errorCode, String errorMsg);
  }
  
  public static abstract interface PushListener
  {
    public abstract void onPush(ActivityEntryPush push);
  }
}
