/*
 * Declares one room's contract: its id, source type, mode, flags and state, plus entering,
 * exiting, game access and game switching. It also covers registration of exit, admin-operation,
 * self-management and room-manager result callbacks. Observers subscribe through IODObservable and
 * receive named events. IODRoomObserver turns the two event names into typed calls, so subclasses
 * override only the hooks they need. The dating list and the sequence waiting lists are reached
 * through this interface, which makes the room the entry point to its stage state.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import com.tencent.jungle.videohub.proto.nano.AdminOperationPush;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.now.od.logic.common.IODObjLifeCycle;
import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.common.eventcenter.ODEventObserver;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.stage.IRoomMgrResultListener;
import com.tencent.now.od.logic.waiting.CommonSeqWaitingLists;

import public_room.proto.nano.EnterRoomRsp;

public interface IODRoom extends IODObjLifeCycle, IODObservable<IODRoom.IODRoomObserver> {

    /**
     * Holds a failure or state-change cause: a numeric code, a message for logs, and tips text for
     * the user. toString prints all three, with both strings quoted.
     */
    class Reason {
        public String toString() {
            return "Reason{"
                    + "errorCode=" + errorCode
                    + ", errorMessage='" + errorMessage + '\''
                    + ", userTips='" + userTips + '\''
                    + '}';
        }

        public long errorCode;
        public String errorMessage;
        public String userTips;

        public Reason(long errorCode, String msg, String userTips) {
            this.errorCode = errorCode;
            this.errorMessage = msg;
            this.userTips = userTips;
        }
    }

    int getRoomId();

    void setSourceType(int sourceType);

    IODDatingList getDatingList();

    @Deprecated
    boolean isGameReady();

    @Deprecated
    boolean isGameCreated();

    IGame getGame();

    /**
     * 获取罗马跳舞序列信息
     * @return
     */
    CommonSeqWaitingLists getSeqWaitingLists();

    // 状态查询
    int getState();

    /**
     * 获取房间当前类型
     */
    int getMode();

    int getFlags();

    int getSourceType();

    boolean isAutoEnterStage();

    /**
     * Payload for state-change events. Its fields are package-private, so only code in this
     * package can fill them in, while observers receive them through onRoomStateChanged.
     */
    public static final class ODRoomStateChangeEvt {
        public static String EVENT_NAME = "od_room_state_change";
        int state;
        Reason reason;
    }

    /**
     * Payload pairing the room with the enter-room response it received, published under its own
     * event name.
     */
    public static final class ODRoomEssentialInfo {
        public static String EVENT_NAME = "od_room_info_updated";
        public IODRoom room;
        public EnterRoomRsp enterRoomRsp;
    }

    /**
     * Default observer whose hooks do nothing. onEvent compares the name with both EVENT_NAME
     * values, casts the payload to the matching type and skips a null payload; any other name is
     * ignored. A null name throws NullPointerException, and a payload of the wrong type throws
     * ClassCastException.
     */
    public static class IODRoomObserver implements ODEventObserver {
        @Override
        public void onEvent(String s, Object o) {
            if (s.equals(ODRoomEssentialInfo.EVENT_NAME)) {
                ODRoomEssentialInfo info = (ODRoomEssentialInfo) o;
                if (info != null) {
                    onEnterRoomRsp(info.room, info.enterRoomRsp);
                }
            } else if (s.equals(ODRoomStateChangeEvt.EVENT_NAME)) {
                ODRoomStateChangeEvt stateChangeEvt = (ODRoomStateChangeEvt) o;
                if (stateChangeEvt != null) {
                    onRoomStateChanged(stateChangeEvt.state, stateChangeEvt.reason);
                }
            }
        }

        public void onRoomStateChanged(int state, Reason reason) {

        }

        public void onEnterRoomRsp(IODRoom room, EnterRoomRsp enterRoomRsp) {

        }

        public void onRoomRefresh(){

        }
    }

    interface OnRoomExitListener {
        void onRoomExit(Exception e);
    }

    interface OnAVRoomAuthKeyListener {
    }

    void addRoomExitListener(OnRoomExitListener listener);

    interface RoomAdminOptCallback {
        void onAdminOperation(AdminOperationPush push);
    }

    void addRoomAdminOptCallback(RoomAdminOptCallback callback);

    void addSelfManageInfoListener(SelfManageInfoChangeListener callback);

    /**
     * 添加监听房间业务回包的监听
     *
     * @param listener 监听
     */
    void addRoomMgrResultListener(IRoomMgrResultListener listener);

    /**
     * 设置是否自动上麦标志位
     * @param flag true 自动上麦 false 不自动上麦
     */
    void setAutoEnterStage(boolean flag);

    public interface SelfManageInfoChangeListener {
        void onSelfManageInfoChanged(int changeType);
    }

    boolean exitRoom(int roomId);

    boolean enterRoom(RequestKey info, int roomSeqId);

    void setRoomId(int roomId);

    void removeRoomAdminOptCallback(RoomAdminOptCallback callback);

    void removeSelfManageInfoListener(SelfManageInfoChangeListener callback);

    void switchGame(int gameId);
}
