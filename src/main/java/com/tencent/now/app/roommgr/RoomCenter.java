/*
 * Runtime component that coordinates entering, switching and leaving a room. openOrSwitchRoom sets
 * the status to 1 (entering) and passes the arguments to RoomManager along with
 * roomResultListener. That listener stores 2 on success or 3 on failure, and then either hands the
 * result to the subscribed IRoomResultObserver or caches it in RoomResultManager until
 * subcribeRoomResult replays it. exitRoom either only closes the room page or releases the room
 * and resets the status to 0. onCreate has to run first, because it creates both managers.
 */
package com.tencent.now.app.roommgr;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.hy.module.room.ExitRoomEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.roommgr.logic.IRoomResultListener;
import com.tencent.now.app.roommgr.logic.RoomManager;
import com.tencent.now.app.roommgr.logic.RoomResultManager;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomLatch;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class RoomCenter implements RuntimeComponent {
    private static final String TAG = "RoomCenter";
    /**
     * Stays true unless setIsSendExitRoomCmd(false) is called while a non-anchor is fully in the
     * room (status 2).
     */
    private boolean sendExitRoomCmd = true;
    /**
     * Set by setPopWindowSwitchNormal; only the release branch of exitRoom sets it back to false.
     */
    private boolean popWindowSwitchNormal = false;
    private RoomManager roomManager;
    private RoomResultManager roomResultManager;
    private IRoomResultObserver resultObserver;
    private IRoomResultListener roomResultListener = new IRoomResultListener() {
        @Override
        public void onEnterRoomResult(Bundle bundle, Bundle bundle2) {
            int err_code = bundle.getInt("err_code", 0);
            // pageType 1 is treated as an entry that came from switching rooms.
            int fromSwitchRoom = roomManager.getRoomContext().initArgs.pageType;
            LogUtil.e(TAG, "onEnterRoom----err_code " + err_code + ", fromSwitchRoom = " + fromSwitchRoom);
            // A failed switch only records status 3 and returns, so the observer is not notified
            // and nothing is cached.
            if (err_code != 0 && fromSwitchRoom == 1) {  // 切房间失败
                LogUtil.e(TAG, "onEnterRoom----switch room failed, will reset Room Status");
                roomResultManager.setRoomStatus(3);
                return;
            }

            if (err_code == 0) {
                roomResultManager.setRoomStatus(2);
            } else {
                roomResultManager.setRoomStatus(3);
            }

            // Only one result is cached; a later one overwrites an earlier result that was never
            // delivered.
            if (resultObserver != null) {
                LogUtil.e(TAG, "onEnterRoom----outerObserver is NOT NULL, will handle RoomResult");
                notifyRoomResult(bundle, bundle2);
            } else {
                LogUtil.e(TAG, "onEnterRoom----outerObserver is NULL, will cache RoomResult");
                roomResultManager.setResult(bundle, bundle2);
            }
        }

        @Override
        public void onRoomExited() {
            if (resultObserver != null) {
                resultObserver.onRoomExited();
            }
        }
    };

    @Override
    public void onCreate(Context context) {
        roomManager = new RoomManager();
        roomResultManager = new RoomResultManager();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Example: passing false while status is 2 for a non-anchor stores false; passing false while
     * status is 1, or for an anchor, or with no room context, stores true. Passing true always
     * stores true.
     */
    public void setIsSendExitRoomCmd(boolean isExit) {
        LogUtil.e(TAG, "setIsSendExitRoomCmd----isExit = " + isExit + ", RoomStatus = " + roomResultManager
                .getRoomStatus());
        if (!isExit) {   // 只有已进房的非主播才可以不发送退房命令
            if (getRoomContext() == null || getRoomContext().isAnchor()
                    || roomResultManager.getRoomStatus() != 2) {
                sendExitRoomCmd = true;
            } else {
                sendExitRoomCmd = isExit;
            }
        } else {
            sendExitRoomCmd = isExit;
        }
    }

    public boolean isSendExitRoomCmd() {
        return this.sendExitRoomCmd;
    }

    public boolean isPopWindowSwitchNoraml() {
        return this.popWindowSwitchNormal;
    }

    public void setPopWindowSwitchNormal() {
        this.popWindowSwitchNormal = true;
    }

    public RoomContext getRoomContext() {
        return roomManager.getRoomContext();
    }

    public int getRoomStatus() {
        return roomResultManager.getRoomStatus();
    }

    public void setRoomStatus(int roomStatus) {
        roomResultManager.setRoomStatus(roomStatus);
    }

    /**
     * Replaces any earlier observer. A cached result is delivered at once, and notifyRoomResult
     * then clears it, so it is replayed only once.
     */
    public void subcribeRoomResult(IRoomResultObserver roomResultObserver) {
        resultObserver = roomResultObserver;
        if (roomResultManager.getResult() != null) {
            notifyRoomResult(roomResultManager.getResult(), roomResultManager.getResultExtra());
        }
    }

    private void notifyRoomResult(Bundle bundle, Bundle bundle2) {
        // This branch reads all switch fields from the extra bundle, which has to be present;
        // room_id is read as an int and widened to long.
        if (bundle.getInt("err_code") == 1000109) { // 需要切换房间
            resultObserver.onSwitchRoomResult(bundle2.getString("source_tnow"),
                    bundle2.getInt("room_type"),
                    bundle2.getInt("room_id"),
                    bundle2.getString("list_name"));
        } else { // 其他房间出错
            resultObserver.onRoomResultError(bundle.getInt("err_code"),
                    bundle.getString("sub_err"),
                    bundle.getString("err_msg"),
                    bundle.getString("err_info"));
        }

        //将上次进房的结果清空
        roomResultManager.setResult(null, null);
    }

    public void pullNeighborRoomList(ISwitchRoomResult iSwitchRoomResult, RoomInitArgs roomInitArgs,
                                     SwitchRoomLatch switchRoomLatch) {
        roomManager.switchRoom(iSwitchRoomResult, roomInitArgs, switchRoomLatch);
    }

    public void openOrSwitchRoom(RoomInitArgs initArgs, boolean isSwitchRoom, int enterRoomType) {
        LogUtil.e(TAG, "openOrSwitchRoom----roomid = " + initArgs.roomId + ", roomStatus = " + roomResultManager
                .getRoomStatus());
        // A call made while entering (1) or entered (2) is ignored, while status 0 or 3 allows a
        // new entry.
        if (roomResultManager.getRoomStatus() == 2
                || roomResultManager.getRoomStatus() == 1) {
            LogUtil.e(TAG, "openOrSwitchRoom----is Rooming, will return , not ReEnter");
            return;
        }

        // The status is set before initRoom starts, so a repeated call during entry is rejected by
        // the check above.
        roomResultManager.setRoomStatus(1);
        roomManager.setResultListener(roomResultListener);
        roomManager.initRoom(initArgs, isSwitchRoom, enterRoomType);
    }

    public void exitRoom(boolean istoChatList) {
        LogUtil.e(TAG, "exitRoom----isSwithRoom = " + istoChatList + ", mIsSendExitRoomCmd = " + sendExitRoomCmd);
        // Returns without doing anything before onCreate or when no room context exists.
        if (roomManager == null || roomManager.getRoomContext() == null) {
            return;
        }

        // Cleared in both branches below, even when the server is not told that the user has left.
        roomManager.getRoomContext().inRoom = false;

        // Going to the chat list always takes the full release path, whatever sendExitRoomCmd is.
        if (!sendExitRoomCmd && !istoChatList) { // 不发送退房命令时只通知关闭房间页面
            ExtensionCenter.dispatch("close_room_activity", (ExtensionData) null);
        } else {
            //释放房间
            if (roomManager != null) {
                roomManager.release(istoChatList);
            }
            //销毁监听
            resultObserver = null;
            //进房结果设置成未进房
            if (roomResultManager != null) {
                roomResultManager.setRoomStatus(0);
            }
            //resetPopWindowSwitchNormal
            popWindowSwitchNormal = false;

            // 清理预加载状态
            AppRuntime.getComponent(AVPreloadManager.class).resetPreloadStatus();

            //退房完成，发通知
            EventCenter.post(new ExitRoomEvent());
        }

        // Runs after either branch whenever the exit is not headed to the chat list.
        if (!istoChatList) {
            AppRuntime.getComponent(AVPreloadManager.class).clearVideoView();
        }
    }
}
