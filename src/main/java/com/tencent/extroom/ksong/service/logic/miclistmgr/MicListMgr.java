/*
 * Wraps the list-operation service that handles the song-ordering queue. Each request method
 * passes the value from getDuration to the service and converts the reply for its caller. A push
 * listener registered in the constructor turns server pushes into UI event codes and rank changes.
 * Room state, mainly the rank, mic index and count, lives in the shared IRoomStatusProvider. Each
 * method that calls the service returns without invoking its callback when roomStatus or the
 * service is null, and release calls the service's init and clears the optional UI hook.
 */
package com.tencent.extroom.ksong.service.logic.miclistmgr;

import android.support.annotation.Nullable;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IListOperationService;
import com.tencent.extroom.ksong.service.basicservice.logic.listop.MicListInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KRoomStageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.Event.UserApplyOnStageEvent;

import java.util.List;

public class MicListMgr implements IManager {

    private final String logTag = "MicListMgr";

    private IListOperationService listOperationService;

    /**
     * 房间状态逻辑处理器
     */
    private IRoomStatusProvider roomStatus;

    /**
     * 用以和UI层交互
     */
    private IExtRoomService.OnUIEvent uiEvent;

    /**
     * The push listener is registered immediately, so pushes may arrive before setUiEvent is
     * called; until then the handlers skip UI notification.
     */
    public MicListMgr(IListOperationService listService, IRoomStatusProvider roomStatus) {
        this.listOperationService = listService;
        this.roomStatus = roomStatus;
        listOperationService.setPushListener(pushListener);
    }

    /**
     * 处理房间排麦状态
     *
     * @param status 排麦位置
     */
    public void updateStagePosition(final int status){
        // With rank 1 the stage info is fetched first, so the count comes from the server's state
        // field. For any other rank the count is set to -1 without a request. Both paths store
        // status as the mic index and then send UI event 4113.
        if(roomStatus.getRank() == 1){
            MicListMgr.this.fetchStageInfo(new IProtoRspCallback<KRoomStageInfo>() {

                @Override
                public void onEvent(int resultCode, @Nullable String errMsg, @Nullable KRoomStageInfo data) {
                    roomStatus.setMicIndex(status);
                    // resultCode is not checked here. The count is data.state when data is present
                    // and 0 otherwise, and the index and UI updates happen either way.
                    int count = data == null ? 0 : data.state;
                    roomStatus.setCount(count);
                    if(uiEvent != null){
                        uiEvent.onUiEvent(4113, null);
                    }
                }
            });

        }else{
            roomStatus.setMicIndex(status);
            roomStatus.setCount(-1);
            if(uiEvent != null){
                uiEvent.onUiEvent(4113, null);
            }
        }
    }

    /**
     * 获取排麦状态
     *
     * @param callback 结果回调
     */
    public void fetchStageInfo(final IProtoRspCallback<KRoomStageInfo> callback) {
        // Returning here never calls callback, which also leaves updateStagePosition's rank-1 path
        // with no index update and no UI event.
        if(roomStatus == null || listOperationService==null){
            return;
        }
        listOperationService.queryStageInfo(roomStatus.getDuration(), callback);
    }

