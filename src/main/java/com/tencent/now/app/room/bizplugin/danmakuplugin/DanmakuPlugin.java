/*
 * Plugin that loads DanmakuLogic and feeds it chat events from two routes: a ChatService listener
 * and ChatViewCmd commands with cmdId 1. DanmakuSettingCmd commands pass their cmdId to the logic
 * as a layout position. When the logic's toggle fires, the plugin sends a WholeUiCmd carrying the
 * new state and adds or removes its chat listener, so a disabled layer stops receiving ChatService
 * events. Activity stop and uninit remove the listener, unregister both executors and release the
 * logic.
 */
package com.tencent.now.app.room.bizplugin.danmakuplugin;

import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.DanmakuSettingCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.OnChatListener;

/**
 * 房间内的弹幕Plugin
 */
public class DanmakuPlugin extends BaseBizPlugin<DanmakuLogic> {

  @Override
  public void onInit() {
    loadLogic(DanmakuLogic.class);
    // The notifier is attached right after loading, so the first toggle already reaches this
    // plugin; it is skipped if loading gave no logic.
    DanmakuLogic logic = getRoomLogic();
    if (null != logic) {
      logic.setNotifier(notifier);
    }
    addChatListener();
    registerCmd(ChatViewCmd.class, chatViewExecutor);
    registerCmd(DanmakuSettingCmd.class, settingExecutor);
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
    removeChatListener();
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(DanmakuSettingCmd.class, settingExecutor);
    releaseLogic();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onUnInit() {
    removeChatListener();
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(DanmakuSettingCmd.class, settingExecutor);
    releaseLogic();
  }

  /**
   * Looks up the logic on each event, so events are ignored whenever getRoomLogic returns null.
   */
  private OnChatListener chatListener = new OnChatListener() {
    @Override
    public void onChatEvent(ChatEvent chatEvent) {
      DanmakuLogic logic = getRoomLogic();
      if (null != logic) {
        logic.handleChatEvent(chatEvent);
      }
    }
  };

  /**
   * Both add and remove look up ChatService each time and do nothing when it is unavailable. The
   * same listener instance is used so that removal matches the earlier add.
   */
  private void addChatListener() {
    ChatService chatService = getService(ChatService.class);
    if (chatService != null) {
      chatService.addChatListener(chatListener);
    }
  }

  private void removeChatListener() {
    ChatService chatService = getService(ChatService.class);
    if (chatService != null) {
      chatService.removeChatListener(chatListener);
    }
  }

  private UICmdExecutor<ChatViewCmd> chatViewExecutor = new UICmdExecutor<ChatViewCmd>() {
    @Override
    public void execute(ChatViewCmd cmd) {
      if (cmd.cmdId == 1 && null !=cmd.chatEvent) {
        DanmakuLogic logic = getRoomLogic();
        if (null != logic) {
          logic.handleChatEvent(cmd.chatEvent);
        }
      }
    }
  };

  private UICmdExecutor<DanmakuSettingCmd> settingExecutor = new UICmdExecutor<DanmakuSettingCmd>() {
    @Override
    public void execute(DanmakuSettingCmd cmd) {
      DanmakuLogic logic = getRoomLogic();
      // cmdId is read as the layout position: 0 is full size, 1 is the top third and 2 is the
      // bottom third.
      logic.setLayoutPosition(cmd.cmdId);
    }
  };

  private DanmakuLogic.Notifer notifier = new DanmakuLogic.Notifer() {
    @Override
    public void onToggle(boolean enable) {
      // Sent through sendCommand with cmdId 11, carrying the new enabled state as showCountdown.
      WholeUiCmd cmd = new WholeUiCmd();
      cmd.cmdId = 11;
      cmd.showCountdown = enable;
      sendCommand(cmd);
      if (enable) {
        addChatListener();
      } else {
        removeChatListener();
      }
    }
  };
}
