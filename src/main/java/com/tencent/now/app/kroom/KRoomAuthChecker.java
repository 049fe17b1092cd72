/*
 * Binds the current user to a room: it sends a create-room request and turns the reply into an
 * auth status, room data and a numeric result for the event listener. bindRoom marks the status
 * AUTHING before sending, so a repeat call during the wait returns true without sending again. The
 * success callback parses the reply, fills authData, maps the auth field to a status and code,
 * sends reports and then notifies the listener. The error callback marks a network failure.
 * status, authData and event come from AuthChecker and are shared with its callers.
 */
package com.tencent.now.app.kroom;

import android.os.Bundle;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.now.app.start.AuthChecker;

public class KRoomAuthChecker extends AuthChecker {
  private String logTag = "kroom.KRoomAuthChecker";

  @Override
  public boolean bindRoom(String info) {
    Log.i(logTag, "run()");
    // bindRoom returns true whether or not a request is sent. The actual outcome arrives later,
    // only through event.onAuthResult.
    if (status == Status.AUTHING) {
      return true;
    }

    final long start = System.currentTimeMillis();

    // 创建在线间元数据
    User user = UserManager.getInstance().getCurrentUser();

    LogUtil.d(logTag, "mine--UIN=" + (user != null ? user.getUin() : 0L));
    Bundle data = new Bundle();
    // With no current user the bundle stays empty, but the request is still sent.
    if (user != null) {
      data.putLong("uin", user.getUin());
      data.putString("info", info);
      data.putInt("type", 2001);
    }

    status = Status.AUTHING;
    ExtRoomManager roomManager = new ExtRoomManager();
    roomManager.createRoom(data, new IRoomCallback.OnCreateRoom() {

      @Override
      public void onSuccess(int type, byte[] rsp) {
        LogUtil.d(logTag, "mNowRoom.create OnSuccess:code=" + type + ",data=" + rsp);
        // Starts at 1000006, so a reply that parses but has a non-zero result reports that code. A
        // parse failure replaces it with 1000001, and on success the auth switch overwrites it.
        int errorCode = 1000006;

        ilive_user_room.BindUserRoomIDRsp rspObj = new ilive_user_room.BindUserRoomIDRsp();
        try {
          rspObj.mergeFrom(rsp);
        } catch (Exception e) {
          errorCode = 1000001;
        }
        if (errorCode != 1000001 && rspObj.result.get() == 0) {
          authData.roomId = rspObj.roomid.get();
          authData.logo = rspObj.logo.get();
          LogUtil.d(logTag, "mNowRoom.create OnSuccess:roomId=" + authData.roomId
              + ",mData.logoId=" + authData.logo);
          authData.play = rspObj.play.get();

          // The integer flags become booleans, with any non-zero value meaning true.
          authData.beauty = (rspObj.beauty.get() != 0);
          authData.hardCoded = (rspObj.hard_coded.get() != 0);

          authData.errMsg = rspObj.err_msg.get();
          authData.roomMode = rspObj.room_mode.get();
          ilive_user_room.RoomInfo roomInfoRsp = rspObj.room_info.get();
          authData.roomInfo = new RoomInfo();
          authData.roomInfo.id = roomInfoRsp.cover_ts.get();
          authData.roomInfo.title = roomInfoRsp.room_name.get();
          // This mode decides below whether the mode report is sent.
          authData.roomInfo.mode = roomInfoRsp.k_flag.get();

          // Unlisted auth values report 0 to event and set status to AUTH_OK.
          switch (rspObj.auth.get()) {
            case 0:
              status = Status.AUTH_OK;
              errorCode = 0;
              break;

            case 1:
              status = Status.CELL_CONFIRM_FAIL;
              errorCode = 1000305;
              break;

            case 2:
              status = Status.WEIBO_CONFIRM_FAIL;
              errorCode = 1000307;
              break;

            case 3:
              status = Status.ID_CARD_CONFIRM_FAIL;
              errorCode = 1000306;
              break;

            case 13001:
              status = Status.USER_CREDIT_NOTENOUGH;
              errorCode = 13001;
              break;

            default:
              status = Status.AUTH_OK;
              errorCode = 0;
              break;
          }

          // Both reports send obj1 1. A credit shortage sends obj2 0. Any other code, including 0,
          // sends obj2 3 only when mode is not 1. So mode 1 with a code other than 13001 sends no
          // report.
          if (errorCode == 13001) {
            ReportUtils.newReport("room_pre", "result").addKeyValue("obj1", 1).addKeyValue("obj2", 0).send();
          } else if (authData.roomInfo.mode != 1) {
            ReportUtils.newReport("room_pre", "result").addKeyValue("obj1", 1).addKeyValue("obj2", 3).send();
          }

          // The listener is notified before the end time is taken, so elapse covers parsing,
          // reporting and the listener call.
          event.onAuthResult(errorCode);
          LogUtil.i("LivePrepare", "canPlay:" + rspObj.play.get() + ", canBeauty:" + rspObj.beauty.get()
              + ", canHardcode:" + rspObj.hard_coded.get() + " auth: " + rspObj.auth.get()
              + " errorCode= " + errorCode);

          long end = System.currentTimeMillis();
          LogUtil.i("LivePrepare", "query room recv succ, roomId=%d, roomLogo=%d, elapse=%d",
              authData.roomId, authData.logo, end - start);
        } else {
          // Parse failures and non-zero results both land here. roomId is reset to 0 so no room id
          // from an earlier bind is left behind.
          status = Status.AUTH_FAIL;
          authData.roomId = 0;
          event.onAuthResult(errorCode);
          LogUtil.i("LivePrepare", "query room eroor, errorCode= " + errorCode + " result= "
              + rspObj.result.get());
        }
      }

      @Override
      public void onError(int type, String errMsg) {
        Log.d(logTag, "mNowRoom.OnError OnSuccess:code=" + type + ",errMsg=" + errMsg);
        // Every error reports 1000005 first. When type is 1, the listener is then called again
        // with 1000308, so it receives two results for one request.
        status = Status.NETWORK_FAIL;
        authData.roomId = 0;
        event.onAuthResult(1000005);
        LogUtil.i("LivePrepare", "query room send fail, errorCode=%d", 1000005);
        if (type == 1) {
          status = Status.NETWORK_FAIL;
          authData.roomId = 0;
          event.onAuthResult(1000308);
          LogUtil.i("LivePrepare", "query room timeout, errorCode=%d", 1000308);
        }
      }
    });

    return true;
  }
}
