/*
 * Room plugin that loads an OperatorLogic and routes seven command types to it through
 * UICmdExecutors, while a listener on the logic turns its callbacks into outgoing commands. Most
 * executors filter on cmdId and forward only chosen fields, but the red-point and audio-chat
 * commands are handed over whole. onInit must run first, since loadLogic supplies what
 * getRoomLogic returns. onActivityStop and onActivityResume undo it the same way: the listener is
 * cleared, the logic released and every executor unregistered.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.inner.AVInfo;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.AnchorMoreCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AnchorOpenLinkCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreRedPointCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceRequestLinkmicCmd;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.FirstRechargeCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicShowPopupOnExtCmd;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

@PushAllConfigAn(value = "OperatorPlugin")
public class OperatorPlugin extends BaseBizPlugin<OperatorLogic> {

  /**
   * Passes cmdId straight to updateLinkmicAction without filtering, so the logic decides what each
   * id means; a null command is skipped.
   */
  private UICmdExecutor<AnchorOpenLinkCmd> anchorOpenLinkExecutor = new UICmdExecutor<AnchorOpenLinkCmd>() {
    @Override
    public void execute(AnchorOpenLinkCmd cmd) {
      if (cmd != null) {
        LogUtil.i("show_more", "receive link mic open/close cmd, cmd = " + cmd.cmdId);
        getRoomLogic().updateLinkmicAction(cmd.cmdId);
      }
    }
  };

  private UICmdExecutor<ChatViewCmd> chatViewExecutor = new UICmdExecutor<ChatViewCmd>() {
    @Override
    public void execute(ChatViewCmd cmd) {
      if (cmd != null) {
        // Only cmdId 5 is acted on, and only the arg of its chatEvent reaches notifyChatResource;
        // other ids are dropped.
        if (cmd.cmdId == 5) {
          getRoomLogic().notifyChatResource(cmd.chatEvent.arg);
        }
      }
    }
  };

  private UICmdExecutor<FirstRechargeCmd> firstRechargeExecutor = new UICmdExecutor<FirstRechargeCmd>() {
    @Override
    public void execute(FirstRechargeCmd cmd) {
      // As in the executors below: the room that turned upright again may still hold this executor from its
      // landscape pass, with the logic released
      if (cmd != null && getRoomLogic() != null) {
        // Ids map onto two calls: 1 and 2 turn the recharge notice on and off, 3 passes true with
        // the command's giftPackage, and 4 passes false with null; any other id does nothing.
        if (cmd.cmdId == 1) {
          getRoomLogic().notifyFirstRecharge(true);
        } else if (cmd.cmdId == 2) {
          getRoomLogic().notifyFirstRecharge(false);
        } else if (cmd.cmdId == 3) {
          getRoomLogic().notifyFirstRechargePackage(true, cmd.giftPackage);
        } else if (cmd.cmdId == 4) {
          getRoomLogic().notifyFirstRechargePackage(false, null);
        }
      }
    }
  };

  private UICmdExecutor<LinkMicShowPopupOnExtCmd> linkMicPopupExecutor = new UICmdExecutor<LinkMicShowPopupOnExtCmd>() {
    @Override
    public void execute(LinkMicShowPopupOnExtCmd cmd) {
      if (cmd != null) {
        if (getRoomLogic() != null) {
          getRoomLogic().showMorePopup(cmd.cmdId);
        }
      }
    }
  };

  private UICmdExecutor<OperatorCmd> operatorExecutor = new UICmdExecutor<OperatorCmd>() {
    @Override
    public void execute(OperatorCmd cmd) {
      // Only cmdId 1 inserts, and only with a cmdType of 0 or more and a cmdValue that is neither
      // null nor empty: type 0 with value "a" is inserted, while type -1 or value "" is dropped.
      if (cmd.cmdId == 1) {
        if (cmd.cmdType >= 0 && !TextUtils.isEmpty(cmd.cmdValue)
            && getRoomLogic() != null) {
          getRoomLogic().insertOperator(cmd.cmdType, cmd.cmdValue);
        }
      }
    }
  };

  private UICmdExecutor<AudienceMoreRedPointCmd> audienceRedPointExecutor = new UICmdExecutor<AudienceMoreRedPointCmd>() {
    @Override
    public void execute(AudienceMoreRedPointCmd cmd) {
      // The logic is read once into a local, so the null check and the call use the same instance.
      OperatorLogic logic = getRoomLogic();
      if (logic != null)
        logic.onAudienceMoreRedPoint(cmd);
    }
  };

  private UICmdExecutor<AudioChatChangeCmd> audioChatChangeExecutor = new UICmdExecutor<AudioChatChangeCmd>() {
    @Override
    public void execute(AudioChatChangeCmd cmd) {
      OperatorLogic logic = getRoomLogic();
      if (logic != null)
        logic.onAudioChatChange(cmd);
    }
  };

  private OperatorLogic.OperationListener operationListener = new OperatorLogic.OperationListener() {
    @Override
    public void onOperate(int id) {
      // Only the link-mic menu entry becomes a command, an AudienceRequestLinkmicCmd with cmdId 1;
      // other ids are ignored here.
      if (id == R.id.linkmic_menu_layout) {
        AudienceRequestLinkmicCmd cmd = new AudienceRequestLinkmicCmd();
        cmd.cmdId = 1;
        sendCommand(cmd);
      }
    }

    @Override
    public void onDismiss() {
      // The user's role picks which command reports the dismissed menu: AnchorMoreCmd for the
      // anchor and AudienceMoreCmd otherwise, both with cmdId 1.
      if (getRoomLogic().isAnchor()) {
        AnchorMoreCmd cmd = new AnchorMoreCmd();
        cmd.cmdId = 1;
        sendCommand(cmd);
      } else {
        AudienceMoreCmd cmd = new AudienceMoreCmd();
        cmd.cmdId = 1;
        sendCommand(cmd);
      }

    }
  };

  @Override
  public void onInit() {
    loadLogic(OperatorLogic.class);
    getRoomLogic().setOperationListener(operationListener);
    registerCmd(AnchorOpenLinkCmd.class, anchorOpenLinkExecutor);
    registerCmd(ChatViewCmd.class, chatViewExecutor);
    registerCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    registerCmd(LinkMicShowPopupOnExtCmd.class, linkMicPopupExecutor);
    registerCmd(OperatorCmd.class, operatorExecutor);
    registerCmd(AudioChatChangeCmd.class, audioChatChangeExecutor);
    registerCmd(AudienceMoreRedPointCmd.class, audienceRedPointExecutor);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onPluginRelease() {
    RoomContext roomContext = getRoomContext();
    // displayMode is true when a game is running or the AV height is 1 or 3. Height 3 with no game
    // gives true, height 2 with no game gives false, and a null room context leaves both flags
    // false.
    boolean isLandscape = false;
    boolean displayMode = false;
    if(roomContext != null && roomContext.roomContext != null) {
      AVInfo avInfo = roomContext.roomContext.avInfo;
      if(avInfo != null &&(avInfo.height == 1 || avInfo.height == 3)) {
        isLandscape = true;
      }
    }
    if(roomContext != null) {
      displayMode = roomContext.isGameRunning || isLandscape;
    }else {
      displayMode = isLandscape;
    }
    // The button list is built for the chosen mode before the operator views are added.
    getRoomLogic().initButtonList(getContext(),displayMode);
    getRoomLogic().addOperatorViews();
  }

  @Override
  public void onActivityStop() {
    // 释放逻辑
    OperatorLogic logic = getRoomLogic();
    if (logic != null) {
      logic.setOperationListener(null);
    }
    releaseLogic();
    // Each call matches a registerCmd in onInit with the same executor instance, which is why the
    // executors are kept in fields.
    unregisterCmd(AnchorOpenLinkCmd.class, anchorOpenLinkExecutor);
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    unregisterCmd(LinkMicShowPopupOnExtCmd.class, linkMicPopupExecutor);
    unregisterCmd(OperatorCmd.class, operatorExecutor);
    unregisterCmd(AudioChatChangeCmd.class, audioChatChangeExecutor);
    unregisterCmd(AudienceMoreRedPointCmd.class, audienceRedPointExecutor);
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume() {
    getRoomLogic().setOperationListener(null);
    releaseLogic();

    unregisterCmd(AnchorOpenLinkCmd.class, anchorOpenLinkExecutor);
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    unregisterCmd(LinkMicShowPopupOnExtCmd.class, linkMicPopupExecutor);
    unregisterCmd(OperatorCmd.class, operatorExecutor);
    unregisterCmd(AudioChatChangeCmd.class, audioChatChangeExecutor);
    unregisterCmd(AudienceMoreRedPointCmd.class, audienceRedPointExecutor);
  }
}
