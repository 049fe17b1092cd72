/*
 * Bridges the karaoke room service to the room's UI plugins. On create it loads KRoomLogic and
 * turns its start/end reports into WholeUiCmd commands. On activity start it binds KRoomService,
 * gives the logic its status provider, registers mKRoomServiceCallback and refreshes room status.
 * That callback maps each numeric service event to commands for other plugins. It also times how
 * long a user is on stage and shows the pre-linking dialog, whose callback either signals AV or
 * steps down. Activity stop undoes the start: it cancels the delayed task, nulls the confirm
 * callback, destroys AV and releases the room manager and video layout.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.data.MicListNumInfo;
import com.tencent.extroom.ksong.room.bizplugin.kroomproxyplugin.widget.BeforeLinkingDialog;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MicListCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MusicPlayCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusMgr;
import com.tencent.extroom.ksong.service.logic.linkmicmgr.LinkMicMgr;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.roomframework.common.IRoomLogicListener;
import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;

/**
 * 带麦房间插件
 */
public class KRoomPlugin extends BaseBizPlugin<KRoomLogic> {

    /**
     * Fetched lazily in onActivityStart or onActivityStop and kept afterwards; most event cases
     * reach the status provider through it.
     */
    KRoomService roomService;

    /**
     * Last dialog from showConfirmDialog; dismissLinkingDialog cancels and clears it.
     */
    private BeforeLinkingDialog linkingDialog;

    /**
     * Set by showConfirmDialog even when it returns early, and read by confirmCallback.onConfirm
     * when signalling AV.
     */
    private int micIndex;

    // 上下推麦时长统计
    private final long defaultValue = -1;
    /**
     * defaultValue (-1) means no timing is running; it is reset only after a successful report.
     */
    private long onStageStartTime = defaultValue;
    /**
     * The link-mic user's karaokeType when timing started; -1 means unset, and 2 is never
     * reported.
     */
    private int onStageType = -1;

    @Override
    public void onInit() {

    }

    @Override
    public void onCreateInit() {
        loadLogic(KRoomLogic.class);
        // Start and end both send WholeUiCmd 1 and differ only in showHeader, which end sets to
        // true.
        getRoomLogic().setLogicListener(new IRoomLogicListener() {
            @Override
            public void onLogicStart() {
                WholeUiCmd cmd = new WholeUiCmd();
                cmd.cmdId = 1;
                sendCommand(cmd);

            }

            @Override
            public void onLogicEnd() {
                WholeUiCmd cmd = new WholeUiCmd();
                cmd.cmdId = 1;
                cmd.showHeader = true;
                sendCommand(cmd);
            }
        });
    }


    @Override
    public void onActivityStart() {
        WholeUiCmd cmd = new WholeUiCmd();
        cmd.cmdId = 2;
        sendCommand(cmd);
        // Restores the original instance that onActivityStop nulled, so dialogs opened from here
        // on get a working callback.
        confirmCallback = initialConfirmCallback;
        // The video layout must be looked up before any event below changes its background.
        getRoomLogic().initVideoLayout();
        // The status provider reaches the logic only in the call that first obtains the service.
        if (roomService == null){
            roomService  = getService(KRoomService.class);
            if (getRoomLogic() != null){
                getRoomLogic().setStatusProvider(roomService.getRoomStatusProvider());
            }
        }

        // Shows the link-mic view 1000 ms after start; onActivityStop removes the task so it
        // cannot fire after the stop.
        ThreadCenter.postDelayedUITask(null, linkViewTask, 1000);

        // 连麦回调监听
        roomService.setUIEventListener(mKRoomServiceCallback);

        // The refresh runs after the listener is registered, so any UI events it triggers already
        // have a receiver.
        KRoomStatusMgr mgr = (KRoomStatusMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_STATUS);
        if (mgr != null) {
            mgr.refreshStatus();
        }
    }

    private Runnable linkViewTask = new Runnable() {
        @Override
        public void run() {
            sendCommand(LinkMicViewVisibleCmd.withVisibility(1));
        }
    };

    @Override
    public void onActivityStop() {
        ThreadCenter.removeUITask(linkViewTask);

        if (roomService == null) {
            roomService = getService(KRoomService.class);
        }
        // Until the next start, dialogs opened by showConfirmDialog get a null callback.
        confirmCallback = null;
        // The AV manager is reached through the room manager, so it is destroyed before
        // releaseRoomMgr.
        if (roomService != null && roomService.getRoomMgr() != null) {
            KRoomAVManager avManager = (KRoomAVManager) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
            if (avManager != null) {
                avManager.destroy();
            }
        }
        roomService.releaseRoomMgr();
        ExtRoomEventInfo.clearPool();

        // The next onActivityStart initialises the view and background again.
        getRoomLogic().releaseVideoLayout();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onDestroy() {
        // 释放逻辑控制器
        releaseLogic();
    }

    // 开始上麦时长统计
    private void startOnStageTiming(int type) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the later difference
        // is a real duration.
        onStageStartTime = SystemClock.elapsedRealtime();
        onStageType = type;
    }

