/*
 * Declares the operations a room's mic stage offers its callers. Callers can ask to take the first
 * mic or leave the stage, fetch their own anchor identity, and send mic status reports. They can
 * also query the mode, sub-mode, stage info, and whether they are on stage or dating. Request
 * outcomes come back through the result listener passed in, not through return values. State
 * changes reach callers through listeners that are added and removed in matching pairs, so each
 * add should be balanced by a remove of the same instance.
 */
package com.tencent.now.od.logic.kernel.roommgr;

import com.tencent.jungle.videohub.proto.nano.MicStatusReportReq;
import com.tencent.now.od.logic.common.IODObjLifeCycle;
import com.tencent.now.od.logic.kernel.roommgr.stage.IResultListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.IStageResultListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.MicAuthChange;
import com.tencent.now.od.logic.kernel.roommgr.stage.RoomModeListener;
import com.tencent.now.od.logic.kernel.roommgr.stage.SelfOnStageObserver;
import com.tencent.now.od.logic.kernel.roommgr.stage.VideoViewListener;
import com.tencent.now.od.logic.waiting.RoomStageInfo;

public interface IODDatingList extends IODObjLifeCycle {

    /**
     * Takes no arguments, so a listener learns only that initialization finished, not whether it
     * succeeded.
     */
    interface InitListener {
        void onInitFinished();
    }

    void sendMicStatusReport(MicStatusReportReq req);

    /**
     * 拉取自己的主播身份
     */
    void fetchLoveAnchor(IResultListener resultListener);

    /**
     * 请求自己下台
     * @param resultListener
     */
    void requestLeaveStage(IStageResultListener resultListener);

    /**
     * 添加上麦权限变更通知
     * @param resultListener
     */
    void addMicAuthListener(MicAuthChange resultListener);

    /**
     * 添加房间类型变化监听
     * @param listener
     */
    void addRoomModeListener(RoomModeListener listener);

    /**
     * 添加视频显示变更监听
     * @param listener
     */
    void addVideoViewListener(VideoViewListener listener);

    /**
     * 添加个人上下麦观察者
     * @param observer
     */
    void addSelfOnStageObserver(SelfOnStageObserver observer);

    /**
     * 获取当前直播间模式
     */
    int getMode();

    /**
     * 请求上首麦列表
     */
    void requestFirstMic(IStageResultListener resultListener);

    /**
     * 移除上麦权限监听
     * @param resultListener
     */
    void removeMicAuthListener(MicAuthChange resultListener);

    /**
     * 移除房间类型变化监听
     */
    void removeRoomModeListener(RoomModeListener listener);

    /**
     * 移除视频显示变更监听
     */
    void removeVideoViewListener(VideoViewListener listener);

    /**
     * 移除个人上下麦观察者
     * @param observer
     */
    void removeSelfOnStageObserver(SelfOnStageObserver observer);

    /**
     * 获取当前直播间子模式
     */
    int getSubMode();

    /**
     * 获取约麦信息
     * @return
     */
    RoomStageInfo getStageInfo();

    /**
     * 是否在麦上
     * @return
     */
    boolean isSelfOnStage();

    /**
     * 是否在约麦中
     * @return
     */
    boolean isDating();

    void reset();
}
