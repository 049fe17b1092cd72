/*
 * Handles startup, back-key and pause duties for a page. onInit marks a performance start and may
 * show an update dialog requested by an intent extra. It then switches some devices to software
 * rendering, dispatches a splash jump URL unless the bundle says it was already followed, kills a
 * named process, and reports the notification state. onBackPressed quits only on a second press
 * within two seconds. onPause may offer a one-time rating dialog, adds a crash-report note and
 * marks the performance end. onLayoutReady runs any pending offline push data.
 */
package com.tencent.now.mainpage.bizplugin.miscellaneousplugin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torbenex.Outsource;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.NotificationsUtils;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.QuitAppEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.pushpump.OfflinePushHelper;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.tool.PerfMonitor;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiscellaneousPlugin extends BasePlugin {
  /**
   * Non-null while an update dialog exists, so showUpdateDialog will not build a second one. Both
   * buttons reset it to null.
   */
  private QQCustomDialog updateDialog;

  @Override
  public void onInit() {
    PerfMonitor.getInstance().markStart();
    // Any exception from reading the intent is dropped, so the rest of onInit still runs.
    try {
      if (getActivity() != null && getActivity().getIntent() != null) {
        if (getActivity().getIntent().getBooleanExtra("isShowUpdataDialog", false)) {
          showUpdateDialog();
        }
      }
    } catch (Exception e) {
    }
    disableHardwareAcceleration();

    LogUtil.e("MiscellaneousPlugin",
      "open/tk " + AppRuntime.getAccountInfo().getOpenId() + ", ***");

    if (getActivity() != null && getActivity().getIntent() != null) {
      // A missing bundle counts as "no jump done yet", so the intent's splash_jump_url is
      // dispatched whenever it is non-empty.
      boolean didSplashJump = getBundle() != null && getBundle().getBoolean("did_splash_jump", false);
      if (!didSplashJump) {
        String url = getActivity().getIntent().getStringExtra("splash_jump_url");
        if (!TextUtils.isEmpty(url)) {
          AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
        }
      }
    }
    onStartupHook();

    AppUtils.process.killProcess("com.tencent.now:account");

    int open = NotificationsUtils.isNotificationEnabled(getActivity());
    ReportTask task =
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("system_notification")
        .setAction("enable").put("obj1", open);
    task.send();
  }

  @Override
  public void onRelease() {

  }

  /**
   * Starts at 0, so the first press is always more than 2000 ms later and only shows the toast.
   */
  private long lastBackTime = 0;

  @Override
  public boolean onBackPressed() {
    // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 differs by
    // 1500, which is not more than 2000, so the close report is sent, QuitAppEvent is posted and
    // the method returns true. A press at 12500 instead would show the toast again.
    if (System.currentTimeMillis() - lastBackTime > 2000) {
      UIUtil.showToast(R.string.exit_prompt_wording, false);
      lastBackTime = System.currentTimeMillis();
      return false;
    } else {
      new ReportTask().setModule("client").setAction("close").send();
      EventCenter.post(new QuitAppEvent());
      return true;
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    showRateDialog();
    Outsource.IAppApiDef.setEnabled(false);
    // The key includes the current milliseconds, so each pause adds a new crash-report entry
    // instead of overwriting the last one.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
    Date data = new Date();
    String dateStr = sdf.format(data);
    CrashReport.putUserData(AppRuntime.getContext(), "onResume" + System.currentTimeMillis(),
      getClass().getSimpleName() + dateStr + "\r\n");
    PerfMonitor.getInstance().markEnd();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the request and result codes are forwarded; the data intent is not passed on.
    Outsource.IAppApiDef.onActivityResult(requestCode, resultCode);
  }

  private void showUpdateDialog() {
    if (getActivity() == null) {
      return;
    }
    if (updateDialog == null) {
      updateDialog = NowDialogUtil.createDialog(getActivity(),
        null, getActivity().getString(R.string.update_wording),
        getActivity().getString(R.string.cancel),
        getActivity().getString(R.string.update_now_wording), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Clearing the field lets a later call create the dialog again.
            dialog.dismiss();
            updateDialog = null;
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The activity may be gone by the time the button is clicked, so the click does
            // nothing then.
            if (getActivity() == null) {
              return;
            }
            String mUrl = getActivity().getString(R.string.update_url);
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            getActivity().startActivity(intent);
            dialog.dismiss();
            updateDialog = null;
          }
        });
      updateDialog.show();
    }
  }

  // Falls back to software rendering on devices and old SDKs with hardware acceleration problems.
  private void disableHardwareAcceleration() {
    // && binds tighter than ||, so each name check pairs with its own SDK limit (16, 19 or 18).
    // Devices that match none of them fall to the general SDK ≤ 16 branch. The root view is the
    // first child of the content frame; if there is no child, nothing changes.
    if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT <= 16 ||
      "K2-L".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT <= 19 ||
      "Lenovo A788t".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT <= 18) {
      View rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
      if (rootView != null) {
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LogUtil.d("bugfix-HardwareAcc", "Close hardware accelerate, result %b",
          rootView.getLayerType() == View.LAYER_TYPE_SOFTWARE);
      }
    } else if (Build.VERSION.SDK_INT <= 16) {
      View rootView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
      if (rootView != null) {
        rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LogUtil.d("Below_4.1SDK", "Close hardware accelerate, result %b",
          rootView.getLayerType() == View.LAYER_TYPE_SOFTWARE);
      }
    }
  }

  private void showRateDialog() {
    if (getActivity() == null) {
      return;
    }
    // Three conditions must all hold: the app config allows the dialog, showRankDialog is still
    // true (its default) and enterRoomTimes is at least 3. For example, 2 entries shows nothing
    // and 3 entries shows it.
    int enterTimes = MultiProcessStorageCenter.getInt("enterRoomTimes", 0);
    boolean showRankDialog =
      MultiProcessStorageCenter.getBoolean("showRankDialog", true);
    if (AppConfig.isRateDialogEnabled() && showRankDialog && enterTimes >= 3) {
      // The flag is cleared before showing, so later pauses skip the dialog even if it is closed
      // without a choice, unless something sets the flag back to true.
      MultiProcessStorageCenter.putBoolean("showRankDialog", false);
      NowDialogUtil.createDialog(getActivity(), null,
        "\u6211\u4eec\u670d\u52a1\u7684\u4e0d\u65ad\u63d0\u5347\u79bb\u4e0d\u5f00\u7684\u4f60\u9f13\u52b1\uff0c\u7ed9NOW\u597d\u8bc4\u5427!",
        "\u4ee5\u540e\u518d\u8bf4",
        "\u9a6c\u4e0a\u5c31\u53bb", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            new ReportTask().setModule("appstore_cancel").setAction("click").send();
          }
        }, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (getActivity() == null) {
              return;
            }
            // Opens a market details URI built from this app's package name. setPackage(null)
            // leaves the choice of handling app open.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(null);
            getActivity().startActivity(intent);
            new ReportTask().setModule("appstore_go").setAction("click").send();
          }
        }).show();
      // Counted once per showing, separately from the two button reports.
      new ReportTask().setModule("appstore_pv").setAction("view").send();

    }
  }

  private void onStartupHook() {
  }

  @Override
  public void onLayoutReady() {
    super.onLayoutReady();
    // execute runs only when pending push data exists.
    if (AppRuntime.getComponent(OfflinePushHelper.class).hasPushData()) {
      AppRuntime.getComponent(OfflinePushHelper.class).execute();
    }
    // Only looks up the location component; the returned instance is not kept.
    RuntimeCenter.getComponent(TLocationManager.class);
  }
}
