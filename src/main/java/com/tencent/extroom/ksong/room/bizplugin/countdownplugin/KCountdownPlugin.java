/*
 * Connects room UI commands to a KCountdownLogic and turns its button choices back into commands.
 * Link-mic ids 2, 3 and 5 and AV id 65539 cancel the countdown and close accompaniment. AV ids
 * 65540 and 65541 start it, and only 65540 stores an action that starts the anchor's song when the
 * animation ends. Mic list, admin and link-mic id 18 commands only refresh the Next and End
 * buttons. KOperateCmd ids 3 and 7 send a remove-order or step-down request and then update the
 * countdown from the reply. roomService and the two selection flags are state shared by all
 * executors and callbacks. onActivityStop clears roomService, releases the logic and unregisters
 * every executor.
 */
package com.tencent.extroom.ksong.room.bizplugin.countdownplugin;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.KOperateCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.MicListCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.logic.accompanymgr.AccompanyMgr;
import com.tencent.extroom.ksong.service.logic.miclistmgr.MicListMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.roomframework.common.uiplugin.uicmd.ExtRoomAVUICmd;
import com.tencent.extroom.util.ReportUtils;
import com.tencent.misc.utils.https.NetWorkHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

public class KCountdownPlugin extends BaseBizPlugin<KCountdownLogic> {