    // 结束上麦时长统计并上报
    private void endOnStageTiming() {
        // No report when nothing was started, the type is unset, or the type is 2; the stored
        // start is left as it is.
        if (onStageStartTime == defaultValue || onStageType == -1 || onStageType == 2) {
            LogUtil.e("KRoomPlugin", "endOnStageTiming: can't report!");
            LogUtil.e("KRoomPlugin", "endOnStageTiming: type:" + onStageType + ",time=" + onStageStartTime);
            return;
        }
        long s = onStageStartTime;
        long end = SystemClock.elapsedRealtime();
        // Whole seconds, rounded down. Example: start 10000 ms and end 12500 ms give 2. Anything
        // under 1000 ms gives 0, which is rejected below without clearing the start.
        long time = (end - s) / 1000;
        if (time <= 0) {
            LogUtil.e("KRoomPlugin", "endOnStageTiming: timeError!");
            LogUtil.e("KRoomPlugin", "endOnStageTiming: s:" + s + ",end:" + end);
            return;
        }
        LogUtil.i("KRoomPlugin", "endOnStageTiming: OnStageTime:" + time);
        // Sends the seconds as obj1 and the karaoke type as obj3.
        ReportUtils.createReport("ktv_video", "onmic_time").addKeyValue("obj1", time).addKeyValue("obj3", onStageType).send();
        // 清除数据，避免重复汇报
        onStageStartTime = defaultValue;
        onStageType = -1;
    }

    /**
     * 重置连麦（恢复默认背景图，停止连麦后走）
     */
    private void resetLinkMic(){
        // The default background is restored only when the logic exists; LinkMicCmd 5 is sent
        // either way.
        if(getRoomLogic() != null){
            getRoomLogic().setDefaultBackground();
        }
        // 连麦状态修改
        LinkMicCmd cmd = new LinkMicCmd();
        cmd.cmdId = 5;
        sendCommand(cmd);
    }

    /**
     * true sends AV UI command 65536 only while the provider reports live; false always sends
     * 65537.
     */
    private void showUserLeaveTips(boolean isShow) {
        LogUtil.e("KRoomPlugin", "showUserLeaveTips-----isShow = " + isShow + ", isHasUserLinking = " + roomService.getRoomStatusProvider().isLive());
        if (isShow) {
            if (roomService.getRoomStatusProvider().isLive()) {
                sendCommand(ExtRoomAVUICmd.create(65536));
            }
        } else {
            sendCommand(ExtRoomAVUICmd.create(65537));
        }
    }

