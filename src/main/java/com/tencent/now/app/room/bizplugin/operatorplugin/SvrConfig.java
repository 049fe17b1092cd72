/*
 * Requests a room's icon style from the server. The room id goes into a QueryRoomIconReq that
 * CsTask sends with command 0x6671 and sub-command 1, and the reply bytes are parsed into a
 * QueryRoomIconRsp whose result and icon style reach the callback.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.pbroomextra.PBRoomExtra;

public class SvrConfig {

  public interface OnCallback {

    void onIconResult(int result, PBRoomExtra.IconStyle iconStyle);
  }

  public void queryRoomIcon(long roomId, final OnCallback callback) {
    PBRoomExtra.QueryRoomIconReq req = new PBRoomExtra.QueryRoomIconReq();
    req.room_id.set(roomId);
    new CsTask()
        .setCmd(0x6671)
        .setSubCmd(1)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] buffer) {
            PBRoomExtra.QueryRoomIconRsp rsp = new PBRoomExtra.QueryRoomIconRsp();
            try {
              // If parsing fails, the stack trace is printed and the callback is not called.
              rsp.mergeFrom(buffer);
              callback.onIconResult(rsp.result.get(), rsp.icon_style.get());
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
          }
        })
        .sendMessage(req);

  }
}
