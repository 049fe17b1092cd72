/*
 * Bridges the room's command bus and LinkMicLogic. Seven executors turn incoming command ids into
 * logic calls. The logic reports back through linkMicNotify, which maps its event codes to
 * outgoing commands. An extension registered under "openAcross" can start or disconnect a link,
 * and an eventor forwards bottom-height events as mic volume notices. onCreateInit must run before
 * onInit and teardown, since it creates the eventor. onUnInit and onActivityStop undo the
 * registrations and release the logic, and onDestroy drops the extension.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin;

import android.content.Context;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.AnchorOpenLinkCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceRequestLinkmicCmd;
import com.tencent.now.app.room.bizplugin.uicmd.ChatInputMethodCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicShowPopupOnExtCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MoreButtonCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomUserCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.framework.report.ReportTask;

@PushAllConfigAn(value ="LinkMicPlugin")
public class LinkMicPlugin extends BaseBizPlugin<LinkMicLogic>
{
    private Eventor eventor;
    /**
     * Extension entry point. A missing "cmd" defaults to 255, which matches neither branch and is
     * ignored.
     */
    private ExtensionBaseImpl extensionHandler = new ExtensionBaseImpl()
    {
        @Override
        public void onCreate(Context context)
        {
        }

        @Override
        public void onDestroy()
        {
        }

        @Override
        public void process(ExtensionData data)
        {
            int cmd = data.getInt("cmd", 255);
            if (cmd == 1)
            {
                if (LinkMicPlugin.this.getRoomLogic() != null){
                    // Missing media type, biz id and model type default to 0, and a missing limit
                    // time defaults to 0L. The two trailing arguments are always empty strings.
                    LinkMicPlugin.this.getRoomLogic().startLinkMicWithHeadsetCheck(data.getInt("mediatype", 0), data.getInt("bizid", 0), data.getInt("modeltype", 0), data.getLong("limittime", 0L), "", "");
                }
            }else if (cmd == 0){
                if (LinkMicPlugin.this.getRoomLogic() != null)
                    LinkMicPlugin.this.getRoomLogic().disconnectLink();
            }
        }
    };
    /**
     * When the logic reports that this viewer has already requested a link, the link-mic state is
     * cleared.
     */
    private LinkMicLogic.LinkMicInterface linkMicCallback = new LinkMicLogic.LinkMicInterface()
    {
        @Override
        public void onAlreadyRequested()
        {
            if (LinkMicPlugin.this.getRoomLogic() != null)
                LinkMicPlugin.this.getRoomLogic().clearLinkMic();
        }
    };
    private UICmdExecutor<AudienceRequestLinkmicCmd> audienceRequestExecutor = new UICmdExecutor<AudienceRequestLinkmicCmd>()
    {
        @Override
        public void execute(AudienceRequestLinkmicCmd cmd)
        {
            // Passing linkMicCallback means an already-requested outcome of the guide check ends
            // in clearLinkMic.
            if ((cmd != null) && (cmd.cmdId == 1) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().checkAudienceGuide(LinkMicPlugin.this.linkMicCallback);
        }
    };
    private UICmdExecutor<ChatInputMethodCmd> chatInputExecutor = new UICmdExecutor<ChatInputMethodCmd>()
    {
        @Override
        public void execute(ChatInputMethodCmd chatInputMethodCmd)
        {
            // Id 1 hides the logic's bottom area and id 2 shows it again; other ids are ignored.
            if (chatInputMethodCmd.cmdId == 1){
                if (LinkMicPlugin.this.getRoomLogic() != null)
                    LinkMicPlugin.this.getRoomLogic().setBottomHidden(true);
            }else if ((chatInputMethodCmd.cmdId == 2) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().setBottomHidden(false);
        }
    };
    /**
     * Turns logic event codes into outgoing UI commands. Events 1 and 2 become AnchorOpenLinkCmd 1
     * and 2, but only for viewers who are not the anchor. Events 3 to 6 become
     * LinkMicViewVisibleCmd 1 to 4, and 11 to 18 become 5 to 12, so event 13 sends id 7. Events 7,
     * 8, 9 and 10 become LinkMicShowPopupOnExtCmd 1, 10, 100 and 1000. Any other code sends
     * nothing.
     */
    private ILinkMicPluginNotify linkMicNotify = new ILinkMicPluginNotify()
    {
        @Override
        public void onNotify(int event)
        {
            if (event == 1){
                if (!LinkMicPlugin.this.getRoomContext().isAnchor())
                {
                    AnchorOpenLinkCmd cmd = new AnchorOpenLinkCmd();
                    cmd.cmdId = 1;
                    LinkMicPlugin.this.sendCommand(cmd);
                }
            }else if (event == 2){
                if (!LinkMicPlugin.this.getRoomContext().isAnchor())
                {
                    AnchorOpenLinkCmd cmd = new AnchorOpenLinkCmd();
                    cmd.cmdId = 2;
                    LinkMicPlugin.this.sendCommand(cmd);
                }
            }else if (event == 3){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 1;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 4){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 2;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 5){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 3;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 6){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 4;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 7){
                LinkMicShowPopupOnExtCmd cmd = new LinkMicShowPopupOnExtCmd();
                cmd.cmdId = 1;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 9){
                LinkMicShowPopupOnExtCmd cmd = new LinkMicShowPopupOnExtCmd();
                cmd.cmdId = 100;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 8){
                LinkMicShowPopupOnExtCmd cmd = new LinkMicShowPopupOnExtCmd();
                cmd.cmdId = 10;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 10){
                LinkMicShowPopupOnExtCmd cmd = new LinkMicShowPopupOnExtCmd();
                cmd.cmdId = 1000;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 11){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 5;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 12){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 6;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 13){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 7;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 14){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 8;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 15){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 9;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 16){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 10;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 17){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 11;
                LinkMicPlugin.this.sendCommand(cmd);
            }else if (event == 18){
                LinkMicViewVisibleCmd cmd = new LinkMicViewVisibleCmd();
                cmd.cmdId = 12;
                LinkMicPlugin.this.sendCommand(cmd);
            }
        }
    };
    private UICmdExecutor<LinkMicCmd> linkMicExecutor = new UICmdExecutor<LinkMicCmd>()
    {
        @Override
        public void execute(LinkMicCmd cmd)
        {
            if (cmd != null){
                // Id 0 opens the link type chooser and id 1 cancels the link; both are reported
                // with obj1 equal to the id. Id 2 clears link-mic state without a report.
                if (cmd.cmdId == 0){
                    if (LinkMicPlugin.this.getRoomLogic() != null)
                        LinkMicPlugin.this.getRoomLogic().showLinkTypeChooser();
                    // The report is sent whenever a room context exists, even without a logic.
                    // obj2 carries the context's liveMode.
                    if (LinkMicPlugin.this.getRoomContext() != null)
                        new ReportTask().setModule("video").setAction("apply_click").put("obj1", 0).put("anchor", LinkMicPlugin.this.getRoomContext().getAnchorUid()).put("roomid", LinkMicPlugin.this.getRoomContext().getMainRoomId()).put("obj2", LinkMicPlugin.this.getRoomContext().liveMode).send();
                }else if (cmd.cmdId == 1){
                    if (LinkMicPlugin.this.getRoomLogic() != null)
                        LinkMicPlugin.this.getRoomLogic().cancelLink();
                    if (LinkMicPlugin.this.getRoomContext() != null)
                        new ReportTask().setModule("video").setAction("apply_click").put("obj1", 1).put("anchor", LinkMicPlugin.this.getRoomContext().getAnchorUid()).put("roomid", LinkMicPlugin.this.getRoomContext().getMainRoomId()).put("obj2", LinkMicPlugin.this.getRoomContext().liveMode).send();
                }else if (cmd.cmdId == 2) {
                    if (LinkMicPlugin.this.getRoomLogic() != null)
                        LinkMicPlugin.this.getRoomLogic().clearLinkMic();
                }
            }
        }
    };
    private UICmdExecutor<MoreButtonCmd> moreButtonExecutor = new UICmdExecutor<MoreButtonCmd>()
    {
        @Override
        public void execute(MoreButtonCmd cmd)
        {
            // Forwards the more-button visibility and badge count, only for id 1.
            if ((cmd != null) && (cmd.cmdId == 1) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().updateLinkMic(cmd.visible, cmd.badgeCount);
        }
    };
    private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>()
    {
        @Override
        public void execute(RecordCmd cmd)
        {
            // Id 0 enables the logic's audio and id 1 disables it; other ids leave it unchanged.
            if (cmd.cmdId == 0){
                if (LinkMicPlugin.this.getRoomLogic() != null)
                    LinkMicPlugin.this.getRoomLogic().setAudioEnabled(true);
            }else if ((cmd.cmdId == 1) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().setAudioEnabled(false);
        }
    };
    private UICmdExecutor<RoomUserCmd> roomUserExecutor = new UICmdExecutor<RoomUserCmd>()
    {
        @Override
        public void execute(RoomUserCmd cmd)
        {
            // The long user id is narrowed to int for setStatus, which keeps only its low 32 bits,
            // so 4294967297 becomes 1.
            if ((cmd != null) && (1 == cmd.cmdId) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().setStatus((int)cmd.userId);
        }
    };
    private UICmdExecutor<WholeUiCmd> wholeUiExecutor = new UICmdExecutor<WholeUiCmd>()
    {
        @Override
        public void execute(WholeUiCmd cmd)
        {
            // Reacts only to id 17 with the floating card hidden, and sends a mic volume notice of
            // false and 0.
            if ((cmd != null) && (cmd.cmdId == 17) && (!cmd.showFloatingCard) && (LinkMicPlugin.this.getRoomLogic() != null))
                LinkMicPlugin.this.getRoomLogic().notifyMicVolume(false, 0.0F);
        }
    };

    @Override
    public void onInit()
    {
        // The notify hook is set first, then the link-mic callback, then the reminder schedule.
        // Executors are registered even without a logic, since each one checks for a logic when it
        // runs.
        loadLogic(LinkMicLogic.class);
        if (getRoomLogic() != null){
            getRoomLogic().setPluginNotify(this.linkMicNotify);
            if (getRoomLogic() != null)
                getRoomLogic().setLinkMicInterface(this.linkMicCallback);
            if (getRoomLogic() != null)
                getRoomLogic().scheduleReminder();
        }
        registerCmd(LinkMicCmd.class, this.linkMicExecutor);
        registerCmd(AudienceRequestLinkmicCmd.class, this.audienceRequestExecutor);
        registerCmd(MoreButtonCmd.class, this.moreButtonExecutor);
        registerCmd(WholeUiCmd.class, this.wholeUiExecutor);
        registerCmd(RoomUserCmd.class, this.roomUserExecutor);
        registerCmd(RecordCmd.class, this.recordExecutor);
        registerCmd(ChatInputMethodCmd.class, this.chatInputExecutor);
    }

    @Override
    public void onUnInit()
    {
        // Unregisters the same seven executors registered in onInit, then cancels the reminders
        // scheduled there before the logic is released.
        unregisterCmd(LinkMicCmd.class, this.linkMicExecutor);
        unregisterCmd(AudienceRequestLinkmicCmd.class, this.audienceRequestExecutor);
        unregisterCmd(MoreButtonCmd.class, this.moreButtonExecutor);
        unregisterCmd(WholeUiCmd.class, this.wholeUiExecutor);
        unregisterCmd(RoomUserCmd.class, this.roomUserExecutor);
        unregisterCmd(RecordCmd.class, this.recordExecutor);
        unregisterCmd(ChatInputMethodCmd.class, this.chatInputExecutor);
        if (getRoomLogic() != null)
            getRoomLogic().cancelReminders();
        releaseLogic();
        // eventor is created in onCreateInit, so this teardown needs that method to have run
        // first.
        this.eventor.removeAll();
    }

    @Override
    public void onActivityStart()
    {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop()
    {
        // Same teardown as onUnInit; onExitRoom also routes here.
        unregisterCmd(LinkMicCmd.class, this.linkMicExecutor);
        unregisterCmd(AudienceRequestLinkmicCmd.class, this.audienceRequestExecutor);
        unregisterCmd(MoreButtonCmd.class, this.moreButtonExecutor);
        unregisterCmd(WholeUiCmd.class, this.wholeUiExecutor);
        unregisterCmd(RoomUserCmd.class, this.roomUserExecutor);
        unregisterCmd(RecordCmd.class, this.recordExecutor);
        unregisterCmd(ChatInputMethodCmd.class, this.chatInputExecutor);
        if (getRoomLogic() != null)
            getRoomLogic().cancelReminders();
        releaseLogic();
        this.eventor.removeAll();
    }

    @Override
    public void onCreateInit()
    {
        // Each event received here is cast to BottomHeightEvent, and its chat visibility and
        // window height are passed to notifyMicVolume.
        this.eventor = new Eventor().addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object event)
            {
                handleBottomHeight((BottomHeightEvent)event);
            }

            public void handleBottomHeight(BottomHeightEvent event)
            {
                if (LinkMicPlugin.this.getRoomLogic() != null)
                    LinkMicPlugin.this.getRoomLogic().notifyMicVolume(event.isChatViewShow.booleanValue(), event.windowHeight);
            }
        });
        // Registers under "openAcross" before the base init runs. onDestroy unregisters it.
        this.extensionHandler.register("openAcross");
        super.onCreateInit();
    }

    @Override
    public void onDestroy()
    {
        // Undoes the "openAcross" registration made in onCreateInit.
        this.extensionHandler.unRegister();
    }

    @Override
    public void onExitRoom()
    {
        super.onExitRoom();
        // Leaving the room runs the activity-stop teardown after the base handling.
        onActivityStop();
    }

    @Override
    public void onLayoutChanged()
    {
        super.onLayoutChanged();
    }

    @Override
    public void onRoomLeave()
    {
        super.onRoomLeave();
    }
}
