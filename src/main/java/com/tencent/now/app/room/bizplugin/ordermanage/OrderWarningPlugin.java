/*
 * Shows order punishment notices pushed by the server while the room plugin is active. onInit
 * registers a receiver for push command 99 on the channel, and onActivityStop removes it;
 * registration happens only in onInit. Each push is parsed as an OrderPunishInfo.PunishInfo, and
 * its extinfo text is shown in a dialog on the top visible activity, with a single button.
 */
package com.tencent.now.app.room.bizplugin.ordermanage;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.ilive_punish_svr.OrderPunishInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.framework.component.Component;
import com.tencent.qui.NowDialogUtil;

@PushAllConfigAn(value="OrderWarningPlugin")
public class OrderWarningPlugin extends BaseBizPlugin<BaseRoomLogic>
{
  /**
   * The receiver is bound to command 99, and onPush checks the command again before parsing.
   */
  private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(99, new Channel.OnPush()
  {
    @Override
    public void onPush(int paramInt, byte[] paramArrayOfByte, Bundle paramBundle)
    {
      LogUtil.i("OrderWarningPlugin", " push cmd=" + paramInt + " data is null? " + (paramArrayOfByte == null));
      // A push with no payload, or with any other command, is ignored.
      if ((paramArrayOfByte == null) || (paramInt != 99))
        return;
      OrderPunishInfo.PunishInfo localPunishInfo = new OrderPunishInfo.PunishInfo();
      try
      {
        // A payload that fails to parse throws here; the catch only prints it, so no dialog
        // appears.
        localPunishInfo.mergeFrom(paramArrayOfByte);
        LogUtil.i("OrderWarningPlugin", "mOrderWarning onPush cmd = %s", paramInt + " type=" + localPunishInfo.type.get());
        String str = localPunishInfo.extinfo.get();
        // An empty extinfo gives nothing to show, so the push is logged and dropped.
        if (TextUtils.isEmpty(str))
        {
          LogUtil.e("OrderWarningPlugin", "server message is null....");
          return;
        }
        NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopVisibleActivity(), null, str, "确认", true).show();
      }
      catch (Exception localException)
      {
        ThrowableExtension.printStackTrace(localException);
      }
    }
  });

  @Override
  public void onInit()
  {
    LogUtil.e("OrderWarningPlugin", "to initPluginLogic  ");
    Component.chooseChannel(true).addPushReceiver(this.pushReceiver);
  }

  @Override
  public void onActivityResume()
  {
    LogUtil.e("OrderWarningPlugin", "onCleanRoomUIByOrientation");
  }

  @Override
  public void onActivityStart()
  {
    LogUtil.e("OrderWarningPlugin", "to onEnterRoom");
    super.onActivityStart();
  }

  @Override
  public void onActivityStop()
  {
    LogUtil.e("OrderWarningPlugin", " onExitRoom ");
    // Removing the same receiver object that onInit added stops further pushes from reaching it.
    Component.chooseChannel(true).removePushReceiver(this.pushReceiver);
  }
}
