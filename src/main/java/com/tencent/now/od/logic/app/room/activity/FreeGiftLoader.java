/*
 * Requests the free-gift activity for a room and anchor over ODCSChannel and forwards the parsed
 * GetFreeGiftActRsp with code and message to the callback.
 */
package com.tencent.now.od.logic.app.room.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;

import nowlove_activity.nano.GetFreeGiftActReq;
import nowlove_activity.nano.GetFreeGiftActRsp;

public class FreeGiftLoader
{
  public void loadFreeGift(long roomId, long anchorUid, final CallBack callBack)
  {
    GetFreeGiftActReq req = new GetFreeGiftActReq();
    req.roomId = roomId;
    req.anchorUid = anchorUid;
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13902, new ODCSChannel.Sink()
    {
      @Override
      public boolean onError(byte[] data, byte[] extraData, int code, int errorCode, String errorMsg)
      {
        GetFreeGiftActRsp rsp = null;
        // Parsing happens only for error code zero; a non-zero code or undecodable bytes leave rsp
        // null, so callers should null-check it.
        if (errorCode == 0) {
          try
          {
            rsp = GetFreeGiftActRsp.parseFrom(data);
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
        // Failure replies are mapped to a null response, code -1 and the message "timeout".
        if (callBack != null) {
          callBack.onResult(null, -1, "timeout");
        }
        return false;
      }
    });
  }
  
  public static abstract interface CallBack
  {
    public abstract void onResult(GetFreeGiftActRsp rsp, int errorCode, String errorMsg);
  }
}
