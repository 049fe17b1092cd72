/*
 * Adds the chat button to a container from the ExtensionData and handles taps on it. As in the
 * other extensions, process keeps one ChatExtImpl per data object under "impl". For "cmd", 0
 * builds the button, with background and size chosen from the app flavor and "room_type", and 2
 * swaps the background. A tap must pass guest, phone-certification and send-block checks before it
 * posts OperatorEvent(0) and sends a report that depends on the anchor flag.
 */
package com.tencent.now.app.room.bizplugin.operatorplugin.ext;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.bizplugin.operatorplugin.PictureWord;
import com.tencent.now.app.userverify.PhoneCertificationMgr;
import com.tencent.now.app.userverify.PhoneCertificationText;
import com.tencent.now.framework.report.CommonReportHelper;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.room.MsgInterceptProvider;
import com.tencent.room.R;

public class ChatExt implements IExtension {

  Context context;

  @Override
  public void onCreate(Context context) {
    this.context = context;
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void process(ExtensionData data) {
    ChatExtImpl impl = data.getObject("impl");
    if (impl == null) {
      impl = new ChatExtImpl();
      data.putObject("impl", impl);
    }

    impl.handleCommand(context, data);
  }

  public static class ChatExtImpl implements View.OnClickListener {

    View view;

    boolean anchor;

    public void handleCommand(Context context, ExtensionData data) {
      // A missing "cmd" reads as 0xFFFF and, like -1, matches no branch.
      int cmd = data.getInt("cmd", 0xFFFF);
      if (cmd == -1) {
        return;
      }
      if (cmd == 2) {
        int resId = data.getInt("resource", 0);
        if (view != null) {
          view.setBackgroundResource(resId);
        }
      } else if (cmd == 0) {
        FrameLayout container = (FrameLayout) data.get("container");

        // 初始化
        int size = DeviceManager.dip2px(AppRuntime.getContext(), 36);
        view = new View(context);
        // App-flavor checks win over room type: in those flavors room_type is never read and the
        // size stays 36 dp.
        if (AppConfig.isNewsApp()) {
          view.setBackgroundResource(R.drawable.bg_btn_room_chat_news);
        } else if (AppConfig.isKuaibaoApp()) {
          view.setBackgroundResource(R.drawable.bg_btn_room_chat_kuaibao);
        } else {
          int roomType = data.getInt("room_type", 0);
          // Room type 8001 gets the answer-room drawable at 28 dp, 9001 gets the official drawable
          // at 36 dp, and a missing key reads as 0 and gets the default drawable at 36 dp.
          if (roomType == 8001) {
            view.setBackgroundResource(R.drawable.answerroom_chat);
            size = DeviceManager.dip2px(AppRuntime.getContext(), 28);
          } else if (roomType == 9001) {
            view.setBackgroundResource(R.drawable.bg_btn_room_chat_official);
          } else {
            view.setBackgroundResource(R.drawable.bg_btn_room_chat);
          }
        }

        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(size, size);
        vlp.gravity = Gravity.CENTER;
        view.setLayoutParams(vlp);
        view.setOnClickListener(this);
        container.addView(view);
        PictureWord.over(view, R.string.room_bar_chat, 0xFF222222);
        data.putBoolean("view_added", true);

        // anchor later picks the report sent on a tap; it stays false on a new impl when
        // "is_anchor" is absent.
        if (data.get("is_anchor") != null) {
          anchor = data.getObject("is_anchor");
        }
      }
    }

    @Override
    public void onClick(View v) {
      if (AppRuntime.getLoginManager().isGuest()) {
        AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
      } else {
        Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();

        // The certification warning needs a visible activity; with none, the tap falls through to
        // the send-block check.
        if (activity != null && RuntimeCenter.getComponent(PhoneCertificationMgr.class).isForbidden()) {
          RuntimeCenter.getComponent(PhoneCertificationMgr.class).showAlertWarning(activity, PhoneCertificationText.chatAlertWarning, 1);
        } else {
          // disable sending message while key4 == 1
          if (AppRuntime.getComponent(MsgInterceptProvider.class).getAllModelNoSend() == 1) {
            // A blocked send ends with the toast: no OperatorEvent is posted and no report is
            // sent.
            LogUtil.i("MSG_BLOCK", "key4 1, intercept send text msg");
            UIUtil.showToast("系统升级维护中，部分功能将无法正常使用", false, 1);
          } else {
            //clickEvent
            EventCenter.post(new OperatorEvent(0));
            // Anchors report through ReportTask with module video_record and action click_anchor;
            // everyone else reports through CommonReportHelper.reportVideoRecord(0, 0).
            if (anchor) {
              new ReportTask().setModule("video_record").setAction("click_anchor").put("obj1", 0).send();
            } else {
              CommonReportHelper.reportVideoRecord(0, 0);
            }
          }
        }
      }
    }
  }

}
