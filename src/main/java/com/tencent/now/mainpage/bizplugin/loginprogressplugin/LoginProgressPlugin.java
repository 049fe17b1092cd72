/*
 * Shows a progress dialog that the user cannot dismiss when the host calls onLowMemory. The dialog
 * is closed by onEvent, by onLayoutReady, by onRelease, or by a ten-second timeout. progressDialog
 * is the state all these callbacks share: each new dialog cancels the previous one first. Once the
 * layout is ready, the plugin also schedules a report of the notification permission state five
 * seconds later. showMessage opens a one-button dialog and is reached through the process callback
 * of extensionHandler.
 */
package com.tencent.now.mainpage.bizplugin.loginprogressplugin;

import android.app.ProgressDialog;
import android.content.Context;

import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.NotificationsUtils;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class LoginProgressPlugin extends BasePlugin {
  /**
   * Replaced on each onLowMemory call and never set back to null in this class. Later cancel calls
   * therefore act on the most recent dialog, even if it was already closed.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onInit() {

  }

  @Override
  public void onRelease() {
    if (progressDialog != null) {
      progressDialog.cancel();
    }

  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    LogUtil.i("LoginProgressPlugin", "login begin in livemain activity");
    // Every UI path repeats this check, because building or touching a dialog on a missing or
    // finishing activity cannot show anything useful.
    if (getActivity() == null || getActivity().isFinishing()) {
      LogUtil.i("LoginProgressPlugin", "MainActivty is destroyed!");
      return;
    }
    // The previous dialog is cancelled before its reference is overwritten; otherwise it would
    // stay on screen with nothing left to close it.
    if (progressDialog != null) {
      progressDialog.cancel();
    }


    progressDialog = new ProgressDialog(getActivity());
    // Back presses cannot close the dialog, so only the cancel paths in this class remove it.
    progressDialog.setCancelable(false);
    progressDialog.show();
    // The custom layout is set after show(), because a ProgressDialog builds its own content when
    // it is first shown and would replace a layout set earlier.
    progressDialog.setContentView(R.layout.loading_progress_dialog);
    // The timeout is 10 * 1000 = 10000 ms. The runnable reads the field when it runs, so if
    // onLowMemory ran again meanwhile, it cancels the newer dialog early.
    ThreadCenter.postDelayedUITask(null, new Runnable() {
      @Override
      public void run() {
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        if (progressDialog != null) {
          progressDialog.cancel();
        }
      }
    }, 10 * 1000);
  }

  @Override
  public void onEvent(int type, String msg) {
    super.onEvent(type, msg);
    LogUtil.i("LoginProgressPlugin", "onLoginFail in livemain activity");
    if (getActivity() == null || getActivity().isFinishing()) {
      LogUtil.i("LoginProgressPlugin", "MainActivty is destroyed!");
      return;
    }

    if (progressDialog != null) {
      // An IllegalArgumentException from cancel is ignored here, so this callback ends normally.
      try {
        progressDialog.cancel();
      } catch (IllegalArgumentException e) {
      }
    }

  }


  @Override
  public void onLayoutReady() {
    super.onLayoutReady();
    LogUtil.i("LoginProgressPlugin", "onLoginSucceed in livemain activity");

    if (getActivity() == null || getActivity().isFinishing()) {
      LogUtil.i("LoginProgressPlugin", "MainActivty is destroyed!");
      return;
    }
    // Same cancel as in onEvent, but a thrown IllegalArgumentException is logged rather than
    // dropped.
    try {
      if (progressDialog != null) {
        progressDialog.cancel();
      }
    } catch (IllegalArgumentException e) {
      LogUtil.logException(e);
    }
    // Runs 5 * 1000 = 5000 ms later. The activity is checked again inside the runnable because it
    // may have finished during the wait.
    ThreadCenter.postDelayedUITask(new Runnable() {

      @Override
      public void run() {

        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        int open = NotificationsUtils.isNotificationEnabled(getActivity());
        ReportTask task =
          new ReportTask().setModule("push").setAction("openState").put("obj1", open);
        task.send();

        LogUtil.e("LoginProgressPlugin", "[report] push openState " + open);
      }
    }, 5 * 1000);

  }



  /**
   * Only process does work: it reads the "msg" entry, with an empty string as the default, and
   * passes it to showMessage.
   */
  private ExtensionBaseImpl extensionHandler = new ExtensionBaseImpl() {
    @Override
    public void onCreate(Context ctx) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void process(ExtensionData extra) {
      showMessage(extra.getString("msg", ""));
    }
  };


  /**
   * The string goes in as the dialog message, with no title, a single button labelled from
   * R.string.btn_know, and a null listener for that button.
   */
  public void showMessage(String xml) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      QQCustomDialog dlg =
        NowDialogUtil.createDialog(getActivity(), null, xml,
          getActivity().getString(R.string.btn_know),
          null);
      dlg.show();

    }
  }


}