    /**
     * 服务UI事件回调
     */
    private IExtRoomService.OnUIEvent mKRoomServiceCallback = new IExtRoomService.OnUIEvent() {
        @Override
        public void onUiEvent(final int eventType, final ExtRoomEventInfo info) {
            // Cases read info and its extras here, before the recycle after the switch.
            LogUtil.e("KRoomPlugin", "mKRoomServiceCallback:" + eventType);
            // 按事件类型向各UI插件分发命令
            switch (eventType) {
                // 4096 and 4098 both hide the leave tip and send LinkMicCmd 1 or 2; 4098 also
                // restores the default background first.
                case 4096: {
                    showUserLeaveTips(false);
                    KLinkMicUserInfo info1 = (KLinkMicUserInfo) info.extras.get("userinfo");
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 1;
                    sendCommand(cmd1);
                }
                break;

                case 4098: {
                    getRoomLogic().setDefaultBackground();
                    showUserLeaveTips(false);
                    KLinkMicUserInfo info1 = (KLinkMicUserInfo) info.extras.get("userinfo");
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 2;
                    sendCommand(cmd1);
                }
                break;

                // The link UI is reset before the stage timing ends, and ending it reports only if
                // timing was running.
                case 4099:
                    resetLinkMic();
                    endOnStageTiming();
                    break;

                case 4100: {
                    MicListCmd cmd = new MicListCmd();
                    cmd.cmdId = 4;
                    sendCommand(cmd);
                }
                break;

                case 4102: {
                    MicListCmd cmd1 = new MicListCmd();
                    cmd1.cmdId = 5;
                    sendCommand(cmd1);
                }
                break;

                case 4103: {
                    MicListCmd cmd1 = new MicListCmd();
                    cmd1.cmdId = 7;
                    sendCommand(cmd1);
                }
                break;

                // After updating the mic list and link state, asks for confirmation with the
                // link-mic user's song. The user's karaokeType is passed as the dialog's micIndex,
                // which later reaches sendSigToAv.
                case 4105: {
                    sendCommand(MicListCmd.create(9));
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 4;
                    sendCommand(cmd1);
                    KLinkMicUserInfo info1 = roomService.getRoomStatusProvider().getLinkMicUser();
                    showConfirmDialog(info1.songInfo, info1.karaokeType);
                    showUserLeaveTips(false);
                }
                break;

                // The toast is skipped when the provider's mic index is 1, the same index
                // handleRoomDestroy treats as the room owner.
                case 4112:
                    if (roomService.getRoomStatusProvider().getMicIndex() != 1) {
                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.kickout_list_by_admin_owner), false, 0);
                    }
                    MicListCmd cmd2 = new MicListCmd();
                    cmd2.cmdId = 6;
                    sendCommand(cmd2);

                    break;

                // stageNum takes the admin count and waitNum the member count.
                case 4113: {
                    MicListCmd cmd = new MicListCmd();
                    cmd.cmdId = 3;
                    cmd.numInfo = new MicListNumInfo();
                    cmd.numInfo.stageNum = roomService.getRoomStatusProvider().getAdminCount();
                    cmd.numInfo.waitNum = roomService.getRoomStatusProvider().getMemberCount();
                    sendCommand(cmd);
                }
                break;

                // Closes any pending confirm dialog and ends stage timing before the toast and
                // LinkMicCmd 3.
                case 4114: {
                    dismissLinkingDialog();
                    endOnStageTiming();

                    if (roomService.getRoomStatusProvider().getMicIndex() != 1) {
                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.kickout_by_admin_owner), false, 0);
                    }
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 3;
                    sendCommand(cmd1);
                }
                break;

                case 4115: {
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 0;
                    sendCommand(cmd1);
                }
                break;

                case 4116:
                    sendCommand(LinkMicCmd.create(18));
                    break;

                // Runs only with non-null info. WholeUiCmd 12 is sent only on KRoomLogic's path
                // for a mic index other than 1.
                case 8192:{
                    if (info != null) {
                        getRoomLogic().handleRoomDestroy(new DestroyCallBack() {
                            @Override
                            public void onDestroy() {
                                WholeUiCmd cmd = new WholeUiCmd();
                                cmd.cmdId = 12;
                                sendCommand(cmd);
                            }
                        });
                    }
                }
                break;

                case 8194: {
                    AdminCmd cmd1 = new AdminCmd();
                    cmd1.cmdId = 6;
                    sendCommand(cmd1);

                    sendCommand(MicListCmd.create(16));
                }
                break;

                // Both event types share AdminCmd 1 with the "data" extra as payload.
                case 12292:
                case 12294: {
                    AdminCmd cmd1 = new AdminCmd();
                    cmd1.cmdId = 1;
                    cmd1.payload = info.extras.get("data");
                    sendCommand(cmd1);
                }
                break;
                case 12295: {
                    AdminCmd cmd1 = new AdminCmd();
                    cmd1.cmdId = 2;
                    cmd1.payload = info.extras.get("adminuid");
                    sendCommand(cmd1);
                }
                break;
                case 12296: {
                    AdminCmd cmd1 = new AdminCmd();
                    cmd1.cmdId = 3;
                    cmd1.payload = info.extras.get("adminuid");
                    sendCommand(cmd1);
                }
                break;

                case 16385: {
                    MusicPlayCmd cmd = new MusicPlayCmd();
                    cmd.cmdId = 3;
                    sendCommand(cmd);

                }
                break;

                case 16386: {
                    MusicPlayCmd cmd = new MusicPlayCmd();
                    cmd.cmdId = 1;
                    cmd.musicItem = (MusicItem) info.extras.get("musicItem");
                    sendCommand(cmd);
                }
                break;

                case 16387: {
                    MusicPlayCmd cmd = new MusicPlayCmd();
                    cmd.cmdId = 5;
                    sendCommand(cmd);
                }
                break;

                case 16389: {
                    LinkMicCmd cmd1 = new LinkMicCmd();
                    cmd1.cmdId = 17;
                    sendCommand(cmd1);
                }
                break;

                // Expects an Integer under "countdown"; unboxing a missing value throws before the
                // command is sent.
                case 16392: {
                    MusicPlayCmd cmd = new MusicPlayCmd();
                    cmd.cmdId = 7;
                    cmd.index = (Integer) info.extras.get("countdown");
                    sendCommand(cmd);
                }
                break;

                // Timing starts with the link-mic user's karaokeType. Type 0 also clears the dim
                // background, and the AV UI then gets 65540.
                case 65536: {
                    startOnStageTiming(
                            roomService.getRoomStatusProvider().getLinkMicUser().karaokeType);
                    if (roomService.getRoomStatusProvider().getLinkMicUser().karaokeType == 0) {
                        getRoomLogic().clearBackground();
                    }
                    ExtRoomAVUICmd cmdFirtFrame = ExtRoomAVUICmd.create(65540);
                    sendCommand(cmdFirtFrame);
                }
                break;

                // Uses the same background rule as 65536, but starts no timing and forwards 65541.
                case 65537: {
                    if (roomService.getRoomStatusProvider().getLinkMicUser().karaokeType == 0) {
                        getRoomLogic().clearBackground();
                    }
                    LogUtil.e("KRoomPlugin", "onCallback: LINKMIC_DOWNLOAD_FIRST_FRAME");
                    ExtRoomAVUICmd cmdFirtFrame = ExtRoomAVUICmd.create(65541);
                    sendCommand(cmdFirtFrame);
                }
                break;

                case 65538:
                    showUserLeaveTips(true);
                    break;

                case 65539:
                    showUserLeaveTips(false);
                    break;

                case 65540:
                    sendCommand(ExtRoomAVUICmd.create(65539));
                    break;

                // Forwards the MotionEvent stored under "event" to the media player as command 2.
                case 65541: {
                    MediaPlayerCmd cmd3 = new MediaPlayerCmd();
                    cmd3.cmdId = 2;
                    cmd3.touchEvent = (MotionEvent) info.extras.get("event");
                    sendCommand(cmd3);
                }
                break;

                default:
                    break;
            }

            // Recycling after the switch means every case must take what it needs from info first.
            if (info != null) {
                info.recycle();
            }
        }
    };

    /**
     * Records micIndex, then shows nothing if the platform fragment manager already holds
     * "confirm_before_linking". getContext must be a FragmentActivity for the cast.
     */
    void showConfirmDialog(SongInfo songInfo, int micIndex_) {
        LogUtil.i("KRoomPlugin", "comfirmLinking: info:" + songInfo.toString());
        micIndex = micIndex_;
        if (((FragmentActivity)getContext()).getFragmentManager().findFragmentByTag("confirm_before_linking")!=null) {
            LogUtil.i("KRoomPlugin", "comfirmLinking: dialog exist!");
            return;
        }
        // The callback is read now, when the dialog opens, not when a button is pressed.
        linkingDialog = DialogHelper.showDialog(getContext(), songInfo.songName, confirmCallback, micIndex);
    }

    /**
     * onConfirm signals AV with the stored micIndex and 2. onCancel steps down with false and
     * resets the link UI only on success; a failure leaves everything unchanged.
     */
    private ComfirmCallBack confirmCallback = new ComfirmCallBack() {
        @Override
        public void onConfirm() {
            LogUtil.d("KRoomPlugin", "comfirmLinking: success! ");

            LinkMicMgr linkMicMgr = (LinkMicMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_LINKMIC);
            linkMicMgr.sendSigToAv(micIndex, 2);
        }

        @Override
        public void onCancel() {
            LogUtil.d("KRoomPlugin", "comfirmLinking: fail()");

            if (roomService == null || roomService.getRoomMgr() == null)return;
            roomService.getRoomMgr().downStageWithCallback(false, new IProtoRspCallback.Result() {
                @Override
                public void onSuccess() {
                    resetLinkMic();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    };

    /**
     * Must stay declared after confirmCallback. Field initializers run in order, so this captures
     * that same instance, which onActivityStart puts back.
     */
    private final ComfirmCallBack initialConfirmCallback = confirmCallback;

    /**
     * Cancels and then nulls, so a second call does nothing.
     */
    void dismissLinkingDialog() {
        if (linkingDialog != null) {
            linkingDialog.cancel();
            linkingDialog = null;
        }
    }

    /**
     * Passed to KRoomLogic.handleRoomDestroy, which calls onDestroy only when the status
     * provider's mic index is not 1.
     */
    public interface DestroyCallBack {
        public void onDestroy();
    }

    /**
     * Passed with the micIndex through DialogHelper to BeforeLinkingDialog.
     */
    public interface ComfirmCallBack {
        void onConfirm();

        void onCancel();
    }

}
