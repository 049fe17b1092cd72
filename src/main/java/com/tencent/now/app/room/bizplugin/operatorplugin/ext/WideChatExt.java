/*
 * Adds a full-width chat entry strip to a room container and turns a tap on it into an
 * OperatorEvent(0). WideChatExt only routes calls: process finds or creates a WideChatExtImpl kept
 * in the ExtensionData and hands it each command. Command 0 inflates the strip, fills its hint
 * from remote config and records whether the user is the anchor, and command 2 swaps the strip's
 * background. A tap is refused when phone certification forbids it or all sends are blocked;
 * otherwise the event is posted and the click reported.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.room.R;

import org.json.JSONObject;

public class WideChatExt
  implements IExtension
{
  Context context;

  @Override
  public void onCreate(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void process(ExtensionData paramExtensionData)
  {
    // Keeping the impl in the data object means a later cmd 2 on the same ExtensionData reaches
    // the strip that cmd 0 created.
    WideChatExtImpl localWideChatExtImpl = (WideChatExtImpl)paramExtensionData.get("impl");
    if (localWideChatExtImpl == null)
    {
      localWideChatExtImpl = new WideChatExtImpl();
      paramExtensionData.putObject("impl", localWideChatExtImpl);
    }
    localWideChatExtImpl.handleCmd(this.context, paramExtensionData);
  }

  public static class WideChatExtImpl
    implements View.OnClickListener
  {
    View rootView;
    boolean isAnchor;

    public void handleCmd(Context paramContext, ExtensionData paramExtensionData)
    {
      // cmd 2 changes the background, 0 creates the chat entry view
      int j = paramExtensionData.getInt("cmd", 65535);
      // Cmd -1, a missing cmd (65535) and any other value do nothing.
      if (j != -1)
      {
        if (j == 2)
        {
          // With no "resource" the value is 0, which clears the background; nothing changes if cmd
          // 0 has not built the strip yet.
          int k = paramExtensionData.getInt("resource", 0);
          if (this.rootView != null)
            this.rootView.setBackgroundResource(k);
        }
        else if (j == 0)
        {
          FrameLayout localFrameLayout = (FrameLayout)paramExtensionData.get("container");
          // With no container the method returns before inflating, and view_added is never set.
          if (localFrameLayout == null)
            return;
          int m = DeviceManager.dip2px(AppRuntime.getContext(), 33.0F);
          this.rootView = LayoutInflater.from(paramContext).inflate(R.layout.game_live_room_wide_chat_ext_layout, null);
          if (this.rootView == null)
            return;
          TextView localTextView = (TextView)this.rootView.findViewById(R.id.wide_chat_hint);
          try
          {
            // The hint comes from the "game_live_chat_hint" key of config "2312". An empty value,
            // or a missing config whose exception is only printed, leaves the layout's own hint
            // text.
            JSONObject localJSONObject = AppRuntime.getCscMgr().getJsonConfig("2312", new JSONObject());
            if (localJSONObject != null)
            {
              String str = localJSONObject.optString("game_live_chat_hint");
              if (!TextUtils.isEmpty(str))
                localTextView.setText(str);
            }
          }
          catch (ConfigNotExistException localConfigNotExistException)
          {
            ThrowableExtension.printStackTrace(localConfigNotExistException);
          }
          // Full container width, 33 dp high (66 px on a density of 2).
          FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, m);
          localLayoutParams.gravity = Gravity.CENTER;
          this.rootView.setLayoutParams(localLayoutParams);
          this.rootView.setOnClickListener(this);
          localFrameLayout.addView(this.rootView);
          paramExtensionData.putBoolean("view_added", true);
          // is_anchor is read only when present, so the flag otherwise stays false.
          if (paramExtensionData.get("is_anchor") != null)
            this.isAnchor = (Boolean)paramExtensionData.get("is_anchor");
        }
      }
    }

    @Override
    public void onClick(View paramView)
    {
      Activity localActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
      // The certification check runs only when a visible activity exists to show its warning on.
      if ((localActivity != null) && (RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()))
      {
        RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(localActivity, PhoneCertificationText.chatAlertWarning, 1);
        return;
      }
      // A value of 1 blocks all sends: the tap only logs and shows a toast.
      if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1)
      {
        LogUtil.i("MSG_BLOCK", "key4 1, intercept send landscape text msg");
        UIUtil.showToast("系统升级维护中，部分功能将无法正常使用", false, 1);
        return;
      }
      EventCenter.post(new OperatorEvent(0));
      // The anchor reports a video_record/click_anchor task with obj1 0; others report through
      // reportVideoRecord(0, 0).
      if (this.isAnchor)
      {
        new ReportTask().setModule("video_record").setAction("click_anchor").put("obj1", 0).send();
        return;
      }
      CommonReportHelper.reportVideoRecord(0, 0);
    }
  }
}
