/*
 * Room plugin that loads GameLogic and handles chat-view commands. A command with id 2 posts a
 * UserLikeEvent on EventCenter, built from the room context. On exit it unregisters the executor
 * and releases the logic.
 */
package com.tencent.now.app.room.bizplugin.gameplugin;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.UserLikeEvent;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn(value = "GamePlugin")
public class GamePlugin extends BaseBizPlugin<GameLogic> {

  @Override
  public void onInit() {
    loadLogic(GameLogic.class);
    registerCmd(ChatViewCmd.class, chatViewCmdExecutor);
    setupListeners();
  }

  private void setupListeners() {
  }

  @Override
  public void onExitRoom() {
    unregisterCmd(ChatViewCmd.class, chatViewCmdExecutor);
    releaseLogic();
  }

  private UICmdExecutor<ChatViewCmd> chatViewCmdExecutor = new UICmdExecutor<ChatViewCmd>() {
    @Override
    public void execute(ChatViewCmd cmd) {
      if (cmd == null) return;
      // Only id 2 is handled, and only while a room context exists. likeCount gets the anchor uid
      // and likeTotal gets the main room id.
      switch (cmd.cmdId) {
        case 2:
          if (getRoomContext() != null) {
            UserLikeEvent likeEvent = new UserLikeEvent();
            likeEvent.likeCount = getRoomContext().getAnchorUid();
            likeEvent.likeTotal = getRoomContext().getMainRoomId();
            EventCenter.post(likeEvent);
          }
          break;
      }
    }
  };
}