    /**
     * 获取点歌列表
     *
     * @param listener 结果回调
     */
    public void getMicList(final IMicListEvent listener) {
        LogUtil.i(logTag, "--getMicList--");
        if(roomStatus == null || listOperationService ==null){
            return;
        }
        // On success the data is passed to the listener as it arrived. On failure the error is
        // logged and the listener gets false with null data.
        listOperationService.queryMicList(roomStatus.getDuration(), new IProtoRspCallback<MicListInfo>() {

            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, MicListInfo data) {
                if (resultCode == 0) {
                    listener.onMicListLoaded(true, data);
                } else {
                    LogUtil.e(logTag, "getMicList-ERROE: code:" + resultCode + ",errorMsg:" + errMsg);
                    if (listener != null) {
                        listener.onMicListLoaded(false, null);
                    }
                }
            }
        });
    }

    /**
     * 点歌逻辑
     *
     * @param uid uid
     * @param callback 结果回调
     */
    public void orderLinkMicFor(long uid, final IUIRspCallback callback) {
        if(roomStatus == null || listOperationService==null){
            return;
        }
        listOperationService.queryOrderList(uid, roomStatus.getDuration(), new IProtoRspCallback() {
            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable Object data) {

                // Service codes are narrowed for the UI: 0 stays 0, 100003 becomes 302, and every
                // other code becomes 300, with null data in each case. For example, a reply of
                // 100003 reaches the callback as 302 with the service's message.
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.onEvent(0, errMsg, null);
                    } else if (resultCode == 100003) {
                        callback.onEvent(302, errMsg, null);
                    } else {
                        callback.onEvent(300, errMsg, null);
                    }
                }
            }
        });
    }

    /**
     * 取消点歌
     *
     * @param uid uid
     * @param callback 结果回调
     */
    public void cancelOrderFor(final long uid, final IUIRspCallback callback) {
        if(roomStatus == null || listOperationService==null){
            return;
        }
        listOperationService.updateOrderList(uid, roomStatus.getDuration(), new IProtoRspCallback() {
            @Override
            public void onEvent(int resultCode, String errMsg, Object data) {
                // The local rank drops to 0 only when the service succeeded and the order belongs
                // to the current account, so cancelling another user's order leaves the rank
                // unchanged. The callback mapping is the same as in orderLinkMicFor.
                if (resultCode == 0) {
                    if (AppRuntime.getAccountInfo().getUid() == uid) {
                        roomStatus.setRank(0);
                    }
                }
                if (callback != null) {
                    if (resultCode == 0) {
                        callback.onEvent(0, errMsg, null);
                    } else if (resultCode == 100003) {
                        callback.onEvent(302, errMsg, null);
                    } else {
                        callback.onEvent(300, errMsg, null);
                    }
                }
            }
        });
    }

    /**
     * 删除点歌结果
     *
     * @param callback 结果回调
     */
    public void removeOrder(final long uid, final IUIRspCallback callback) {
        if(roomStatus == null || listOperationService==null){
            return;
        }
        listOperationService.removeFromOrderList(uid, roomStatus.getDuration(), new IProtoRspCallback() {
            @Override
            public void onEvent(int resultCode, String errMsg, Object data) {
                // Resets the rank for the current account's own order, as cancelOrderFor does. The
                // callback mapping has no 302 case, so every non-zero code becomes 300.
                if (resultCode == 0 && AppRuntime.getAccountInfo().getUid() == uid) {
                    roomStatus.setRank(0);
                }
                if (callback != null) {
                    callback.onEvent(resultCode == 0 ? 0 : 300, errMsg, null);
                }
            }
        });
    }

    /**
     * Sets the rank directly without calling the service, and does nothing when roomStatus is
     * null.
     */
    public void setLinkMicStatus(int status)
    {
        if(roomStatus != null){
            roomStatus.setRank(status);
        }
    }

    public void getRankList(int cnt, int start, final IUIRspCallback<List<RankUserInfo>> callback) {
        if(roomStatus == null || listOperationService==null){
            return;
        }
        // Queries with the current account's uid and passes cnt and start through unchanged. The
        // callback gets the list even on failure, with only the code narrowed to 0 or 300, and
        // must not be null.
        listOperationService.queryRankList(AppRuntime.getAccountInfo().getUid(), roomStatus.getDuration(), cnt, start, new IProtoRspCallback<List<RankUserInfo>>() {
            @Override
            public void onEvent(int resultCode, @Nullable String errMsg, @Nullable List<RankUserInfo> data) {
                callback.onEvent(resultCode == 0 ? 0 : 300, errMsg, data);
            }
        });
    }

    /**
     * Maps list pushes to UI event codes. The removed and state-changed pushes also change room
     * status.
     */
    private IListOperationService.IOrderLinkMicPushListener pushListener = new IListOperationService.IOrderLinkMicPushListener() {
        @Override
        public void onOrderChanged() {
            // Any order change sends event 4102 with no payload.
            if(uiEvent != null) {
                uiEvent.onUiEvent(4102, null);
            }
        }

        @Override
        public void onOrderAdded(KLinkMicUserInfo userInfo) {
            LogUtil.e(logTag, "SomeBody Order LinkMic");
            // Posts an app-wide event with the user's nickname and a text built from the ordered
            // song name, then notifies the UI with 4100. userInfo.songInfo must be non-null here.
            EventCenter.post(UserApplyOnStageEvent.create(0, userInfo.nickName, "点歌《" + userInfo.songInfo.songName + "》"));
            if(uiEvent != null){
                uiEvent.onUiEvent(4100,null);
            }
        }

        @Override
        public void onOrderRemoved(KLinkMicUserInfo userInfo) {
            LogUtil.e(logTag, "onCancelLinkMicByAdmin Uid: " +
                    userInfo.uid + "name: " + userInfo.nickName + " is Canceld Order LinkMic By Admin");

            // Only the removal of the current user's own order resets the rank to 0 and sends
            // 4112; removals for other users are only logged. This check reads the current user's
            // uin from UserManager, while the request methods compare against AppRuntime's account
            // uid.
            if (UserManager.getInstance().getCurrentUser().uin == userInfo.uid) {
                roomStatus.setRank(0);
                if(uiEvent != null){
                    uiEvent.onUiEvent(4112,null);
                }
            }

        }

        @Override
        public void onOrderUpdated(KLinkMicUserInfo userInfo) {
            LogUtil.e(logTag, "onTopByAdmin Uid: " +
                    userInfo.uid + "name: " + userInfo.nickName + " is Toped by Admin");
            // Only the current user is notified, with 4103, and the rank is left unchanged.
            if (UserManager.getInstance().getCurrentUser().uin == userInfo.uid) {
                if (uiEvent != null) {
                    uiEvent.onUiEvent(4103, null);
                }
            }
        }

        @Override
        public void onOrderStateChanged(int pos) {
            // A position push reruns updateStagePosition, which fetches stage info first when the
            // rank is 1.
            updateStagePosition(pos);
        }

    };

    public void setUiEvent(IExtRoomService.OnUIEvent uiEvent) {
        this.uiEvent = uiEvent;
    }

    @Override
    public void release() {
        // Clearing uiEvent means pushes handled afterwards still update the rank but send no UI
        // events.
        listOperationService.init();
        uiEvent = null;
    }
}
