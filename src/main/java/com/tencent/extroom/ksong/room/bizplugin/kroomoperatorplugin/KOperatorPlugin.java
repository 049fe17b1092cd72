/*
 * Connects KOperatorLogic to the room command bus. onInit loads the logic, registers four
 * executors and hands over the service and listener before addElemViews; this order matters
 * because the button list is chosen in setService. Incoming command ids become logic calls, and
 * the listener's callbacks go out as new KOperateCmd objects. onActivityStop clears the listener,
 * releases the logic and unregisters all four executors.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.AdminCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.KOperateCmd;
import com.tencent.extroom.ksong.room.bizplugin.uicmd.LinkMicCmd;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 直播间底部栏
 *
 */

public class KOperatorPlugin extends BaseBizPlugin<KOperatorLogic> {
  private UICmdExecutor<ChatViewCmd> chatViewExecutor = new UICmdExecutor<ChatViewCmd>() {
    @Override public void execute(ChatViewCmd cmd) {
      if (cmd == null) {
        return;
      }
      // Only id 5 is handled and passes the chat event's arg as the chat resource; all other ids
      // and a null command are ignored.
      switch (cmd.cmdId) {
        case 5:
          getRoomLogic().updateChatResource(cmd.chatEvent.arg);
          break;
      }
    }
  };

  private UICmdExecutor<AdminCmd> adminExecutor = new UICmdExecutor<AdminCmd>() {
    @Override public void execute(AdminCmd cmd) {
      // Ids 4 and 5 rebuild the bar for the new identity, and id 6 refreshes only the chat button.
      if (cmd.cmdId == 4 || cmd.cmdId == 5) {
        getRoomLogic().onIdentityChanged();
      } else if (cmd.cmdId == 6) {
        getRoomLogic().refreshChatBtn();
      }
    }
  };

  private UICmdExecutor<KOperateCmd> operateExecutor = new UICmdExecutor<KOperateCmd>() {
    @Override
    public void execute(KOperateCmd cmd) {
      // Ids 4 and 5 enable and disable the next-song button; ids 8 and 9 do the same for the end
      // button.
      if (cmd.cmdId == 4) {
        getRoomLogic().setNextBtnState(true);
      } else if (cmd.cmdId == 5) {
        getRoomLogic().setNextBtnState(false);
      } else if (cmd.cmdId == 8) {
        getRoomLogic().setEndBtnState(true);
      } else if (cmd.cmdId == 9) {
        getRoomLogic().setEndBtnState(false);
      }
    }
  };

  private UICmdExecutor<LinkMicCmd> linkMicExecutor = new UICmdExecutor<LinkMicCmd>() {
    @Override public void execute(LinkMicCmd cmd) {
      // Ids 1 through 5 all trigger the same mic refresh; other ids are ignored.
      if (cmd.cmdId == 3) {
        getRoomLogic().refreshMicStatus();
      } else if (cmd.cmdId == 4) {
        getRoomLogic().refreshMicStatus();
      } else if (cmd.cmdId == 5) {
        getRoomLogic().refreshMicStatus();
      } else if (cmd.cmdId == 1) {
        getRoomLogic().refreshMicStatus();
      } else if (cmd.cmdId == 2) {
        getRoomLogic().refreshMicStatus();
      }
    }
  };

  private KOperatorLogic.KOperationListener operationListener = new KOperatorLogic.KOperationListener() {
    @Override public void onOperate(int operateCode) {
    }

    @Override public void onDismiss() {
    }

    @Override public void onVoiceToggle() {
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 3;
      sendCommand(cmd);
    }

    @Override public void onGiftSent() {
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 7;
      sendCommand(cmd);
    }

    // Returns primaryFlag from the same command after sendCommand, so the answer depends on a
    // receiver setting it during that call; if none does, the command's initial value is returned.
    @Override public boolean canSwitchMic() {
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 6;
      sendCommand(cmd);
      return cmd.primaryFlag;
    }

    // Works like canSwitchMic, but uses id 16 and reads secondaryFlag.
    @Override public boolean canOperate() {
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 16;
      sendCommand(cmd);
      return cmd.secondaryFlag;
    }

    @Override
    public void onSpeakStart() {
      LogUtil.i("KOperatorPlugin", "--startSpeakSuccess--");
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 1;
      sendCommand(cmd);
    }

    @Override
    public void onSpeakStop() {
      KOperateCmd cmd = new KOperateCmd();
      cmd.cmdId = 2;
      sendCommand(cmd);
    }
  };

  @Override
  public void onInit() {
    loadLogic(KOperatorLogic.class);
    registerCmd(AdminCmd.class, adminExecutor);
    registerCmd(LinkMicCmd.class, linkMicExecutor);
    registerCmd(ChatViewCmd.class, chatViewExecutor);
    registerCmd(KOperateCmd.class, operateExecutor);
    final KRoomService service = (KRoomService) getService(KRoomService.class);
    getRoomLogic().setService(service);
    getRoomLogic().setListener(operationListener);
    getRoomLogic().addElemViews();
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
    // The listener is cleared before the logic is released; views already built still hold the old
    // listener in their data.
    KOperatorLogic logic = getRoomLogic();
    if (logic != null) {
      logic.setListener(null);
    }
    releaseLogic();
    unregisterCmd(AdminCmd.class, adminExecutor);
    unregisterCmd(LinkMicCmd.class, linkMicExecutor);
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(KOperateCmd.class, operateExecutor);
  }

  @Override
  public void onActivityResume() {
  }

}
