/*
 * Sends a free-gift draw request for the given gift ids over ODCSChannel and reports only a result
 * code and message to the callback, never the response object.
 */
package com.tencent.now.od.logic.app.room.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;

import nowlove_activity.nano.DrawFreeGiftReq;
import nowlove_activity.nano.DrawFreeGiftRsp;

public class ApplyFreeGift
{
  public void requestFreeGift(long[] giftIds, final CallBack callBack)
  {
    DrawFreeGiftReq req = new DrawFreeGiftReq();
    req.giftIds = giftIds;
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13904, new ODCSChannel.Sink()
    {
      @Override
      public boolean onError(byte[] data, byte[] extraData, int code, int errorCode, String errorMsg)
      {
        DrawFreeGiftRsp rsp = null;
        if (errorCode == 0) {
          try
          {
            rsp = DrawFreeGiftRsp.parseFrom(data);
          }
          catch (InvalidProtocolBufferNanoException e)
          {
            ThrowableExtension.printStackTrace(e);
          }
        }
        // When transport succeeded and parsing worked, the response's own result replaces the
        // code. For example, errorCode 0 with rsp.result 3 reports 3, while a parse failure leaves
        // 0.
        if ((errorCode == 0) && (rsp != null)) {
          errorCode = rsp.result;
        }
        if (callBack != null) {
          callBack.onResult(errorCode, errorMsg);
        }
        return false;
      }
      
      @Override
      public boolean onFailure(byte[] data, int code)
      {
        if (callBack != null) {
          // A failure reply is surfaced as code -1 with the message "timeout".
          callBack.onResult(-1, "timeout");
        }
        return false;
      }
    });
  }
  
  public static abstract interface CallBack
  {
    public abstract void onResult(int result, String errorMsg);
  }
}
