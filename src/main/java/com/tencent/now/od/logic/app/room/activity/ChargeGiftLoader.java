/*
 * Requests the charge-gift activity for a room and anchor over ODCSChannel and passes the parsed
 * GetChargeGiftActRsp, code and message to the callback.
 */
package com.tencent.now.od.logic.app.room.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;

import nowlove_activity.nano.GetChargeGiftActReq;
import nowlove_activity.nano.GetChargeGiftActRsp;

public class ChargeGiftLoader
{
  public void loadChargeGift(long roomId, long anchorUid, final CallBack callBack)
  {
    GetChargeGiftActReq req = new GetChargeGiftActReq();
    req.roomId = roomId;
    req.anchorUid = anchorUid;
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13903, new ODCSChannel.Sink()
    {
      @Override
      public boolean onError(byte[] data, byte[] extraData, int code, int errorCode, String errorMsg)
      {
        GetChargeGiftActRsp rsp = null;
        // The body is parsed only when errorCode is zero; otherwise, or on a parse error, the
        // callback receives null, so callers must check rsp before use.
        if (errorCode == 0) {
          try
          {
            rsp = GetChargeGiftActRsp.parseFrom(data);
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
        // A failure reply carries no response and is surfaced as code -1 with "timeout".
        if (callBack != null) {
          callBack.onResult(null, -1, "timeout");
        }
        return false;
      }
    });
  }
  
  public static abstract interface CallBack
  {
    public abstract void onResult(GetChargeGiftActRsp rsp, int errorCode, String errorMsg);
  }
}
