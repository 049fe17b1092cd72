/*
 * Hosts the pick-medal logic in the room plugin framework. onInit loads the logic, gives it an
 * anchor provider backed by the room context and a keyboard shower that forwards show and hide as
 * ChatInputMethodCmd ids 1 and 2, and registers for player commands. A touch-up on the player
 * closes the picker and the input bar.
 */
package com.tencent.now.app.room.bizplugin.pickmedalplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.uicmd.ChatInputMethodCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.videoroom.widget.InputChatCtrl;

public class PickMedalPlugin extends BaseBizPlugin<PickMedalLogic>
{
  private String logTag = "PickMedalPlugin";
  /**
   * Turns true into command id 1 and false into id 2; the logic calls it whenever the bar's
   * keyboard state changes.
   */
  private InputChatCtrl.OnInputMethodShower inputMethodShower = new InputChatCtrl.OnInputMethodShower()
  {
    public void onShowChanged(boolean paramAnonymousBoolean)
    {
      if (paramAnonymousBoolean)
      {
        ChatInputMethodCmd localChatInputMethodCmd = new ChatInputMethodCmd();
        localChatInputMethodCmd.cmdId = 1;
        PickMedalPlugin.this.sendCommand(localChatInputMethodCmd);
      }
      else
      {
        ChatInputMethodCmd localChatInputMethodCmd = new ChatInputMethodCmd();
        localChatInputMethodCmd.cmdId = 2;
        PickMedalPlugin.this.sendCommand(localChatInputMethodCmd);
      }
    }
  };
  private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>()
  {
    public void execute(MediaPlayerCmd paramAnonymousMediaPlayerCmd)
    {
      // action 1 is MotionEvent.ACTION_UP on the player
      if ((paramAnonymousMediaPlayerCmd != null) && (2 == paramAnonymousMediaPlayerCmd.cmdId) && (paramAnonymousMediaPlayerCmd.touchEvent != null) && (1 == paramAnonymousMediaPlayerCmd.touchEvent.getAction()))
      {
        LogUtil.e(PickMedalPlugin.this.logTag, "ON_PLAYER_TOUCHED");
        PickMedalLogic localPickMedalLogic = PickMedalPlugin.this.getRoomLogic();
        if (localPickMedalLogic != null)
          localPickMedalLogic.hidePickAndInput();
      }
    }
  };

  /**
   * loadLogic must come first, because the calls after it all go through getRoomLogic.
   */
  public void onInit()
  {
    loadLogic(PickMedalLogic.class);
    bindAnchorProvider();
    getRoomLogic().setInputMethodShower(this.inputMethodShower);
    registerCmd(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
  }

  public void bindAnchorProvider()
  {
    if (getRoomLogic() != null)
      getRoomLogic().setCallback(new PickMedalLogic.IPickMedalCallack()
      {
        public long getAnchorUin()
        {
          // Returns 0 when there is no room context, which makes the logic hide the medal icon.
          return PickMedalPlugin.this.getRoomContext() == null ? 0L : PickMedalPlugin.this.getRoomContext().getAnchorUid();
        }
      });
  }

  public void onCreateInit()
  {
    super.onCreateInit();
  }

  public void onActivityStart()
  {
    super.onActivityStart();
  }

  public void onActivityStop()
  {
    // Unregisters the player-command executor that onInit registered.
    unregisterCmd(MediaPlayerCmd.class, this.mediaPlayerCmdExecutor);
  }

  public void onRoomLeave()
  {
    super.onRoomLeave();
  }

  public void onDestroy()
  {
  }
}
