/*
 * Backs the song-request entry button and the mic-list dialog. Clicking the entry view opens a
 * KMicListFragment with this object as its presenter. The fragment attaches a MicListView, and
 * list and rank results are pushed back to it. Presenter calls go through MicListMgr or LinkMicMgr
 * from roomMgr, show a toast for the result, and reload the list through init2 on success.
 * setRoomService must be called before most presenter methods, since roomMgr and roomService are
 * only set there. A credit-check event for type 33 that passes is forwarded to the operation
 * listener with code 2. Delayed tasks are keyed to this object and cleared in unInit.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.logic.KRoomMgr;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.data.MicListNumInfo;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf.MicListPresenter;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf.MicListView;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget.KMicListEnterView;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.widget.KMicListFragment;
import com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin.util.IdentityUtil;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.logic.listop.MicListInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.ksong.service.logic.miclistmgr.IMicListEvent;
import com.tencent.extroom.ksong.service.logic.miclistmgr.MicListMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.events.ExtUserCreditCheckEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

import java.util.List;

public class KMicListLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable, MicListPresenter {

    private KRoomMgr roomMgr;
    private final String logTag = "KMicListLogic";
    private KMicListEnterView enterView;
    private MicListView micListView;
    private KRoomService roomService;
    /**
     * Receives the operation codes raised from the credit-check handler; it may be null, which is
     * checked before each use.
     */
    private KMicListOperListener operListener;

    @Override
    public void init(Context context, RoomContext roomContext) {
        // Without a room context, init returns before super.init, so no views are bound and no
        // event is subscribed.
        if (roomContext == null || roomContext.roomContext == null) {
            return;
        }
        super.init(context, roomContext);
        initEnterView(context);
        // The credit-check result comes back as an event, which answers the user_credit_check
        // dispatch in refresh.
        eventor.addOnEvent(new OnEvent<ExtUserCreditCheckEvent>() {
            @Override
            public void onRecv(ExtUserCreditCheckEvent extUserCreditCheckEvent) {
                handleCreditCheck(extUserCreditCheckEvent);
            }

            public void handleCreditCheck(ExtUserCreditCheckEvent event) {
                LogUtil.i(logTag, "ExtUserCreditCheckEvent--isSuccess=" +
                        event.checkPassed + ";event.validType=" + event.creditType);
                // Only a passed check of type 33, the same type refresh dispatches, triggers
                // operation code 2.
                if (event.creditType == 33) {
                    if (event.checkPassed) {
                        if (operListener != null) {
                            operListener.onOperation(2);
                        }
                    }
                }
                // 拦截了刷新事件 恢复
                if (micListView != null) {
                    micListView.setRefreshing(false);
                }
                ThreadCenter.postDelayedUITask(KMicListLogic.this, new Runnable() {
                    @Override
                    public void run() {
                        if (micListView != null) {
                            micListView.setRefreshing(true);
                        }
                    }
                }, 301);
            }
        });
    }


    @Override
    public void unInit() {
        super.unInit();
        ThreadCenter.clear(KMicListLogic.this);
    }

    /**
     * Starts with zero counts until updateSongsNum receives pushed values.
     */
    private void initEnterView(final Context context) {
        enterView = findViewById2(R.id.klist_enter_view);
        enterView.setInfo(0, 0);
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking is turned off for 301 ms so a quick double tap cannot open two dialogs.
                // The report falls back to 0 for both ids if roomContext is missing.
                showSongListDialog();
                // 防手抖
                enterView.setClickable(false);
                ThreadCenter.postDelayedUITask(KMicListLogic.this, new Runnable() {
                    @Override
                    public void run() {
                        enterView.setClickable(true);
                    }
                }, 301);

                // 点击点歌按钮上报
                new ReportTask().setModule("ktv_video")
                        .setAction("song_click")
                        .put("anchor",
                                roomContext != null ? roomContext.getAnchorUid() : 0L)
                        .put("roomid", roomContext != null ? roomContext.getMainRoomId() : 0L)
                        .send();

            }
        });
    }

    public void setRoomService(KRoomService service) {
        this.roomService = service;
        roomMgr = service.getRoomMgr();
    }

    /**
     * Passes the rank as user_status and the operator flag as user_is_manager to the fragment. A
     * show that throws is caught and printed, so the click cannot crash the room.
     */
    private void showSongListDialog() {
        if (getActivity() != null) {
            Bundle arg = new Bundle();
            arg.putInt("user_status", getMicCount());
            arg.putBoolean("user_is_manager", isMicEnabled());
            KMicListFragment fragment = new KMicListFragment(roomContext);
            fragment.setPresenter(this);
            fragment.setArguments(arg);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            if (fragmentManager != null) {
                try {
                    fragment.show(fragmentManager, "dialog_recent_fragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void init2() {
        if (micListView != null && roomMgr != null) {
            MicListMgr micListMgr = roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);
            micListMgr.getMicList(new IMicListEvent() {
                @Override
                public void onMicListLoaded(boolean success, MicListInfo listInfo) {

                    //到这里可能NULL了？
                    if (micListView != null) {
                        if (success) {
                            if (listInfo != null) {
                                micListView.showMicList(listInfo.userList,
                                        listInfo.selfInfo);
                            }
                        } else {
                            micListView.showMicList(null, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls removeOrder for the uid; on errCode 0, it shows a success toast and reloads the list.
     */
    @Override public void setCurrentUid(long uid) {
        if (roomMgr != null) {
            MicListMgr micListMgr =
                    roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);
            micListMgr.removeOrder(uid, new IUIRspCallback() {
                @Override
                public void onEvent(int errCode, @Nullable String errMsg, @Nullable Object data) {
                    if (errCode == 0) {
                        UIUtil.showToast("删除成功", false);
                        init2();
                    } else {
                        UIUtil.showToast("删除失败", false, 0);
                    }
                }
            });
        }
    }

    /**
     * Calls cancelOrderFor. Error 302 opens the link-mic dialog with the server message, or a
     * default text when that message is empty. The report with obj1 2 is sent at once, whatever
     * the result and even when roomMgr is null, and it needs roomContext to be set.
     */
    @Override public void inviteUser(long uid) {
        if (roomMgr != null) {
            MicListMgr micListMgr =
                    roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);
            micListMgr.cancelOrderFor(uid, new IUIRspCallback() {
                @Override
                public void onEvent(int errCode, @Nullable String errMsg, @Nullable Object data) {
                    if (errCode == 0) {
                        UIUtil.showToast("删除成功", false);
                        init2();
                    } else if (errCode == 302) {
                        LinkMicMgr linkMicMgr = roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
                        linkMicMgr.showDialog(TextUtils.isEmpty(errMsg) ? "用户已不存在" : errMsg);
                    } else {
                        UIUtil.showToast("删除失败", false, 0);
                    }
                }
            });
        }

        new ReportTask().setModule("roomowner").setAction("ktv_click").put("obj1", 2)
                .put("anchor",
                                roomContext.getAnchorUid())
                                .put("roomid", roomContext.getMainRoomId())
                                        .send();
    }

    /**
     * Calls orderLinkMicFor and handles the result the same way as inviteUser; the report uses
     * obj1 1.
     */
    @Override public void kickMic(long uid) {
        if (roomMgr != null) {
            MicListMgr micListMgr =
                    roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);
            micListMgr.orderLinkMicFor(uid, new IUIRspCallback() {
                @Override
                public void onEvent(int errCode, @Nullable String errMsg, @Nullable Object data) {
                    if (errCode == 0) {
                        UIUtil.showToast("置顶成功", false);
                        init2();
                    } else if (errCode == 302) {
                        LinkMicMgr linkMicMgr = roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
                        linkMicMgr.showDialog(TextUtils.isEmpty(errMsg) ? "用户已不存在" : errMsg);
                    } else {
                        UIUtil.showToast("置顶失败", false, 0);
                    }

                }
            });
        }

        new ReportTask().setModule("roomowner").setAction("ktv_click").put("obj1", 1)
                .put("anchor",
                                roomContext.getAnchorUid())
                                .put("roomid", roomContext.getMainRoomId())
                                        .send();
    }

    @Override public void attachView(MicListView view) {
        this.micListView = view;
    }

    /**
     * When the room is locked, the spinner is stopped and a credit check of type 33 with cmd 1 is
     * dispatched; the answer arrives as the event handled in init. When the room is not ready, the
     * user gets a toast. Otherwise the method does nothing. roomService must already be set.
     */
    @Override public void refresh() {
        if (roomService.getRoomStatusProvider().isLocked()) {
            if (micListView != null) {
                micListView.setRefreshing(false);
            }
            ExtensionData extData = new ExtensionData();
            extData.put("validType", 33);
            extData.put("cmd", 1);

            ExtensionCenter.dispatch("user_credit_check", extData);
            return;
        }

        //主播和管理员都不在时不让开始演唱
        if (!roomService.getRoomStatusProvider().isReady()) {
            String toastStr = "当前房主和管理员都不在，暂不可以K歌";
            UIUtil.showToast(toastStr, false, 0);
            return;
        }
    }

    /**
     * Dropping the view makes pending list callbacks skip their UI updates.
     */
    @Override public void destroy() {
        if (micListView != null) {
            micListView = null;
        }
    }

    /**
     * Returns false until the service and its status provider exist; otherwise the mic index
     * decides through IdentityUtil.
     */
    @Override public boolean isMicEnabled() {
        if (roomService == null || roomService.getRoomStatusProvider() == null) {
            return false;
        }
        return IdentityUtil.isOperatorRole(roomService.getRoomStatusProvider().getMicIndex());
    }

    /**
     * Returns the provider's rank, or 0 when the service or provider is missing.
     */
    @Override public int getMicCount() {
        if (roomService == null || roomService.getRoomStatusProvider() == null) {
            return 0;
        }
        return roomService.getRoomStatusProvider().getRank();
    }

    /**
     * Goes down stage through roomMgr. Result toasts appear only while the room is not ready, and
     * success also switches the list into its loading state.
     */
    @Override
    public void lockMic() {
        ReportUtils.newReport("ktv_video", "user_listclick").obj2(1).send();
        if (roomMgr != null) {
            roomMgr.downStageWithCallback(true, new IProtoRspCallback.Result() {

                @Override public void onSuccess() {
                    if (!roomService.getRoomStatusProvider().isReady()) {
                        UIUtil.showToast("下麦成功", false);
                    }
                    //刷新列表
                    refreshListView();
                }

                @Override public void onFailure() {
                    if (!roomService.getRoomStatusProvider().isReady()) {
                        UIUtil.showToast("下麦失败，请检查你的网络设置", false, 0);
                    }
                }
            });
        }
    }

    /**
     * Cancels this user's mic application; on success, it reloads the list.
     */
    @Override public void unlockMic() {
        ReportUtils.newReport("ktv_video", "user_close").addKeyValue("obj1", 0).send();
        if (roomMgr != null) {
            LinkMicMgr linkMicMgr = roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
            linkMicMgr.cancelApply(new IProtoRspCallback.Result() {
                @Override public void onSuccess() {
                    UIUtil.showToast("取消排麦成功", false);
                    init2();
                }

                @Override public void onFailure() {
                    UIUtil.showToast("取消排麦失败", false, 0);
                }
            });
        }
    }

    /**
     * Forwards the count to MicListMgr.setLinkMicStatus; roomMgr must already be set.
     */
    @Override public void setMicCount(int count) {
        MicListMgr micListMgr = roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);
        micListMgr.setLinkMicStatus(count);
    }

    /**
     * Returns the anchor's uid from roomContext.
     */
    @Override public long getCurrentUid() {
        return roomContext.getAnchorUid();

    }

    /**
     * Calls getRankList(0, 3, ...); the result reaches the view only on errCode 0 and while a view
     * is attached.
     */
    @Override public void toggleMic() {
        final MicListMgr micListMgr =
                roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST);

        micListMgr.getRankList(0, 3, new IUIRspCallback<List<RankUserInfo>>() {
            @Override
            public void onEvent(int errCode, @Nullable String errMsg,
                                @Nullable List<RankUserInfo> data) {
                if (errCode == 0) {
                    if (micListView != null) {
                        micListView.showRankList(data);
                    }
                }
            }
        });



    }

    public void setOperListener(KMicListOperListener optListener) {
        this.operListener = optListener;


    }

    //身份变化时回调
    public void onIdentityChanged() {
        if (roomService == null || roomService.getRoomStatusProvider() == null) {
            return;
        }
        LogUtil.i(logTag, "changeIdentity");
        if (micListView != null) {
            micListView.setLocked(isMicEnabled());
        }
    }

    /**
     * stageNum and waitNum from the push go straight into the entry view's counters.
     */
    public void updateSongsNum(MicListNumInfo info) {
        if (info != null) {
            LogUtil.i(logTag, "get push --MICLIST_SONGS_NUM--totalnum=" +
                    info.stageNum + ",wait=" + info.waitNum);
            // 当前点歌总数, 待完成的点歌数
            if (enterView != null) {
                enterView.setInfo(info.stageNum, info.waitNum);
            }
        }
    }

    /**
     * Reloads only while a list view is attached.
     */
    public void reloadMicList() {
        if (micListView == null) {
            return;
        }
        init2();
    }

    /**
     * Only puts the view into its loading state; it does not fetch the list.
     */
    public void refreshListView() {
        if (micListView == null) {
            return;
        }
        micListView.showLoading();
    }


    /**
     * Receives numeric operation codes; the credit-check handler sends 2.
     */
    public interface KMicListOperListener {
        void onOperation(int operCode);
    }

}
