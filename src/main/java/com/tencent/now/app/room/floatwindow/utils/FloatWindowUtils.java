/*
 * Static helpers for the floating window. They persist three one-shot UI flags in the
 * "floatwindow_setting" preferences, decide whether the overlay permission still has to be
 * requested, probe system properties to detect the ROM, and build the settings Intent used to ask
 * for that permission. needCheckPermission picks its check by API level: canDrawOverlays from API
 * 23, and a reflective AppOpsManager check on API 19 to 22. getShowOpenPermission consults it
 * before reading its flag. requestWindowPermission chooses an Intent by API level and ROM probe,
 * and falls back to the generic application settings screen if starting that Intent throws.
 */
package com.tencent.now.app.room.floatwindow.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class FloatWindowUtils {

  private static final String TAG = "FloatWindowUtils";

  /**
   * Every flag defaults to true when absent. setShowOpenPermission and setShowClosedTips can only
   * write false, and nothing in this class sets those two back to true.
   */
  private static final String KEY_SHOW_TIPS = "show_open_permission";
  private static final String KEY_SHOW_CLOSED_TIPS = "show_closed_tips";
  private static final String KEY_SHOW_SETTING = "show_setting";

  /**
   * Returns false whenever needCheckPermission is false, so the stored flag matters only while the
   * permission is missing. For example, on API 26 with the overlay permission granted, this
   * returns false without reading preferences.
   */
  public static boolean getShowOpenPermission() {
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    boolean show =false ;
    if(needCheckPermission()){
      show = sp.getPreferences().getBoolean(KEY_SHOW_TIPS, true);
    }
    LogUtil.i(TAG,"getShowOpenPermission return "+show);
    return show;
  }

  public static void setShowOpenPermission() {
    LogUtil.i(TAG, "setShowOpenPermission  ");
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    sp.getEditor().putBoolean(KEY_SHOW_TIPS, false).commit();
  }

  public static boolean getShowClosedTips() {
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    boolean show = sp.getPreferences().getBoolean(KEY_SHOW_CLOSED_TIPS, true);
    LogUtil.i(TAG,"getShowClosedTips return "+show);
    return show;
  }

  public static void setShowClosedTips() {
    LogUtil.i(TAG, "setShowClosedTips  ");
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    sp.getEditor().putBoolean(KEY_SHOW_CLOSED_TIPS, false).commit();
  }

  /**
   * True only when the overlay permission is missing on API 23 or higher, or the op check fails on
   * API 19 to 22. Below API 19 both branches are false, so this always returns false there.
   */
  public static boolean needCheckPermission(){
    boolean isEnable = false;
    if ((Build.VERSION.SDK_INT >= 23 && !hasOverlayPermission())
      || ((Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) && !checkFloatOp())) {
      isEnable = true;
    }
    LogUtil.i(TAG, "needCheckPermission return " + isEnable + " Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT );
    return isEnable;
  }

  public static boolean getShowSetting() {
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    boolean show = sp.getPreferences().getBoolean(KEY_SHOW_SETTING, true);
    LogUtil.i(TAG,"getShowSetting return "+show);
    return show;
  }

  public static void setShowSetting(boolean value) {
    LogUtil.i(TAG, "setShowSetting  " + value);
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "floatwindow_setting");
    sp.getEditor().putBoolean(KEY_SHOW_SETTING, value).commit();
  }

  /**
   * Callers in this code check for API 23 or higher before calling, as the annotation requires.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static boolean hasOverlayPermission() {
    return Settings.canDrawOverlays(AppRuntime.getContext());
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static boolean checkFloatOp() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // 4.4以上判断是否有悬浮窗权限
      AppOpsManager appOpsMgr = (AppOpsManager) AppRuntime.getContext().getSystemService(
        Context.APP_OPS_SERVICE);
      try {
        Class appOpsClass = AppOpsManager.class;
        // checkOp is looked up reflectively with an (int, int, String) signature and invoked with
        // the op code, the calling uid and this package name. Its result is compared with
        // MODE_ALLOWED.
        Method checkingOp = appOpsClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
        Object result = checkingOp.invoke(appOpsMgr, 24, Binder.getCallingUid(), AppRuntime
          .getContext().getPackageName());
        LogUtil.i(TAG, "checkOp  result is " + result);
        return (int) result == AppOpsManager.MODE_ALLOWED;
      } catch (Exception e) {
        LogUtil.logException(TAG, e);
      }
    } else {
      LogUtil.e(TAG, "below 19  not invoke");
    }
    return false;
  }

  /**
   * Each ROM probe treats a non-empty value of a vendor property as proof of that ROM. A null from
   * a failed read counts as absent.
   */
  public static boolean isVivoRom() {
    return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
  }

  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    Process p = null;
    try {
      // Runs the getprop shell command and keeps only the first output line. The child process is
      // destroyed in finally, whatever the outcome.
      p = Runtime.getRuntime().exec("getprop " + propName);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (Exception ex) {
      LogUtil.e(TAG, "Unable to read sysprop " + propName, ex);
      // Any failure yields null instead of throwing, so callers must accept a null value.
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          LogUtil.e(TAG, "Exception while closing InputStream", e);
        }
      }
      if (p != null) {
        p.destroy();
      }
    }
    return line;
  }

  public static boolean isMiuiRom() {
    return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
  }

  public static boolean isFlymeRom() {
    String name = getSystemProperty("ro.build.display.id");
    // Matches the build display id in any letter case, because the lower-cased copy is also
    // tested.
    return !TextUtils.isEmpty(name)
      && (name.contains("flyme") || name.toLowerCase().contains("flyme"));
  }

  public static boolean isHuaweiDevice() {
    // Case-sensitive substring test on the manufacturer string.
    return Build.MANUFACTURER.contains("HUAWEI");
  }

  /**
   * Starts from the generic application-settings Intent. On API 23 or higher it uses the overlay
   * permission screen. On API 20 to 22 it uses a vendor permission editor when isMiuiRom or
   * isFlymeRom matches. Every other case keeps the generic Intent. Request code 1 is used for
   * every launch.
   */
  public static void requestWindowPermission(Activity activity) {
    try {
      Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
      if (android.os.Build.VERSION.SDK_INT >= 23) {
        intent = getOverlayPermissionIntent(activity);
      } else if (Build.VERSION.SDK_INT > 19) {
        if (isMiuiRom()) {
          intent = getMiuiPermissionIntent(activity);
        } else if (isFlymeRom()) {
          intent = getMeiZuPermissionIntent(activity);
        }
      }
      activity.startActivityForResult(intent, 1);
    } catch (Exception e) {
      LogUtil.i(TAG, "requestWindowPermission ex   " + e.getLocalizedMessage());
      // If the chosen Intent cannot be started, for example because no activity handles it, the
      // generic screen is launched instead. An exception from this second launch propagates to the
      // caller.
      activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 1);
    }
  }


  /**
   * 6.0及以上  获取全局浮窗权限Intent
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static Intent getOverlayPermissionIntent(Activity activity) {
    LogUtil.i(TAG, "requestMWindowPermission  ");
    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    // The package: URI makes the system open the overlay toggle for this app rather than the full
    // list.
    intent.setData(Uri.parse("package:" + activity.getPackageName()));
    return intent;
  }


  /**
   * miui
   */
  public static Intent getMiuiPermissionIntent(Activity activity) {
    LogUtil.i(TAG, "getMiuiPermissionIntent  ");
    // Targets an explicit vendor component and passes this package in an extra. setFlags replaces
    // any earlier flags with FLAG_ACTIVITY_NEW_TASK.
    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
    intent.setClassName("com.miui.securitycenter",
      "com.miui.permcenter.permissions.PermissionsEditorActivity");
    intent.putExtra("extra_pkgname", activity.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }



  /**
   * meizu
   */
  public static Intent getMeiZuPermissionIntent(Activity activity) {
    LogUtil.i(TAG, "getMeiZuPermissionIntent  ");
    // Same pattern with another vendor component, which expects the package under the
    // "packageName" extra.
    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
    intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
    intent.putExtra("packageName", activity.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
}
