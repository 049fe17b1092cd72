/*
 * Sends a room's name, description, topics and location to the server, and reports the outcome to
 * an Event callback as a code and message. init must run before setRoomInfo, because the response
 * path uses the stored activity and callback. setRoomInfo records the auth data and start time and
 * sends the request. onSetRoomInfoResponse then parses the reply, reports success or failure and,
 * on success, opens the K room for the room id. Parse failures and server replies each send one
 * report through reportResult, while a transport error only calls back.
 */
package com.tencent.now.app.kroom;

import android.app.Activity;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.OpenKRoomHelper;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.misc.report.ReportTaskWrapper;
import com.tencent.now.app.start.AuthChecker;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.nowod.R;

public class RoomCreater {
  private final String tag = "RoomCreater";
  private Activity activity;
  private Event callback = null;
  /**
   * Stored by setRoomInfo. Its roomId builds the request, and the response checks it for null.
   */
  private AuthChecker.AuthData authData = null;

  //房间设置参数
  private String roomName = "";

  /**
   * Set when the request is sent, and used for the elapsed time in the success log.
   */
  private long startTime = 0;

  public void init(Activity activity, Event event) {
    this.activity = activity;
    this.callback = event;
  }

  public void setRoomInfo(AuthChecker.AuthData authData, String roomName, String roomDesc,
                          String tags, LocationInfo location, final String materialId) {
    this.authData = authData;
    this.roomName = roomName;
    startTime = System.currentTimeMillis();

    // A null authData sends room id 0 to the server.
    long roomId = authData == null ? 0 : authData.roomId;
    Bundle bundle = new Bundle();
    bundle.putLong("room_id", roomId);
    bundle.putString("room_name", roomName);
    bundle.putString("room_desc", roomDesc);
    // location is dereferenced without a null check, so callers must pass one.
    bundle.putString("lng", location.getLongitude());
    bundle.putString("lat", location.getLatitude());
    bundle.putString("topics",tags);
    bundle.putInt("action",1);

    ExtRoomManager roomManager = new ExtRoomManager();
    LogUtil.i("LivePrepare",
      String.format("set room info, anchorUid=%d, roomId=%d", Account.getCurrentUid(), roomId));
    final long roomIdCopy = roomId;
    roomManager.setRoomInfo(bundle, new IRoomCallback.OnSetRoomInfo() {
      @Override
      public void onSuccess(int type, byte[] rsp) {
        onSetRoomInfoResponse(roomIdCopy, rsp, materialId);
      }

      @Override
      public void onError(int type, String errMsg) {
        // Transport errors send no report and pass errMsg straight to the callback.
        callback.onResult(1000005, errMsg);
      }
    });
  }

  // 处理设置房间信息回包
  private void onSetRoomInfoResponse(final long roomId, byte[] rsp, final String materialId) {
    ilive_user_room.SetRoomInfoRsp rspObj;
    try {
      rspObj = new ilive_user_room.SetRoomInfoRsp();
      rspObj.mergeFrom(rsp);
    } catch (Exception e) {
      // Every failure path here reports obj2 as 3.
      reportFailure(3);
      ThrowableExtension.printStackTrace(e);
      // 解包失败
      callback.onResult(1000001, activity.getString(R.string.start_live_retry));
      return;
    }

    int result = 0;
    String errMsg = "";
    // Missing fields keep their defaults, result 0 and an empty errMsg. A reply without a result
    // field therefore counts as success when authData is set.
    if (rspObj.result.has()) {
      result = rspObj.result.get();
    }
    if (rspObj.err_msg.has()) {
      // The message bytes are decoded with the platform default charset.
      errMsg = new String(rspObj.err_msg.get().toByteArray());
    }

    int errorCode = 0;
    // With null authData a result of 0 is reported as a failure, and the callback gets a failure
    // code.
    if (result == 0 && authData != null) {
      //上报开播结果
      LogUtil.i("LivePrepare", String.format("set room info succ, anchorUid=%d, roomId=%d, elpase=%d",
        Account.getCurrentUid(), roomId, System.currentTimeMillis() - startTime));
      reportSuccess();
      // 设置房间信息成功后，修改OpenKRoom 的模块状态
      OpenKRoomHelper.openKRoom(roomId, materialId, 76);
      callback.onResult(0, null);
    } else {
      reportFailure(3);
      // Results other than 1 and 2 pass the generic retry code to the callback.
      if (result == 1) {
        errorCode = 1000006;
      } else if (result == 2) {
        errorCode = 1000301;
      } else {
        errorCode = 1000001;
      }
      callback.onResult(errorCode, errMsg);
    }
    // Logged for every failure, and the raw result is printed, not errorCode.
    if (errorCode != 0) {
      LogUtil.i("LivePrepare", String.format("set room info error, anchorUid=%d, errorCode=%d",
        Account.getCurrentUid(), result));
    }
  }

  private void reportSuccess() {
    reportResult(true, 0);
  }

  private void reportFailure(int error) {
    reportResult(false, error);
  }

  /**
   * obj1 is 0 for success and 1 for failure, and obj2 is added only on failure. For example,
   * reportFailure(3) sends obj1 1 and obj2 3.
   */
  private void reportResult(boolean succeed, int error) {
    ReportTaskWrapper reportTaskWrapper =
        ReportUtils.newReport("room_pre", "result")
            .addKeyValue("obj1", succeed ? 0 : 1);

    if (!succeed) {
      reportTaskWrapper.addKeyValue("obj2", error);
    }

    reportTaskWrapper.send();
  }

  public interface Event {
    /**
     * 设置房间信息回包
     */
    void onResult(int error, String errMsg);
  }
}
