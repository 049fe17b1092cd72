/*
 * Room plugin that owns an AnchorInfoLogic and turns room commands into calls on it. onInit loads
 * the logic, then registers executors for user count, recording and anchor operation commands. It
 * also asks MemberService for the anchor's User and wires the pendant click to a chat command. The
 * raffle executor is registered in onCreateInit. userInfoListener passes the anchor's User to the
 * logic. onActivityStop unregisters the executors, removes the listener and releases the logic;
 * onActivityResume does the same for two of the executors.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.hy.kernel.account.User;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.inter.IPendant;
import com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.rafflesetting.RaffleSettingDialog;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.KOperateCmdAnchor;
import com.tencent.now.app.room.bizplugin.uicmd.RaffleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomUserCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.room.serivce.MemberService;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.List;

@PushAllConfigAn(value = "AnchorInfoPlugin")
public class AnchorInfoPlugin extends BaseBizPlugin<AnchorInfoLogic> {

    private final String tag = "AnchorInfoPlugin";

    @Override
    public void onInit() {
        // Must come before registerExecutors, which reaches the loaded logic through getRoomLogic.
        loadLogic(AnchorInfoLogic.class);
        registerExecutors();
    }

    // 子类可能通过重写这个方法，改变cmd的接收
    protected void registerExecutors() {
        // Besides the command executors, the base version requests the anchor's profile and sets
        // the pendant click, so an override that skips super loses both.
        registerCmd(RoomUserCmd.class, roomUserExecutor);
        registerCmd(RecordCmd.class, recordExecutor);
        registerCmd(KOperateCmdAnchor.class, kOperateExecutor);
        //获取主播头像信息
        MemberService service = (MemberService) getService(MemberService.class);
        if (service != null && getRoomContext() != null) {
            // The reply comes back through userInfoListener, which is removed in onActivityStop
            // and onActivityResume.
            service.getUser(userInfoListener, getRoomContext().getAnchorUid());
        }

        if (getRoomLogic() != null) {
            getRoomLogic().setPendantClickListener(new IPendant.OnPendantClickListener() {
                @Override
                public void onPendantClick() {
                    ChatViewCmd chatCmd = new ChatViewCmd();
                    // A pendant tap becomes a ChatViewCmd with cmdId 3 sent to the room.
                    chatCmd.cmdId = 3;
                    sendCommand(chatCmd);
                }
            });
        }
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
        // Registered outside registerExecutors, so overriding that method does not change raffle
        // handling.
        registerCmd(RaffleCmd.class, raffleExecutor);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        // Unregisters all four executors, including the raffle one added in onCreateInit.
        unregisterCmd(RoomUserCmd.class, roomUserExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);
        unregisterCmd(KOperateCmdAnchor.class, kOperateExecutor);
        unregisterCmd(RaffleCmd.class, raffleExecutor);
        MemberService service = (MemberService) getService(MemberService.class);
        if (service != null) {
            service.removeUserInfoListener(userInfoListener);
        }
        // Runs last, after the listener has been removed and can no longer reach the logic.
        releaseLogic();
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
    }

    @Override
    public void onActivityResume() {
        unregisterCmd(RoomUserCmd.class, roomUserExecutor);
        unregisterCmd(RecordCmd.class, recordExecutor);

        MemberService service = (MemberService) getService(MemberService.class);
        if (service != null) {
            service.removeUserInfoListener(userInfoListener);
        }
        releaseLogic();
    }

    private MemberService.OnUserInfoReadyListener userInfoListener = new MemberService.OnUserInfoReadyListener() {
        @Override
        public void onUserInfoReady(List<User> users) {
            // Null or empty lists and a missing room context are ignored.
            if (users == null || users.size() <= 0 || getRoomContext() == null) {
                return;
            }
            for (User user : users) {
                // Only the first user whose uin equals the anchor uid is forwarded; the rest of
                // the list is skipped.
                if (user != null && user.getUin() == getRoomContext().getAnchorUid()) {
                    AnchorInfoLogic logic = getRoomLogic();
                    if (logic != null) {
                        logic.onAnchorUserUpdate(user);
                    }
                    return;
                }
            }
        }
    };

    private UICmdExecutor<RoomUserCmd> roomUserExecutor = new UICmdExecutor<RoomUserCmd>() {

        @Override
        public void execute(RoomUserCmd cmd) {
            if (null == cmd) {
                return;
            }
            // Only cmdId 1 is handled; other ids do nothing.
            switch (cmd.cmdId) {
                case 1: {
                    AnchorInfoLogic logic = getRoomLogic();
                    // For cmdId 1 the userId field carries the online count; the cast keeps only
                    // its low 32 bits.
                    if (logic != null)
                        logic.setUserNum((int) cmd.userId);
                }
                break;
            }
        }
    };

    UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {
        @Override
        public void execute(RecordCmd cmd) {
            // cmdId 0 hides the header while keeping its layout space, 1 shows it, and other ids
            // are ignored.
            if (cmd.cmdId == 0) {
                AnchorInfoLogic logic = getRoomLogic();
                if (logic != null)
                    logic.setAnchorVisibility(View.INVISIBLE);
            } else if (cmd.cmdId == 1) {
                AnchorInfoLogic logic = getRoomLogic();
                if (logic != null)
                    logic.setAnchorVisibility(View.VISIBLE);
            }
        }
    };

    private UICmdExecutor<RaffleCmd> raffleExecutor = new UICmdExecutor<RaffleCmd>() {
        @Override
        public void execute(RaffleCmd cmd) {
            // Each raffle command is reported first: obj1 is 1 while a raffle is running, and res4
            // is 0 when raffleOpen is set.
            new ReportTask().setModule("chest_inner")
                    .setAction("func_anchor_click")
                    .put("obj1", getRoomContext().roomContext.isRaffling ? 1 : 0)
                    .put("res4", cmd.raffleOpen ? 0 : 1)
                    .send();
            // While a raffle is running, no dialog opens; a toast is shown and a prize_func report
            // is sent with obj1 0.
            if (getRoomContext().roomContext.isRaffling) {
                // 抽奖进行中，toast提示
                UIUtil.showToast(getContext().getString(R.string.raffle_ing_wording), false);
                new ReportTask().setModule("prize_func")
                        .setAction("func_click")
                        .put("obj1", 0)
                        .send();
            } else {
                // raffleOpen picks the dialog. When set, it opens the rafflesetting dialog, which
                // also takes GiftService and the room context. Otherwise it opens the
                // setting-package dialog with only the main and sub room ids. Both use the tag
                // raffle_setting and need a FragmentActivity context.
                if (cmd.raffleOpen) {
                    ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().add(RaffleSettingDialog.newInstance(
                            getRoomContext().getMainRoomId(),
                            getRoomContext().getSubRoomId(),
                            (GiftService) getService(GiftService.class),
                            getRoomContext()
                    ), "raffle_setting").commit();
                } else {
                    ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().add(
                            com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle.widget.setting.RaffleSettingDialog.newInstance(getRoomContext().getMainRoomId(),
                                    getRoomContext().getSubRoomId()), "raffle_setting").commit();
                }
                // Sent after the dialog transaction is committed; obj1 1 marks that a dialog was
                // opened.
                new ReportTask().setModule("prize_func")
                        .setAction("func_click")
                        .put("obj1", 1)
                        .send();
            }
        }
    };

    private UICmdExecutor<KOperateCmdAnchor> kOperateExecutor = new UICmdExecutor<KOperateCmdAnchor>() {
        @Override
        public void execute(KOperateCmdAnchor cmd) {
            // cmdId 1 starts the pendant animation, 2 stops it, and other ids are ignored.
            switch (cmd.cmdId) {
                case 1: {
                    AnchorInfoLogic logic = getRoomLogic();
                    if (logic != null)
                        logic.startPendantAnim();
                    break;
                }
                case 2: {
                    AnchorInfoLogic logic = getRoomLogic();
                    if (logic != null)
                        logic.stopPendantAnim();
                    break;
                }
            }
        }
    };
}
