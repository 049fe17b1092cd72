/*
 * Connects ChatViewLogic to the room's command bus and to ChatService. onInit loads the logic,
 * hands it callbacks, subscribes chatListener, requests recent messages once per room context,
 * cross-links the audio chat sender and registers eight command executors. onActivityStop undoes
 * the listener and the executors, then releases the logic. Incoming UI commands become
 * ChatViewLogic calls, while logic notifications, keyboard changes and audio chat state go back
 * out through sendCommand. Executors that call the logic check getRoomLogic() for null first, so
 * commands that arrive while no logic is loaded are dropped.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin;

import android.view.MotionEvent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.PrivilegeEvent;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.ChatInputMethodCmd;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.OfficialRoomCommandBubbleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.PrivilegeCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomUserCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.events.AudioChatChangeCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.room.helper.GiftDataHelper;
import com.tencent.now.app.room.serivce.ChatService;
import com.tencent.now.app.room.serivce.GiftService;
import com.tencent.now.app.videoroom.chat.ChatEvent;
import com.tencent.now.app.videoroom.chat.OnChatListener;
import com.tencent.now.app.videoroom.chat.audiochat.AudioChatChecker;
import com.tencent.now.app.videoroom.chat.audiochat.AudioChatSender;
import com.tencent.now.app.videoroom.chat.audiochat.AudioPanelController;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;

@PushAllConfigAn("ChatViewPlugin")
public class ChatViewPlugin extends BaseBizPlugin<ChatViewLogic> {
  /**
   * 监听弹出键盘
   */
  private InputChatCtrl.OnInputMethodShower inputMethodShower =
      new InputChatCtrl.OnInputMethodShower() {
        // Ids 1 and 2 here are the ones that inputMethodExecutor below turns into
        // changeNobilityDanmakuVisibility(true) and changeNobilityDanmakuVisibility(false).
        @Override
        public void onShowChanged(boolean shown) {
          if (shown) {
            ChatInputMethodCmd noblyMsgMaginCmd = new ChatInputMethodCmd();
            noblyMsgMaginCmd.cmdId = 1;
            sendCommand(noblyMsgMaginCmd);
          } else {
            ChatInputMethodCmd noblyMsgMaginCmd = new ChatInputMethodCmd();
            noblyMsgMaginCmd.cmdId = 2;
            sendCommand(noblyMsgMaginCmd);
          }
        }
      };

  /**
   * 监听聊天事件
   */
  private OnChatListener chatListener = new OnChatListener() {
    @Override
    public void onChatEvent(ChatEvent event) {
      // Chat events from ChatService are dropped while no logic is loaded.
      ChatViewLogic chatViewLogic = getRoomLogic();
      if (chatViewLogic != null) {
        chatViewLogic.postChatEvent(event);
      }
    }
  };

  private AudioPanelController.AudioChatProxy audioChatProxy = new AudioPanelController.AudioChatProxy() {
    @Override
    public void sendAudioChat(int requestType, String subCommand, String extInfo) {
      // Sends only when both ChatService and its AudioChatSender exist; otherwise the request is
      // dropped without notice.
      ChatService chatService = getService(ChatService.class);
      if (chatService != null) {
        AudioChatSender audioChatSender = chatService.getAudioChatSender();
        if (audioChatSender != null) {
          audioChatSender.sendAudioChat(requestType, subCommand, extInfo);
        }
      }
    }
  };

  private AudioChatChecker.NotifyAudioChatOpen audioChatOpenNotifier = new AudioChatChecker.NotifyAudioChatOpen() {


    @Override
    public void onChatStateResult(boolean cameraShow, boolean micShow) {
      // Receives the answer to checkAudioChatOpen, which onPluginRelease calls, and rebroadcasts
      // it as an AudioChatChangeCmd carrying the camera and mic flags.
      AudioChatChangeCmd event = new AudioChatChangeCmd();
      event.cameraEnabled = cameraShow;
      event.micEnabled = micShow;
      sendCommand(event);
    }
  };

  private UICmdExecutor<MediaPlayerCmd> mediaPlayerExecutor = new UICmdExecutor<MediaPlayerCmd>() {
    @Override
    public void execute(MediaPlayerCmd cmd) {
      // Id 2 carries a touch on the player, and only ACTION_UP hides the chat input, so down and
      // move events are ignored. Id 6 needs a non-null cacheKey, which is passed to
      // sendSystemMessage.
      if (cmd != null && 2 == cmd.cmdId) {
        if (null != cmd.touchEvent && MotionEvent.ACTION_UP == cmd.touchEvent.getAction()) {
          ChatViewLogic chatViewLogic = getRoomLogic();
          if (chatViewLogic != null) {
            chatViewLogic.hideChatInput();
          }
        }
      } else if (cmd != null && 6 == cmd.cmdId
          && cmd.cacheKey != null) {
        ChatViewLogic chatViewLogic = getRoomLogic();
        if (chatViewLogic != null) {
          chatViewLogic.sendSystemMessage(cmd.cacheKey);
        }
      }
    }
  };
  /**
   * 命令出发监听
   */
  private UICmdExecutor<ChatViewCmd> chatViewExecutor = new UICmdExecutor<ChatViewCmd>() {
    @Override
    public void execute(ChatViewCmd cmd) {
      // Only ids 1 and 3 act. Ids 2 and 5, which logicNotify sends, fall to the default branch
      // here.
      switch (cmd.cmdId) {
        case 1:
          if (cmd.chatEvent != null) {
            ChatViewLogic chatViewLogic = getRoomLogic();
            if (chatViewLogic != null) {
              chatViewLogic.postChatEvent(cmd.chatEvent);
            }
          }
          break;
        case 3:
          ChatViewLogic chatViewLogic = getRoomLogic();
          if (chatViewLogic != null) {
            chatViewLogic.hideChatInput();
          }
          break;
        default:
          break;
      }
    }
  };

  private UICmdExecutor<RoomUserCmd> roomUserExecutor = new UICmdExecutor<RoomUserCmd>() {
    @Override
    public void execute(RoomUserCmd cmd) {
      // Only id 2 refreshes the chat background.
      if (cmd.cmdId == 2) {
        ChatViewLogic chatViewLogic = getRoomLogic();
        if (chatViewLogic != null) {
          chatViewLogic.updateChatBackground();
        }
      }
    }
  };

  /**
   * 监听连麦
   */
  private UICmdExecutor<LinkMicViewVisibleCmd> linkMicExecutor =
      new UICmdExecutor<LinkMicViewVisibleCmd>() {
        @Override
        public void execute(LinkMicViewVisibleCmd cmd) {
          ChatViewLogic chatViewLogic = getRoomLogic();
          // Maps ids to showChatView arguments: ids 1 and 4 give (true, false), id 2 gives (false,
          // false) and id 3 gives (true, true). Any other id does nothing.
          if (cmd.cmdId == 1) {
            // 收到显示连麦窗口的消息，聊天互动框设置为小框样式
            if (chatViewLogic != null) {
              LogUtil.e("LinkMic", "receive LINK_MIC_VIEW_SHOW msg, just set output chat view small");
              chatViewLogic.showChatView(true, false);
            }

          } else if (cmd.cmdId == 2) {
            if (chatViewLogic != null) {
              LogUtil.e(
                  "LinkMic", "receive LINK_MIC_VIEW_CLOSE msg, just set output chat view origin");
              chatViewLogic.showChatView(false, false);
            }

          } else if (cmd.cmdId == 3) {
            if (chatViewLogic != null) {
              chatViewLogic.showChatView(true, true);
            }

          } else if (cmd.cmdId == 4) {
            if (chatViewLogic != null) {
              chatViewLogic.showChatView(true, false);
            }
          }
        }
      };

  /**
   * 键盘弹出
   */
  private UICmdExecutor<ChatInputMethodCmd> inputMethodExecutor = new UICmdExecutor<ChatInputMethodCmd>() {

    @Override
    public void execute(ChatInputMethodCmd cmd) {
      // Id 1 passes true and id 2 passes false, matching what inputMethodShower sends when the
      // keyboard shows or hides.
      if (cmd.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().changeNobilityDanmakuVisibility(true);
        }
      } else if (cmd.cmdId == 2) {
        if (getRoomLogic() != null) {
          getRoomLogic().changeNobilityDanmakuVisibility(false);
        }
      }
    }
  };
  private UICmdExecutor<WholeUiCmd> wholeUiExecutor = new UICmdExecutor<WholeUiCmd>() {
    @Override
    public void execute(WholeUiCmd cmd) {
      // Id 11 goes to the onChatKeyboardChanged hook without touching the logic. Ids 13 and 14
      // call adjustBottomViewHeight with true and false respectively, each with the command's
      // showRank flag.
      if (cmd.cmdId == 11) {
        onChatKeyboardChanged(cmd.showCountdown);
      } else if (cmd.cmdId == 13) {
        if (getRoomLogic() != null) {
          getRoomLogic().adjustBottomViewHeight(true, cmd.showRank);
        }
      } else if (cmd.cmdId == 14) {
        if (getRoomLogic() != null) {
          getRoomLogic().adjustBottomViewHeight(false, cmd.showRank);
        }
      }
    }
  };

  private UICmdExecutor<OfficialRoomCommandBubbleCmd> bubbleExecutor =
      new UICmdExecutor<OfficialRoomCommandBubbleCmd>() {
        @Override
        public void execute(OfficialRoomCommandBubbleCmd cmd) {
          // Every bubble command reaches the logic: id 1 passes true, and any other id passes
          // false.
          if (getRoomLogic() != null) {
            getRoomLogic().changeChatViewMarginTop(cmd.cmdId == 1);
          }
        }
      };

  /**
   * Empty here, and protected so that a subclass can react to WholeUiCmd id 11 and its
   * showCountdown flag.
   */
  protected void onChatKeyboardChanged(boolean visible) {

  }
  /**
   * Turns logic notifications into outgoing commands or ChatService calls. A touch becomes
   * ChatViewCmd id 2, and a non-null privilege event becomes PrivilegeCmd id 2. Sent text goes to
   * ChatService.sendTextMessage and is dropped when the service is missing.
   */
  private ChatViewLogic.OnChatViewLogicNotify logicNotify =
      new ChatViewLogic.OnChatViewLogicNotify() {
        @Override
        public void onChatTouched() {
          ChatViewCmd chatCmd = new ChatViewCmd();
          chatCmd.cmdId = 2;
          sendCommand(chatCmd);
        }

        @Override
        public void onPrivilegeEvent(PrivilegeEvent event) {
          if (event != null) {
            PrivilegeCmd privilegeCmd = new PrivilegeCmd();
            privilegeCmd.cmdId = 2;
            privilegeCmd.privilegeEvent = event;
            sendCommand(privilegeCmd);
          }
        }

        @Override
        public void onMessageSent(String text) {
          ChatService chatService = getService(ChatService.class);
          if (chatService != null) {
            chatService.sendTextMessage(text);
          }
        }

        @Override
        public void onBackgroundChanged(int change) {
          // The change value travels as chatEvent.arg in ChatViewCmd 5.
          ChatViewCmd chatViewCmd = new ChatViewCmd();
          chatViewCmd.cmdId = 5;
          chatViewCmd.chatEvent = new ChatEvent();
          chatViewCmd.chatEvent.arg = change;
          sendCommand(chatViewCmd);
        }
      };
  /**
   * 处理录制的展示
   */
  private UICmdExecutor<RecordCmd> recordExecutor = new UICmdExecutor<RecordCmd>() {
    @Override
    public void execute(RecordCmd uiCmd) {
      // Id 0 sets the output chat state to 4 and id 1 resets it to 0; other ids are ignored.
      if (uiCmd.cmdId == 0) {
        if (getRoomLogic() != null) {
          getRoomLogic().setOutputChatState(4);
        }
      } else if (uiCmd.cmdId == 1) {
        if (getRoomLogic() != null) {
          getRoomLogic().setOutputChatState(0);
        }
      }
    }
  };

  @Override
  public void onInit() {
    // Loading the logic first lets getRoomLogic() return it for the wiring below.
    registerLogic();
    ChatViewLogic chatViewLogic = getRoomLogic();
    if (chatViewLogic != null) {
      chatViewLogic.setNotifyListener(logicNotify);
      chatViewLogic.setGiftDataProxy(new GiftDataHelper(getService(GiftService.class)).getProxy());
      chatViewLogic.setInputMethodShower(inputMethodShower);
      chatViewLogic.setAudioChatProxy(audioChatProxy);
    }
    ChatService chatService = getService(ChatService.class);
    if (chatService != null) {
      chatService.addChatListener(chatListener);
      // isFinished lives on the shared room context, so the recent-messages request runs once per
      // context, and only for room types 0 and 2. Other room types leave the flag false.
      if (!getRoomContext().isFinished) {
        if (getRoomContext().roomType == 0
            || 2 == getRoomContext().roomType) {
          chatService.requestRecentMsgs();
          getRoomContext().isFinished = true;
        }
      }
      // Cross-links audio chat: the sender reports state to the logic's listener, and the logic
      // receives the sender's list-change listener. This needs both the logic and the sender.
      AudioChatSender audioChatSender = chatService.getAudioChatSender();
      if (chatViewLogic != null && audioChatSender != null) {
        audioChatSender.setAudioChatStateListener(chatViewLogic.getAudioChatStateListener());
        chatViewLogic.dispatchAudioChatListChange(audioChatSender.getListChangeListener());
      }
    }
    // Executors go in last, after the logic has its callbacks.
    registerCmd(ChatViewCmd.class, chatViewExecutor);
    registerCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    registerCmd(RoomUserCmd.class, roomUserExecutor);
    registerCmd(RecordCmd.class, recordExecutor);
    registerCmd(LinkMicViewVisibleCmd.class, linkMicExecutor);
    registerCmd(WholeUiCmd.class, wholeUiExecutor);
    registerCmd(ChatInputMethodCmd.class, inputMethodExecutor);
    registerCmd(OfficialRoomCommandBubbleCmd.class, bubbleExecutor);
  }

  /**
   * Overridable hook that chooses which logic class is loaded. onInit calls it before any other
   * step.
   */
  protected void registerLogic() {
    loadLogic(ChatViewLogic.class);
  }

  @Override
  public void onCreateInit() {
    super.onCreateInit();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop() {
    // Undoes onInit: the chat listener and all eight executors are removed before the logic is
    // released.
    ChatService chatService = getService(ChatService.class);
    if (chatService != null) {
      chatService.removeChatListener(chatListener);
    }
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    unregisterCmd(RoomUserCmd.class, roomUserExecutor);
    unregisterCmd(RecordCmd.class, recordExecutor);
    unregisterCmd(LinkMicViewVisibleCmd.class, linkMicExecutor);
    unregisterCmd(WholeUiCmd.class, wholeUiExecutor);
    unregisterCmd(ChatInputMethodCmd.class, inputMethodExecutor);
    unregisterCmd(OfficialRoomCommandBubbleCmd.class, bubbleExecutor);
    releaseLogic();
  }

  @Override
  public void onRoomLeave() {
    super.onRoomLeave();
  }

  @Override
  public void onActivityResume() {
    ChatService chatService = getService(ChatService.class);
    if (chatService != null) {
      chatService.removeChatListener(chatListener);
    }
    unregisterCmd(ChatViewCmd.class, chatViewExecutor);
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerExecutor);
    unregisterCmd(RoomUserCmd.class, roomUserExecutor);
    unregisterCmd(RecordCmd.class, recordExecutor);
    unregisterCmd(LinkMicViewVisibleCmd.class, linkMicExecutor);
    unregisterCmd(WholeUiCmd.class, wholeUiExecutor);
    unregisterCmd(ChatInputMethodCmd.class, inputMethodExecutor);
    unregisterCmd(OfficialRoomCommandBubbleCmd.class, bubbleExecutor);
    releaseLogic();
  }

  @Override
  public void onPluginRelease() {
    // The result comes back through audioChatOpenNotifier as an AudioChatChangeCmd. Nothing is
    // checked when no logic is loaded.
    if (getRoomLogic() != null) {
      getRoomLogic().checkAudioChatOpen(audioChatOpenNotifier);
    }
  }

}
