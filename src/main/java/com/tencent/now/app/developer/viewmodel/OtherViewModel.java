/*
 * Holds click handlers for a developer menu; each public method takes the clicked View. Most of
 * them open a developer activity or test page, reset a stored flag, copy a device id, or restart
 * the app. Sending logs works in steps: a dialog picks a day, zipLogsOfDay copies that day's SDK
 * logs into the day's log folder and zips it to log_tmp.zip on an io thread, and on success
 * shareLogToQq sends the zip to a matching share target. release clears the context, after which
 * the methods that check it do nothing.
 */
package com.tencent.now.app.developer.viewmodel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.FileUtils;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.ZlibUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.AppInformationActivity;
import com.tencent.now.app.developer.ConfigDebugActivity;
import com.tencent.now.app.developer.DevFetchLogActivity;
import com.tencent.now.app.developer.FreeFlowActivity;
import com.tencent.now.app.developer.OfflineWebActivity;
import com.tencent.now.app.developer.PatchTestActivity;
import com.tencent.now.app.developer.QuickJumpActivity;
import com.tencent.now.app.developer.RNDebugActivity;
import com.tencent.now.app.room.bizplugin.landscapeplugin.fullscreen.FullScreenButton;
import com.tencent.now.app.startup.LauncherActivity;
import com.tencent.now.mainpage.bizplugin.deeplinkplugin.AnchorNewPlugin;
import com.tencent.proxyinner.activity.FinishActivityEvent;
import com.tencent.qui.NowQQToast;
import com.tencent.wns.client.WnsClientLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;

public class OtherViewModel {

  /**
   * The context used to build dialogs and start activities. It becomes null after release.
   */
  Context context;

  public OtherViewModel(Context context) {
    this.context = context;
  }

  /**
   * Clears the context; afterwards every method that checks it for null does nothing.
   */
  public void release() {
    context = null;
  }


