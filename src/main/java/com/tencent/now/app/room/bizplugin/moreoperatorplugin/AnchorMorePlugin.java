/*
 * Handles the anchor's "more" menu in a live room by turning item taps, commands and extension
 * calls into room events, commands and click reports. onInit loads AnchorMoreLogic and hands it
 * the item listener. It also subscribes to OpenAnchorMoreDialogEvent, registers two command
 * executors and registers two named extensions; onActivityStop and onUnInit take these down again.
 * The multi-link extension stores an invite state and a link state in the logic, and the
 * open-link-mic extension reads both back to decide whether to send a MultiLinkCmd query instead
 * of a LinkMicCmd. Link mic started from the menu and link mic started from the extension both end
 * in a LinkMicCmd and a click report.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import android.content.Context;
import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.LifeAwareEventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.uicmd.AnchorMoreCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RaffleCmd;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.multiplelinkmic.event.MultiLinkCmd;
import com.tencent.room.R;

public class AnchorMorePlugin extends BaseBizPlugin<AnchorMoreLogic> {
    /**
     * Holds the view passed under "view" by the last open-link-mic extension call that got past
     * the content-type check.
     */
    View menuView;
    /**
     * Maps the icon resource id of the tapped menu item to an action; ids from two resource
     * classes share one switch, and an id that matches no case does nothing.
     */
    private AnchorMoreDialog.ItemClickListener itemClickListener = new AnchorMoreDialog.ItemClickListener() {
        @Override
        public void onItemSelected(int iconId) {
            switch (iconId) {
                case R.drawable.popup_share_normal:
                    EventCenter.post(new OperatorEvent(3));
                    EventCenter.post(new BottomHeightEvent(110, false));
                    break;
                case com.tencent.nowod.R.drawable.popup_skincare_normal:
                    EventCenter.post(new OperatorEvent(9));
                    reportClickEvent(4);
                    break;
                case R.drawable.ic_anchor_close_audio_chat:
                case R.drawable.ic_anchor_open_audio_chat: {
                    // The open and close audio chat icons share one branch, so the logic toggles
                    // whatever state it holds rather than following the icon that was tapped.
                    if (null != getRoomLogic()) {
                        getRoomLogic().toggleAudioChat();
                    }
                }
                break;
                case R.drawable.room_btn_chat_secondlayer:
                    EventCenter.post(new OperatorEvent(0));
                    break;
                case R.drawable.ic_raffle:
                    // The raffle command is sent only while the logic's raffle-button flag is set,
                    // and it carries whether the button is greyed; otherwise only a toast is
                    // shown.
                    if (getRoomLogic().getRaffleButtonShown().get()) {
                        RaffleCmd raffleCmd = new RaffleCmd(getRoomLogic().isRaffleGreyed());
                        sendCommand(raffleCmd);
                    } else {
                        UIUtil.showToast("抽奖功能正在升级中", true, 3);
                    }
                    break;
                case R.drawable.rocket_icon:
                    EventCenter.post(new OperatorEvent(11));
                    break;
                case R.drawable.linkmic_menu_icon:
                    // Link mic with the audience is refused while the room itself is in link mic.
                    // Otherwise cmdId is 1 when the room context asks for a link type to be chosen
                    // and 0 when it does not, so needChooseLinkType true gives 1.
                    if (getRoomContext().roomContext.isRoomLinkMic) {
                        UIUtil.showToast("直播间连麦过程中，无法与观众连麦", true, 3);
                    } else {
                        LinkMicCmd cmd = new LinkMicCmd();

                        if (getRoomContext().roomContext.needChooseLinkType) {
                            cmd.cmdId = 1;
                        } else {
                            cmd.cmdId = 0;
                        }

                        sendCommand(cmd);
                        reportClickEvent(6);
                    }
                    break;
                case com.tencent.nowod.R.drawable.popup_camera_switch:
                    EventCenter.post(new OperatorEvent(10));
                    reportClickEvent(1);
                    break;
                case com.tencent.nowod.R.drawable.popup_mirror_icon:
                    EventCenter.post(new OperatorEvent(12));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends one click report under module video_record and action click_anchor, with obj1 naming
     * the entry: 4 for skincare, 6 for link mic and 1 for camera switch in this class.
     */
    private void reportClickEvent(int obj1) {
        ReportTask report = new ReportTask()
                .setModule("video_record")
                .setAction("click_anchor");
        report.put("obj1", obj1);
        report.send();
    }

    @Override
    public void onInit() {
        // The logic must be loaded first, because the item listener, the event handler, the
        // executors and the extensions all reach it through getRoomLogic.
        loadLogic(AnchorMoreLogic.class);
        if (null != getRoomLogic()) {
            getRoomLogic().setItemClickListener(itemClickListener);
        }

        // The subscription is tied to the activity's lifecycle, so getContext must return an
        // AppActivity or the cast throws.
        LifeAwareEventor.create((AppActivity) getContext(), new OnEvent<OpenAnchorMoreDialogEvent>() {
            @Override
            public void onRecv(OpenAnchorMoreDialogEvent openAnchorMoreDialog) {
                AnchorMoreLogic logic = getRoomLogic();
                if (null != logic) {
                    logic.showMoreDialog();
                }
            }
        });
        registerCmd(AnchorMoreCmd.class, anchorCmdExecutor);
        registerCmd(AudioChatChangeCmd.class, audioChatCmdExecutor);
        // Extensions are registered by name: callers reach linkStateExtension through
        // multi_link_state_changed and openLinkMicExtension through openLinkMic.
        linkStateExtension.register("multi_link_state_changed");
        openLinkMicExtension.register("openLinkMic");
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
        // Commands and extensions are detached on stop. onUnInit detaches the commands again
        // and then releases the logic.
        unregisterCmd(AnchorMoreCmd.class, anchorCmdExecutor);
        unregisterCmd(AudioChatChangeCmd.class, audioChatCmdExecutor);
        openLinkMicExtension.unRegister();
        linkStateExtension.unRegister();
    }

    @Override
    public void onUnInit() {
        unregisterCmd(AnchorMoreCmd.class, anchorCmdExecutor);
        unregisterCmd(AudioChatChangeCmd.class, audioChatCmdExecutor);

        // The executors are detached before the logic is released, and each executor also checks
        // for a null logic before using it.
        releaseLogic();
    }

    private UICmdExecutor<AnchorMoreCmd> anchorCmdExecutor = new UICmdExecutor<AnchorMoreCmd>() {
        @Override
        public void execute(AnchorMoreCmd cmd) {
            // Only cmdId 1 opens the dialog; any other id is ignored.
            if (cmd.cmdId == 1) {
                if (null != getRoomLogic()) {
                    getRoomLogic().showMoreDialog();
                }
            }
        }
    };

    private UICmdExecutor<AudioChatChangeCmd> audioChatCmdExecutor = new UICmdExecutor<AudioChatChangeCmd>() {
        @Override
        public void execute(AudioChatChangeCmd cmd) {
            // The command is passed to the logic unchanged; with no logic loaded it is dropped.
            AnchorMoreLogic logic = getRoomLogic();
            if (null != logic) {
                logic.onAudioChatChange(cmd);
            }
        }
    };
    /**
     * 多人连麦
     */
    private final ExtensionBaseImpl linkStateExtension = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void process(ExtensionData data) {
            if (getRoomLogic() != null) {
                LogUtil.i("AnchorMorePlugin", "process link state change");

                // 0xFFFF is the default for a missing key, so each state is applied only when the
                // caller supplies it; a call carrying only link_state leaves the page index alone.
                // Both values are read back later by handleSomeState, and with no logic loaded the
                // whole call is ignored.
                int invite_state = data.getInt("invite_state", 0xFFFF);
                if (0xFFFF != invite_state) {
                    getRoomLogic().setPageIndex(invite_state);
                }
                int link_state = data.getInt("link_state", 0xFFFF);
                if (0xFFFF != link_state) {
                    getRoomLogic().setOperatorState(link_state);
                }
            }
        }
    };

    /**
     * Starts audience link mic from an extension call. Content type 5 stops with a toast before
     * anything else. Otherwise a pending multi-link state is served first by handleSomeState, and
     * the link-mic check below runs only when that sends nothing.
     */
    private ExtensionBaseImpl openLinkMicExtension = new ExtensionBaseImpl() {
        @Override
        public void onCreate(Context context) {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void process(ExtensionData data) {

            if (getRoomLogic() != null) {
                RoomContext roomContext = getRoomLogic().roomContext;
                if (roomContext != null && roomContext.roomContext != null &&
                        roomContext.roomContext.avInfo != null &&
                        roomContext.roomContext.avInfo.contentType == 5) {
                    LogUtil.i("AnchorMorePlugin", "mContentType is 360, not support start linkmic");
                    UIUtil.showToast("全景直播房间不支持连麦", false);
                    return ;
                }
            }
            menuView = (View) data.get("view");
            if (null != getRoomLogic() && !handleSomeState()) {
                if (null != getRoomContext() && null != getRoomContext().roomContext && getRoomContext().roomContext.isRoomLinkMic) {
                    UIUtil.showToast("直播间连麦过程中，无法与观众连麦", true, 3);
                } else {
                    LinkMicCmd cmd = new LinkMicCmd();

                    // Unlike the menu path, an ongoing multi or double link mic forces cmdId 0
                    // even when a link type would otherwise be chosen; for example,
                    // isDoubleLinkMic true with needChooseLinkType true still gives 0.
                    if ((getRoomContext().roomContext.isMultiLinkMic)
                            || getRoomContext().roomContext.isDoubleLinkMic) {
                        cmd.cmdId = 0;
                    } else {
                        if (getRoomContext().roomContext.needChooseLinkType) {
                            cmd.cmdId = 1;
                        } else {
                            cmd.cmdId = 0;
                        }
                    }
                    sendCommand(cmd);
                    reportClickEvent(6);
                }
            }
        }

        // Sends a MultiLinkCmd query for each stored state that equals 1: page index 1 sends cmd 1
        // with subType 1, and operator state 1 sends cmd 2 with subType 1. Both queries can go out
        // in one call, and any other non-zero value sends nothing. Returns true when at least one
        // query was sent, which stops the LinkMicCmd.
        private boolean handleSomeState() {

            boolean isHandle = false;
            if (getRoomLogic().getPageIndex() != 0) {
                MultiLinkCmd queryCmd = new MultiLinkCmd();
                switch (getRoomLogic().getPageIndex()) {
                    case 1:{
                        queryCmd.cmd = 1;
                        queryCmd.subType = 1;
                        sendCommand(queryCmd);
                        isHandle = true;
                        break;
                    }
                    default:
                        break;
                }
            }

            if (getRoomLogic().getOperatorState() != 0) {
                MultiLinkCmd queryCmd = new MultiLinkCmd();


                switch (getRoomLogic().getOperatorState()) {
                    case 1:{
                        queryCmd.cmd = 2;
                        queryCmd.subType = 1;
                        sendCommand(queryCmd);
                        isHandle = true;
                        break;
                    }
                    default:
                        break;
                }
            }

            return isHandle;
        }
    };
}
