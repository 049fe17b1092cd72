/*
 * Links chat input-method commands to EnterRoomEffectLogic's privilege-block margin, and in
 * onRoomLeave shows a toast passed in the launching intent. onInit loads the logic and registers
 * the handler, onActivityResume unregisters the handler and releases the logic, and onActivityStop
 * releases the logic again.
 */
package com.tencent.now.app.room.bizplugin.enterroompeffectplugin;

import android.app.Activity;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.ChatInputMethodCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

@PushAllConfigAn(value="EnterRoomEffectPlugin")
public class EnterRoomEffectPlugin extends BaseBizPlugin<EnterRoomEffectLogic>
{
  private UICmdExecutor<ChatInputMethodCmd> chatInputCmdExecutor = new UICmdExecutor<ChatInputMethodCmd>()
  {
    @Override
    public void execute(ChatInputMethodCmd paramChatInputMethodCmd)
    {
      // Command 1 raises the margin and 2 lowers it. getRoomLogic is checked for null first, so
      // commands that arrive after release are dropped.
      if (paramChatInputMethodCmd.cmdId == 1)
      {
        if (EnterRoomEffectPlugin.this.getRoomLogic() != null)
          EnterRoomEffectPlugin.this.getRoomLogic().updatePrivilegeBlockMargin(true);
      }
      else if ((paramChatInputMethodCmd.cmdId == 2) && (EnterRoomEffectPlugin.this.getRoomLogic() != null))
      {
        EnterRoomEffectPlugin.this.getRoomLogic().updatePrivilegeBlockMargin(false);
      }
    }
  };

  @Override
  public void onInit()
  {
    loadLogic(EnterRoomEffectLogic.class);
    registerCmd(ChatInputMethodCmd.class, this.chatInputCmdExecutor);
  }

  @Override
  public void onActivityResume()
  {
    unregisterCmd(ChatInputMethodCmd.class, this.chatInputCmdExecutor);
    releaseLogic();
  }

  @Override
  public void onActivityStart()
  {
    super.onActivityStart();
  }

  @Override
  public void onActivityStop()
  {
    releaseLogic();
  }

  @Override
  public void onCreateInit()
  {
    super.onCreateInit();
  }

  @Override
  public void onRoomLeave()
  {
    super.onRoomLeave();
    try
    {
      // getContext is cast to Activity. A failure here, such as a context that is not an Activity,
      // is caught and only logged. A missing or blank toast extra shows nothing.
      String str = ((Activity)getContext()).getIntent().getStringExtra("toast");
      if (!StringUtil.isBlank(str))
        UIUtil.showToast(str, true, 2);
    }
    catch (Exception localException)
    {
      LogUtil.d("EnterRoomEffectPlugin", "show enter room toast error", localException);
    }
  }
}