  public void showLogSendDialog(View v) {
    if (context != null) {
      // The position of the picked item becomes the day offset passed to zipLogsOfDay, so this
      // order must match its numbering.
      String[] items = { "今天", "昨天", "前天"};
      AlertDialog.Builder builder = new AlertDialog.Builder(context);

      builder.setTitle("选择要发送的log");
      builder.setItems(items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, final int which) {
          // Zipping runs on an io thread through subscribeOn, and the result arrives on the main
          // thread, where sharing starts an activity.
          Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
              emitter.onNext(zipLogsOfDay(which));
              emitter.onComplete();
            }
          }).observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object result) {
                  // The emitter sends only a Boolean, so this cast holds. A false value means
                  // zipping failed and nothing is shared.
                  handleResult((Boolean) result);
                }

                public void handleResult(final Boolean isSuccess) {
                  if (isSuccess) {
                    shareLogToQq();
                  }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
              });
        }
      });

      Dialog dialogSelect = builder.create();
      // The dialog is dismissed both when an item is picked and when it is cancelled, and either
      // way this posts an event to finish the activity.
      dialogSelect.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          EventCenter.post(new FinishActivityEvent());
        }
      });
      dialogSelect.show();
    }
  }

  /**
   * 压缩指定天数前的Log
   *
   * @param beforeToday day 0:今天 1:昨天 2:前天
   */
  private boolean zipLogsOfDay(int beforeToday) {
    boolean ret = false;
    try {
      // 先清空老的
      File tmpFile = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
      // The archive path is fixed, so only one archive exists at a time and the one shared is
      // always the latest.
      tmpFile.delete();
      // The offset is counted in 24-hour steps from now. For example, 2 gives 2*86,400,000 =
      // 172,800,000 ms, which still fits in an int before being boxed as a Long.
      Long dateTime = System.currentTimeMillis() - 1000 * 3600 * 24 * beforeToday;
      SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
      String formattedDate1 = format1.format(dateTime);
      // The target folder is named in yyyy-MM-dd form, while the SDK log files use yyyyMMdd, which
      // is why two formats are built from the same time.
      String toPath = WnsClientLog.getLogDir().getPath() + "/" + formattedDate1;
      // copy imsdklog QAVSDKlog to String toPath
      String formattedDate2 = new SimpleDateFormat("yyyyMMdd").format(dateTime);
      String log_root_path = FileUtils.getExternalStoragePath() + "/tencent/imsdklogs/com/tencent/now";
      String img_log = "imsdk_" + formattedDate2 + ".log";
      String qav_log = "QAVSDK_" + formattedDate2 + ".log";
      // Earlier copies in the day folder are deleted first, so each run copies fresh files.
      File tmpImgFile = new File(toPath + "/" + img_log);
      tmpImgFile.delete();
      File tmpQavFile = new File(toPath + "/" + qav_log);
      tmpQavFile.delete();
      //copy imsdk log
      FileUtils.copyFile(log_root_path + "/" + img_log,toPath + "/" + img_log);
      //copy qavsdk log
      FileUtils.copyFile(log_root_path + "/" + qav_log,toPath + "/" + qav_log);
      //zip the day's log folder
      ZlibUtil.zipFolder(toPath, WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
      // The result is true only if no step above threw; any exception is printed and gives false.
      ret = true;
    } catch (Exception e) {
      e.printStackTrace();
      ret = false;
    }
    return ret;
  }

  private void shareLogToQq() {
    if (context != null) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain"); // 纯文本
      // These are the activities that accept a text/plain send. If there are none, nothing happens
      // and no toast is shown.
      List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
      if (!resInfo.isEmpty()) {
        boolean isQQ = false;
        for (ResolveInfo resolveInfo : resInfo) {
          // The first target whose package or activity name, lowercased, contains the filter
          // string is chosen, and the intent is pinned to its package.
          if (resolveInfo.activityInfo.packageName.toLowerCase().contains("tencent.mobileqq") ||
              resolveInfo.activityInfo.name.toLowerCase().contains("tencent.mobileqq")) {
            isQQ = true;
            File file = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
            Uri uri = null;
            try {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                uri = FileProvider.getUriForFile(context, "com.tencent.nowod.provider", file);
              } else {
                uri = Uri.fromFile(file);
              }
            } catch (Exception e) {
              LogUtil.e(e);
              uri = null;
            }
            // If no URI could be built, the intent is still sent but without the stream extra.
            if (uri != null) {
              intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setPackage(resolveInfo.activityInfo.packageName);
            break;
          }
        }
        if (!isQQ) {
          Toast.makeText(AppRuntime.getContext(), "没有安装QQ", Toast.LENGTH_SHORT).show();
          return;
        }
        // Because the package is set, the chooser offers only that package's matching activities.
        context.startActivity(Intent.createChooser(intent, "Select"));
      }
    }
  }

  public void openAppInformation(View v) {
    if (context != null) {
      Intent intent = new Intent(context, AppInformationActivity.class);
      context.startActivity(intent);
    }
  }

  public void openQuickJump(View v) {
    if (context != null) {
      Intent intent = new Intent(context, QuickJumpActivity.class);
      context.startActivity(intent);
    }
  }

  public void openFreeFlow(View v) {
    Intent intent = new Intent(context, FreeFlowActivity.class);
    context.startActivity(intent);
  }

  public void openOfflineWeb(View v) {
    Intent intent = new Intent(context, OfflineWebActivity.class);
    context.startActivity(intent);
  }

  public void openPatchTest(View v) {
    Intent intent = new Intent(context, PatchTestActivity.class);
    context.startActivity(intent);
  }

  public void resetLbsAddress(View v) {
    // Overwrites the stored LBS address with an empty string.
    StoreMgr.saveString("LBS.ADDRESS", "");
    Toast.makeText(AppRuntime.getContext(), "设置成功", Toast.LENGTH_SHORT).show();
  }

  public void openConfigDebug(View v) {
    if (context != null) {
      Intent intent = new Intent(context, ConfigDebugActivity.class);
      context.startActivity(intent);
    }
  }

  public void openFetchLog(View v) {
    if (context != null) {
      Intent intent = new Intent(context, DevFetchLogActivity.class);
      context.startActivity(intent);
    }
  }

  public void openRnDebug(View v) {
    if (context != null) {
      Intent intent = new Intent(context, RNDebugActivity.class);
      context.startActivity(intent);
    }
  }

  public void openJsbridgeTest(View v) {
    if (context != null) {
      // Dispatches a fixed test page URL to the app's handler, with null as the second argument.
      AppRuntime.getNowHandler().dispatch(Uri.parse(
          "tnow://openpage/web?url=https://open.portal.example/testplatform/apitest/index.html?title=JsbridgeTest"),
          null);
    }
  }

  public void openJsbridgeTestRn(View v) {
    if (context != null) {
      // Opens the same test page as openJsbridgeTest, but with rn_test=1 added to the query.
      AppRuntime.getNowHandler().dispatch(Uri.parse(
          "tnow://openpage/web?url=https://open.portal.example/testplatform/apitest/index.html?title"
              + "=JsbridgeTest&rn_test=1"), null);
    }
  }

  public void clearCoverageTimestamp(View v) {
    if (context != null) {
      String path =
          AppRuntime.getContext().getExternalFilesDir(null).getPath() + File.separator;
      Util.deleteFile(path + "androidcoverage" + File.separator + "timestamp");
    }
  }

  public void clearDeepLinkMarks(View v) {
    if (context != null) {
      AnchorNewPlugin.clearDeeplinkCache();
      Toast.makeText(AppRuntime.getContext(), "清除本地DeepLink标记成功", Toast.LENGTH_SHORT).show();
    }
  }

  public void clearFullScreenGuide(View v) {
    if (context != null) {
      // Resets both the static in-memory guide records and their persisted copy, so neither one
      // keeps the old marks.
      FullScreenButton.guideRecords = new JSONArray();
      MultiProcessStorageCenter.putString("fullscreen_guide", "");
      Toast.makeText(AppRuntime.getContext(), "清除本地全屏提示标记成功", Toast.LENGTH_SHORT).show();
    }
  }

  public void copyQimei(View v) {
    if (context != null) {
      // The value is placed on the clipboard as plain text with the label "qimei".
      String qimei = DeviceUtils.getQimei();
      ClipboardManager cmb =
          (ClipboardManager) AppRuntime.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText("qimei", qimei));
      NowQQToast.makeText(AppRuntime.getContext(), "qimei 已经复制到剪贴板", Toast.LENGTH_SHORT)
          .show();
    }
  }

  public void restartApp(View view) {
    if (context != null) {
      // In multi-process mode, only the hosting activity is finished, which requires the context
      // to be a FragmentActivity. In single-process mode, every activity is closed, the launcher
      // is started, killLcs is called, and the process exits.
      if (!AppConfig.isSingleProcess()) {
        ((FragmentActivity) context).finish();
      } else {
        AppRuntime.getActivityMgr().finishAllActivities();
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        AppRuntime.getLcsClient().killLcs();
        System.exit(0);
      }
    }
  }
}
