/*
 * Shows a notice dialog on the top alive activity, using the content and flags carried in the
 * extension data. process first closes any visible float window, then picks either a two-button
 * dialog that can open a web certification page or a one-button acknowledgment dialog. Both
 * dialogs store "is_dialog_show" as true once shown and false from every button handler. A button
 * press may also finish the top activity, depending on the flags and on whether a float window had
 * been showing.
 */
package com.tencent.now.app.room.bizplugin.minorplugin.ext;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.FloatWindowComponent;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class MinorDialogExt implements IExtension {

  private static final String TAG = MinorDialogExt.class.getSimpleName();

  @Override public void onCreate(Context context) {

  }

  /**
   * Missing keys fall back to empty content, no redirect, finish parent and no consumed action, so
   * a bare dispatch shows the acknowledgment dialog and finishes the top activity when it is
   * dismissed.
   */
  @Override public void process(ExtensionData extensionData) {
    String content = extensionData.getString("content", "");
    boolean redirect = extensionData.getBoolean("need_redirect", false);
    boolean finishParent = extensionData.getBoolean("need_finish_parent", true);
    boolean actionConsume = extensionData.getBoolean("action_consume", false);
    LogUtil.i(TAG, "content = " + extensionData.getString("content", ""));
    // The float window state is captured before the window is destroyed because the button
    // handlers use it: if a float window was showing, the top activity is never finished.
    boolean isShowingFloat =
        AppRuntime.getComponent(FloatWindowComponent.class).isShow();
    if (isShowingFloat) {
      AppRuntime.getComponent(FloatWindowComponent.class).destroy();
    }

    LogUtil.i(TAG, "minor ext");

    if (redirect) {
      showCertDialog(content, finishParent, actionConsume, isShowingFloat);
    } else {
      showAckDialog(content, finishParent, actionConsume, isShowingFloat);
    }
  }

  @Override public void onDestroy() {

  }

  /**
   * The cancel and confirm handlers both clear the stored flag and apply the same finish rule, and
   * only confirm opens the certification page first. The top activity is looked up at click time,
   * not when the dialog is built.
   */
  private void showCertDialog(String content, boolean finishParent, boolean actionConsume, boolean isShowingFloatWindow) {

    QQCustomDialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), "提示",
        content,
        "取消",
        "去认证",
        (dialog1, which) -> {
          LogUtil.i(TAG, "cancel, minor current top activity is " + AppRuntime.getActivityMgr().getTopAliveActivity()
              .getClass().getSimpleName());
          StorageCenter.putBoolean("is_dialog_show", false);
          if (!actionConsume && !isShowingFloatWindow && finishParent) {
            LogUtil.i(TAG, "minor current top activity finish");
            AppRuntime.getActivityMgr().getTopAliveActivity().finish();
          }
        },
        (dialog2, which) -> {
          LogUtil.i(TAG, "confirm, minor current top activity is " + AppRuntime.getActivityMgr().getTopAliveActivity()
              .getClass().getSimpleName());
          StorageCenter.putBoolean("is_dialog_show", false);
          openCertPage();
          if (!actionConsume && !isShowingFloatWindow && finishParent) {
            LogUtil.i(TAG, "minor current top activity finish");
            AppRuntime.getActivityMgr().getTopAliveActivity().finish();
          }
        });
    // Outside touches do not dismiss the dialog, and the stored flag is cleared only in the button
    // handlers.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    StorageCenter.putBoolean("is_dialog_show", true);
  }

  private void showAckDialog(String content, boolean finishParent, boolean actionConsume, boolean isShowingFloatWindow) {
    QQCustomDialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopAliveActivity(), "提示", content, "知道了", (dialog1, which) -> {
      LogUtil.i(TAG, "minor current top activity is " + AppRuntime.getActivityMgr().getTopAliveActivity()
          .getClass().getSimpleName());
      StorageCenter.putBoolean("is_dialog_show", false);

      if (!actionConsume && !isShowingFloatWindow && finishParent) {
        LogUtil.i(TAG, "minor current top activity finish");
        AppRuntime.getActivityMgr().getTopAliveActivity().finish();
      }
    });
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    StorageCenter.putBoolean("is_dialog_show", true);
  }

  /**
   * Sends "wx" as the account type when the account type is 1 and "qq" for any other value, then
   * opens the page in WebActivity through the "url" extra.
   */
  private void openCertPage() {
    String appId = "YOUR_GAME_APPID";
    int accountType = AppRuntime.getAccountInfo().getAccountType();
    String url = "https://guardian.example/wap/zk/dist/app_cert.html?" +
        "game_appid=" + appId + "&&account_type=" + (accountType == 1 ? "wx" : "qq");

    StartWebViewHelper.startWebView(AppRuntime.getActivityMgr().getTopAliveActivity(),
        new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), WebActivity.class).putExtra("url", url));
  }
}
