/*
 * Ends the room session in response to two events: an explicit exit event, or a switch to a game
 * id this build rejects. Both paths show a prompt through RoomExitHelper. Once the user exits,
 * both call the listener's onLogicEnd, which sends a whole-UI command through the deliverer that
 * the owning plugin sets and clears. When no deliverer is set, the command is dropped.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.extroom.roomframework.common.IRoomLogicListener;
import com.tencent.extroom.roomframework.common.event.ExtRoomExitEvent;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.SwitchGameEvent;
import com.tencent.now.od.ui.common.exitRoom.RoomExitHelper;

/**
 * 用户退出房间相关
 */

public class ODExitRoomLogic extends BaseRoomLogic{

  private IRoomLogicListener roomLogicListener;
  ODUICommandDeliver uiCommandDeliver;
  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    // Both callbacks send a WholeUiCmd with cmdId 1. Only onLogicEnd also sets showHeader, and
    // each callback skips sending while the deliverer is null.
    roomLogicListener = new IRoomLogicListener() {
      @Override
      public void onLogicStart() {
        if (uiCommandDeliver != null) {
          WholeUiCmd extRoomUiCmd = new WholeUiCmd();
          extRoomUiCmd.cmdId = 1;
          uiCommandDeliver.deliver(extRoomUiCmd);
        }
      }

      @Override
      public void onLogicEnd() {
        if (uiCommandDeliver != null) {
          WholeUiCmd extRoomUiCmd = new WholeUiCmd();
          extRoomUiCmd.cmdId = 1;
          extRoomUiCmd.showHeader = true;
          uiCommandDeliver.deliver(extRoomUiCmd);
        }
      }
    };

    // 收到退出房间事件时，提示后退出房间
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object param) {
        // The cast throws ClassCastException if a parameter of any other type reaches this
        // handler.
        ExtRoomExitEvent event = (ExtRoomExitEvent) param;
        onRoomExitEvent(event);
      }

      public void onRoomExitEvent(ExtRoomExitEvent event) {
        // The tip text is resolved from this logic's own context, not from the event.
        String tip = RoomExitHelper.getExitTip(ODExitRoomLogic.this.context);
        RoomExitHelper.exitRoom(ODExitRoomLogic.this.context, tip,
            new RoomExitHelper.DoRoomExit() {
              @Override
              public void onRoomExit() {
                roomLogicListener.onLogicEnd();
              }
            });
      }
    });

    // 切换到当前版本不支持的游戏时，提示后退出房间
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object param) {
        SwitchGameEvent event = (SwitchGameEvent) param;
        onSwitchGameEvent(event);
      }

      public void onSwitchGameEvent(SwitchGameEvent event) {
        // Valid game ids need no action here, so nothing happens for them.
        boolean isValid = GameLogicUtil.isValidGameId(event.gameId);
        if (!isValid) {
          // 游戏id不合法，建议退出房间
          String oldVersionTip = event.oldVersion;
          // isEmpty treats both null and an empty string as missing, so in either case the
          // built-in message is used instead.
          if (TextUtils.isEmpty(oldVersionTip)) {
            oldVersionTip = "你的版本暂不支持该玩法，请下载最新版本体验。";
          }
          RoomExitHelper.showExitDialog(ODExitRoomLogic.this.context, oldVersionTip,
              new RoomExitHelper.DoRoomExit() {
                @Override
                public void onRoomExit() {
                  roomLogicListener.onLogicEnd();
                }
              });
        }
      }
    });

  }

  @Override
  public void unInit() {
    super.unInit();
  }

  /**
   * Set by ODExitRoomPlugin in initLogic and cleared in its onDestroy, so commands are only sent
   * through a live plugin.
   */
  public void setUiCommandDeliver(ODUICommandDeliver uiCommandDeliver) {
// ODExitRoomPlugin calls this from its onInit right after loadLogic, passing a deliverer that
// forwards to its sendCommand.
this.uiCommandDeliver = uiCommandDeliver;
  }

  public void clearUiCommandDeliver() {
    this.uiCommandDeliver = null;
  }
}
