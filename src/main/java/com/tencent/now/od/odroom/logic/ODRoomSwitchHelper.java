/*
 * Keeps the list of rooms a user can swipe through, plus a cursor into it. requestRoomsFromServer
 * sends a recommendation request, and a successful response is assembled by onRoomsReceived into
 * front rooms, the current room, then after rooms, with the cursor on the current room. Callers
 * check hasNextRoom or hasPreviousRoom before getNextRoom or getPreviousRoom, and each of those
 * first runs checkUpdate to refetch when the cache is stale or the cursor is near either end. Most
 * methods are synchronized on the helper instance.
 */
package com.tencent.now.od.odroom.logic;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now_love.ODRoomSwitchProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换房间的数据缓存
 */
public class ODRoomSwitchHelper {

  private final String logTag = "ODRoomSwitchHelper";

  /**
   * Last task sent; kept so cancelRequest can clear its callbacks.
   */
  private CsTask csTask = null;
  private int referer;
  private ODRoomManager.RoomSwitchDataListener listener;
  private List<ODSwitchRoomInfo> roomList = new ArrayList<>();
  /**
   * Index of the current room in roomList; reads assume an entry exists there.
   */
  private int currentIndex = 0;
  // 当前的房间
  private int currentRoomId = 0;
  // 缓存的时间，单位 毫秒
  private int cacheTimeout = 20000;
  private long lastUpdateTime; // 最后的更新时间，elaped time
  /**
   * Incremented on every move by getNextRoom or getPreviousRoom; read by the fragment when it is
   * destroyed.
   */
  private int switchCount;

  public ODRoomSwitchHelper(int referer, ODRoomManager.RoomSwitchDataListener listener) {
    this.referer = referer;
    this.listener = listener;
  }

  /**
   * 从服务器拉取数据，组装切换列表
   */
  public synchronized void requestRoomsFromServer(final int roomId) {
    // The listener gets the list as it is before any response; on the first call it is empty.
    listener.onRoomListUpdated(this.roomList);

    int cmd, subcmd;
    // The referer picks the command pair; any other referer logs and returns without sending,
    // leaving the list and cursor unchanged.
    if (referer == 82107777) {
      cmd = 1055;
      subcmd = 2;
    } else if (referer == 37 || referer == 27 || referer == 45) {
      cmd = 21857;
      subcmd = 1;
    } else {
      LogUtil.e(logTag, "getRoomsFromServer error mRefer:" + referer);
      return;
    }
    LogUtil.i(logTag, "getRoomsFromServer roomId:" + roomId + " cmd：" + cmd + " sub_cmd:" + subcmd);

    //　获取用户性别
    int nGender = 2; // 1-男，2-女
    // Female maps to 2; male, any other gender, or a missing user or gender maps to 1, so the
    // initial 2 is always overwritten.
    if (UserManager.getInstance().getCurrentUser() != null && UserManager.getInstance().getCurrentUser().getGender() != null) {
      Gender gender = UserManager.getInstance().getCurrentUser().getGender();
      if (gender.equals(Gender.female)) {
        nGender = 2;
      } else if (gender.equals(Gender.male)) {
        nGender = 1;
      } else {
        nGender = 1;
      }
    } else {
      nGender = 1;
    }

    // 填充请求包
    ODRoomSwitchProto.RcmdRoomSwitchReq req = new ODRoomSwitchProto.RcmdRoomSwitchReq();
    req.curr_roomid.set(roomId);
    req.gender.set(nGender);
    req.source.set(referer);

    TLocationManager locationManager = AppRuntime.getComponent(TLocationManager.class);
    // Both coordinates must be non-empty for either to be sent; otherwise 0 and 0 are sent.
    if (!TextUtils.isEmpty(locationManager.latitude) && !TextUtils.isEmpty(locationManager.longitude)) {
      req.latitude.set(Float.parseFloat(locationManager.latitude));
      req.longitude.set(Float.parseFloat(locationManager.longitude));
    } else {
      req.latitude.set(0);
      req.longitude.set(0);
    }

    csTask = new CsTask()
            .setCmd(cmd)
            .setSubCmd(subcmd)
            .setRecvCallback(new OnCsRecv() {
              @Override
              public void onRecv(byte[] bytes) {
                ODRoomSwitchProto.RcmdRoomSwitchRsp rsp = new ODRoomSwitchProto.RcmdRoomSwitchRsp();
                try {
                  rsp.mergeFrom(bytes);

                  // 应答包解析成功, 获取应答包信息
                  int iRet = rsp.ret.get();
                  // Only ret 0 replaces the list and restarts the cache clock; a nonzero ret, a
                  // parse failure, an error or a timeout only logs and keeps the old list.
                  if (iRet == 0) {
                    ODRoomSwitchHelper.this.onRoomsReceived(roomId, rsp.front_list.get(), rsp.after_list.get());
                    // Seconds to milliseconds, e.g. update_time 30 gives a 30000 ms cache
                    // lifetime.
                    cacheTimeout = rsp.update_time.get() * 1000;
                    lastUpdateTime = SystemClock.elapsedRealtime();
                  } else {
                    LogUtil.e(logTag, "get rooms onRecv data error | ret:" + iRet);
                  }
                } catch (InvalidProtocolBufferMicroException e) {
                  LogUtil.e(logTag, "InvalidProtocolBufferMicroException ", e);
                }
              }
            })
            .setErrorCallback(new OnCsError() {
              @Override
              public void onError(int code, String msg) {
                LogUtil.e(logTag, "get rooms data onError | code:" + code + ",msg:" + msg);
              }
            })
            .setTimeoutCallback(new OnCsTimeout() {
              @Override
              public void onTimeout() {
                LogUtil.i(logTag, "get rooms data onTimeout");
              }
            })
            .setRetryCount(2)
            .sendMessage(req);
  }