    /**
     * Cached in onInit and set to null in onActivityStop. Every asynchronous callback rechecks it,
     * so replies that arrive after stop return early.
     */
    private KRoomService roomService;
    /**
     * Resolved once, when the plugin object is constructed.
     */
    final String noNetworkTips = AppRuntime.getContext().getString(R.string.no_net_work_tips);
    /**
     * These two flags mirror the last values sent through nextAndEndListener. KOperateCmd ids 6
     * and 16 read them back.
     */
    private boolean isNextSelected = false;
    private boolean isEndSelected = false;
    private UICmdExecutor<LinkMicCmd> linkMicCmdExecutor = new UICmdExecutor<LinkMicCmd>() {
        @Override
        public void execute(LinkMicCmd cmd) {
            if (getRoomLogic() == null) {
                LogUtil.e("KCountdownPlugin", "mLinkMicCmd, onExecute----logic is NULL");
                return;
            }
            LogUtil.i("KCountdownPlugin", "onExecute: LinkMicCmd:" + cmd.cmdId);
            // Ids 2, 3 and 5 cancel the countdown and close accompaniment. Id 18 refreshes the
            // buttons. Any other id is ignored.
            switch (cmd.cmdId) {
                case 2:
                case 3:
                case 5:
                    // 退出伴奏模式
                    getRoomLogic().dismissEndRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Closes accompaniment only when the room service, its manager set and
                            // the accompany manager all exist. Otherwise it does nothing.
                            if (roomService != null && roomService.getRoomMgr() != null) {
                                AccompanyMgr accompanyMgr = ((AccompanyMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_ACCOMPANY));
                                if (accompanyMgr != null) {
                                    accompanyMgr.closeAccompany();
                                }
                            }

                        }
                    });
                    // dismissEndRunnable has already cleared the end action and closed
                    // accompaniment. stopCountDown(false) then hides and cancels the animation
                    // without sending a report.
                    getRoomLogic().stopCountDown(false);
                    break;
                case 18:
                    getRoomLogic().onNextOrEndClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 播放器倒计时
     */
    private UICmdExecutor<ExtRoomAVUICmd> extRoomAVCmdExecutor = new UICmdExecutor<ExtRoomAVUICmd>() {
        @Override
        public void execute(ExtRoomAVUICmd cmd) {
            // 65539 cancels like the link-mic case. 65540 starts the countdown with a
            // play-on-finish action. 65541 starts it with nothing to run at the end.
            switch (cmd.cmdId) {
                case 65539:
                    // 退出伴奏模式
                    getRoomLogic().dismissEndRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (roomService != null && roomService.getRoomMgr() != null) {
                                AccompanyMgr accompanyMgr = ((AccompanyMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_ACCOMPANY));
                                if (accompanyMgr != null) {
                                    accompanyMgr.closeAccompany();
                                }
                            }
                        }
                    });
                    getRoomLogic().stopCountDown(false);
                    break;
                case 65540:
                    // 开始倒计时
                    getRoomLogic().startCountDown(new Runnable() {
                        @Override
                        public void run() {
                            // 倒计时完成，播放音乐
                            if (roomService == null || roomService.getRoomStatusProvider() == null
                                    || roomService.getRoomStatusProvider().getLinkMicUser() == null
                                    || !roomService.getRoomStatusProvider().isLocked()) {
                                return;
                            }
                            // This action runs when the animation ends. It returns unless the
                            // service, provider and link-mic user all exist and the room is
                            // locked. The song is read at that moment, not when the countdown
                            // began.
                            SongInfo songInfo = roomService.getRoomStatusProvider().getLinkMicUser().songInfo;
                            if (songInfo != null && roomService != null && roomService.getRoomMgr() != null) {
                                AccompanyMgr accompanyMgr = ((AccompanyMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_ACCOMPANY));
                                if (accompanyMgr != null) {
                                    // A new SongInfo built from the current one is handed over,
                                    // not the provider's own object.
                                    accompanyMgr.startAnchorMusic(new SongInfo(songInfo));
                                }
                            }
                        }
                    });
                    break;
                case 65541:
                    // A null runnable means finishing this countdown starts no music.
                    getRoomLogic().startCountDown(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 麦位cmd
     */
    private UICmdExecutor<MicListCmd> micListCmdExecutor = new UICmdExecutor<MicListCmd>() {
        @Override
        public void execute(MicListCmd cmd) {
            if (getRoomLogic() == null) {
                LogUtil.e("KCountdownPlugin", "mMicListCmd,onExecute----logic is NULL");
                return;
            }
            switch (cmd.cmdId) {
                case 3:
                case 16:
                    // Mic list ids 3 and 16, like admin ids 4 and 5 below, only re-evaluate which
                    // of Next and End to show.
                    getRoomLogic().changeNextOrEndBtnStatus();
                    break;
                default:
                    break;
            }
        }
    };
    private UICmdExecutor<AdminCmd> adminCmdExecutor = new UICmdExecutor<AdminCmd>() {
        @Override
        public void execute(AdminCmd cmd) {
            if (getRoomLogic() == null) {
                LogUtil.e("KCountdownPlugin", "mAdminCmd,onExecute----logic is NULL");
                return;
            }
            switch (cmd.cmdId) {
                case 4:
                case 5:
                    getRoomLogic().changeNextOrEndBtnStatus();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each call turns a visibility into a KOperateCmd: Next uses 4 to show and 5 to hide, End uses
     * 8 to show and 9 to hide. The matching flag is recorded before the command is sent.
     */
    private KCountdownLogic.NextAndEndListener nextAndEndListener = new KCountdownLogic.NextAndEndListener() {
        @Override
        public void setNextVisible(boolean val) {
            KOperateCmd cmd = new KOperateCmd();
            if (val) {
                cmd.cmdId = 4;
            } else {
                cmd.cmdId = 5;
            }
            isNextSelected = val;
            sendCommand(cmd);
        }

        @Override
        public void setEndVisible(boolean val) {
            KOperateCmd cmd = new KOperateCmd();
            if (val) {
                cmd.cmdId = 8;
            } else {
                cmd.cmdId = 9;
            }
            isEndSelected = val;
            sendCommand(cmd);
        }
    };
    private UICmdExecutor<KOperateCmd> operateCmdExecutor = new UICmdExecutor<KOperateCmd>() {
        @Override
        public void execute(KOperateCmd cmd) {
            // Command 3 removes the current link-mic user from the order. It stops only on no
            // network, a missing service or provider, zero admins, or no link-mic user.
            if (cmd.cmdId == 3) {
                if (!checkNetWorkAvailable()) {
                    return;
                }
                if (roomService == null) {
                    return;
                }
                if (roomService.getRoomStatusProvider() == null) {
                    LogUtil.i("KCountdownPlugin", "nextClickListener onClick return!");
                    return;
                }
                // Zero admins shows a toast before returning. The null checks return with at most
                // a log line.
                if (roomService.getRoomStatusProvider().getAdminCount() == 0) {
                    UIUtil.showToast("\u53f0\u4e0a\u6ca1\u6709\u4eba\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", true, Toast.LENGTH_SHORT);
                    return;
                }
                if (roomService.getRoomStatusProvider().getLinkMicUser() == null) {
                    LogUtil.i("KCountdownPlugin", "nextClickListener onClick return!");
                    return;
                }
                ((MicListMgr) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_MICLIST))
                        .removeOrder(roomService.getRoomStatusProvider().getLinkMicUser().uid, new IUIRspCallback() {
                            @Override
                            public void onEvent(int retCode, @Nullable String errInfo, @Nullable Object data) {
                                // On success the countdown is stopped and the report is sent. On
                                // failure only a toast appears and the countdown is left as it is.
                                if (retCode == 0) {
                                    if (getRoomLogic() != null) {
                                        getRoomLogic().stopCountDown(true);
                                    }
                                } else {
                                    UIUtil.showToast("\u5207\u6362\u4e0b\u4e00\u4f4d\u7528\u6237\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u8bbe\u7f6e", false, Toast.LENGTH_SHORT);
                                }
                            }
                        });
            } else if (cmd.cmdId == 7) {
                // 下麦
                if (checkNetWorkAvailable()) {
                    // The report is sent before the request, so it goes out whether or not
                    // stepping down succeeds.
                    ReportUtils.newReport("ktv_video", "user_close").addKeyValue("obj1", 1).send();
                    if (roomService != null) {
                        roomService.getRoomMgr().downStageWithCallback(true, new IProtoRspCallback.Result() {
                            @Override
                            public void onSuccess() {
                                LogUtil.i("KCountdownPlugin", "downStage onClick: success: ");
                                if (roomService == null || roomService.getRoomStatusProvider() == null) {
                                    LogUtil.i("KCountdownPlugin", "downStage onClick return!");
                                    return;
                                }
                                if (nextAndEndListener != null) {
                                    // Hiding End sends KOperateCmd 9 and clears isEndSelected.
                                    // dismissEndRunnable(null) then only drops any pending
                                    // countdown action, with nothing to close.
                                    nextAndEndListener.setEndVisible(false);
                                }
                                // Toasts are suppressed while the provider reports isMuted.
                                if (!roomService.getRoomStatusProvider().isMuted()) {
                                    UIUtil.showToast("\u4e0b\u9ea6\u6210\u529f", false);
                                }
                                if (getRoomLogic() != null) {
                                    getRoomLogic().dismissEndRunnable(null);
                                }
                            }

                            @Override
                            public void onFailure() {
                                LogUtil.i("KCountdownPlugin", "downStage onClick: fail: ");
                                if (roomService == null || roomService.getRoomStatusProvider() == null) {
                                    LogUtil.i("KCountdownPlugin", "downStage onClick return!");
                                    return;
                                }
                                if (!roomService.getRoomStatusProvider().isMuted()) {
                                    UIUtil.showToast("\u4e0b\u9ea6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", false, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            } else if (cmd.cmdId == 6) {
                // Ids 6 and 16 work as queries: the executor writes the recorded Next or End
                // selection into the command object, for whoever holds that command to read.
                cmd.primaryFlag = isNextSelected;
            } else if (cmd.cmdId == 16) {
                cmd.secondaryFlag = isEndSelected;
            }
        }
    };

    private boolean checkNetWorkAvailable() {
        // Returns false and shows noNetworkTips as a toast when no network is available. Commands
        // 3 and 7 then stop before any request.
        if (!NetWorkHelper.isNetworkAvailable(AppRuntime.getContext())) {
            Log.i("KCountdownPlugin", "checkNetWorkAvailable: no netWork!");
            UIUtil.showToast(noNetworkTips, true, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    public void onInit() {
        // The logic must be loaded first, because the calls below use it without a null check.
        // roomId is narrowed to int for display.
        loadLogic(KCountdownLogic.class);
        roomService = (KRoomService) getService(KRoomService.class);
        getRoomLogic().setRoomStatusProvider(roomService.getRoomStatusProvider());
        getRoomLogic().setNextAndEndListener(nextAndEndListener);
        getRoomLogic().showRoomId((int) getRoomContext().roomContext.roomId);

        // Executors are registered only after the logic is wired, so no command reaches a partly
        // set-up logic.
        registerCmd(ExtRoomAVUICmd.class, extRoomAVCmdExecutor);
        registerCmd(LinkMicCmd.class, linkMicCmdExecutor);
        registerCmd(MicListCmd.class, micListCmdExecutor);
        registerCmd(AdminCmd.class, adminCmdExecutor);
        registerCmd(KOperateCmd.class, operateCmdExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        // roomService is set to null first, so callbacks still in flight return at their null
        // checks. After that the logic is released and all five executors are unregistered.
        roomService = null;
        releaseLogic();
        unregisterCmd(ExtRoomAVUICmd.class, extRoomAVCmdExecutor);
        unregisterCmd(LinkMicCmd.class, linkMicCmdExecutor);
        unregisterCmd(MicListCmd.class, micListCmdExecutor);
        unregisterCmd(AdminCmd.class, adminCmdExecutor);
        unregisterCmd(KOperateCmd.class, operateCmdExecutor);
    }

    @Override
    public void onActivityResume() {

    }
}