  /**
   * 收到房间列表
   */
  private synchronized void onRoomsReceived(int roomId, List<ODRoomSwitchProto.SwitchRoomInfo> frontList,
                                            List<ODRoomSwitchProto.SwitchRoomInfo> afterList) {

    // 先清空，保证列表是本次数据
    this.roomList.clear();

    // 装配数据，顺序：frontList、当前房间、afterList
    this.roomList.addAll(parseRoomList(frontList));

    // The current room comes from the roomId argument, not from either server list, and lands at
    // the position equal to the count of kept front rooms, which is then the cursor: e.g. a front
    // list of 3 with one roomid 0 keeps 2, so the current room is at index 2.
    ODSwitchRoomInfo info = new ODSwitchRoomInfo();
    info.roomId = roomId;
    roomList.add(info);

    this.roomList.addAll(parseRoomList(afterList));

    // 更新当前的索引
    this.currentIndex = parseRoomList(frontList).size();
    this.currentRoomId = roomId;
    // Notified only after the list and cursor agree.
    listener.onRoomListUpdated(roomList); // 触发房间列表的更新
  }

  /**
   * Needs a received list; on an empty list get throws IndexOutOfBoundsException.
   */
  synchronized ODSwitchRoomInfo getCurrentRoom() {
    return roomList.get(currentIndex);
  }

  synchronized ODSwitchRoomInfo getNextRoom() {
    // The refresh check sees the cursor before it moves; the increment stays in range only because
    // hasNextRoom was checked first.
    checkUpdate();
    currentIndex += 1;
    // currentRoomId is the id checkUpdate refetches around.
    currentRoomId = roomList.get(currentIndex).roomId;
    switchCount++;
    return roomList.get(currentIndex);
  }

  public synchronized boolean hasNextRoom() {
    return currentIndex + 1 < roomList.size();
  }


  synchronized ODSwitchRoomInfo getPreviousRoom() {
    // Same order as getNextRoom: refresh check, then move back one, relying on a prior
    // hasPreviousRoom check.
    checkUpdate();
    currentIndex -= 1;
    currentRoomId = roomList.get(currentIndex).roomId;
    switchCount++;
    return roomList.get(currentIndex);
  }

  synchronized boolean hasPreviousRoom() {
    return currentIndex - 1 >= 0;
  }


  /**
   * 缓存超时，或当前位置接近列表两端时，从后台重新获取
   */
  private synchronized void checkUpdate() {
    // Until the first successful response lastUpdateTime is 0, so the age is the whole
    // elapsedRealtime value.
    boolean overTime = SystemClock.elapsedRealtime() - lastUpdateTime > cacheTimeout;
    LogUtil.i(logTag, "checkUpdate overTime:" + overTime + " mCurrentIndex:" + currentIndex + " total:" + roomList.size());
    // With 10 rooms, index 0 to 2 or 8 to 9 triggers a request, while 3 to 7 refetches only when
    // stale. The response arrives later through onRecv, so the move that follows works on the
    // current list.
    if (overTime || currentIndex < 3 || currentIndex > roomList.size() - 3) {
      requestRoomsFromServer(currentRoomId);
    }
  }

  private List<ODSwitchRoomInfo> parseRoomList(List<ODRoomSwitchProto.SwitchRoomInfo> roomlist) {
    List<ODSwitchRoomInfo> returnList = new ArrayList<>();
    for (ODRoomSwitchProto.SwitchRoomInfo roomInfo : roomlist) {
      // Entries with roomid 0 are dropped and logged, so the result can be shorter than the input.
      if (roomInfo.roomid.get() == 0) {
        LogUtil.e(logTag, "后台返回的数据中有roomid为0的数据");
        continue;
      }

      ODSwitchRoomInfo info = new ODSwitchRoomInfo();
      info.roomId = roomInfo.roomid.get();
      returnList.add(info);
    }
    return returnList;
  }

  public int getSwitchCount() {
    return switchCount;
  }

  /**
   * Clears the last task's callbacks so its response is not applied; does nothing before the first
   * request.
   */
  public void cancelRequest() {
    if (csTask != null) {
      csTask.clearCallbacks();
    }
  }
}
