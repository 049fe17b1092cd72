/*
 * Static helpers shared across the app: reading app and device info through a stored context,
 * formatting counts and timestamps into short Chinese display strings, parsing IPv4 addresses and
 * host names, and checking permissions and network state. getVersionName, getVersionCode and
 * getDeviceId4 read the static appContext that setContext stores. Without it they return
 * "unknown", 0 and "" respectively instead of throwing. The chat-time formatters are created
 * lazily on first use and kept in static fields, so later calls reuse them. extractDomain feeds
 * getMainDomain, isIpv4Address filters getLocalIpAddress, and isOverlayPermissionGranted falls
 * back to isPermissionGranted.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class BasicUtils {

    /**
     * The app's switch that turns hardware acceleration off for web pages (Config.closeHardwareAcced).
     */
    public static boolean shouldDisableHardwareAccel() {
        return com.tencent.now.app.misc.Config.closeHardwareAcced;
    }

  private final static Pattern ipv4Pattern = Pattern
      .compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

  /**
   * A null argument makes Pattern.matcher throw NullPointerException, which is why
   * getLocalIpAddress checks for null before calling this.
   */
  public static boolean isIpv4Address(String ipaddress) {
    return ipv4Pattern.matcher(ipaddress).matches();
  }

  /**
   * Written only by setContext. Read by getVersionName, getVersionCode and getDeviceId4.
   */
  static Context appContext;
  /**
   * These four formatters are used only by formatChatTime, which creates each one on its first
   * need and reuses it afterwards.
   */
  static SimpleDateFormat yearDateTimeFormat;
  static SimpleDateFormat monthDayTimeFormat;
  static SimpleDateFormat yesterdayTimeFormat;
  static SimpleDateFormat timeFormat;

  public static boolean hasContext() {
    return appContext != null;
  }

  public static void setContext(Context context) {
    appContext = context;
  }

  /**
   * 取得版本名称。
   *
   * @return 取得版本名称失败时返回unknown。
   */
  public static String getVersionName() {
    String versinoName;
    // Any exception, including the NullPointerException thrown when setContext was never called,
    // is logged and turns the result into "unknown".
    try {
      versinoName = appContext.getPackageManager().getPackageInfo(
          appContext.getPackageName(), 0).versionName;
    } catch (Exception e) {
      LogUtil.logException(e);
      versinoName = "unknown";
    }
    return versinoName;
  }

  /**
   * 取得版本号。
   *
   * @return 取得版本号失败时返回0。
   */
  public static int getVersionCode() {
    int versionCode = 0;
    // With no context the result stays 0. A NameNotFoundException is swallowed and also leaves 0.
    if (appContext != null) {
      try {
        versionCode = appContext.getPackageManager().getPackageInfo(
            appContext.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException ex) {

      }
    }

    return versionCode;
  }

  /**
   * Cache for getDeviceId4. Null means the id has not been read yet; once set, even to "", it is
   * returned on every later call without querying again.
   */
  public static String deviceId = null;

  /**
   * 取得设备标识符。
   *
   * @return 若系统或用户禁用获取设备标识符的接口，或者执行过程中发生异常，则返回""。
   */
  public static String getDeviceId4() {
    // Only the first call queries the telephony service. Any exception, for example from a missing
    // context or a denied permission, is logged and leaves deviceId null, which then becomes ""
    // and stays cached for the rest of the process.
    if (deviceId == null) {
      try {
        TelephonyManager telephonyManager = (TelephonyManager) appContext
            .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
      } catch (Exception ex) {
        LogUtil.logException("BasicUtil", ex);
      }

      if (deviceId == null) {
        deviceId = "";
      }

      // Underscores and hyphens are removed, e.g. "12-34_56" becomes "123456".
      deviceId = deviceId.replace("_", "");
      deviceId = deviceId.replace("-", "");
    }

    return deviceId;
  }

  /**
   * bytes转换成16进制字符串。
   */
  public static String bytesToHex(byte[] bytes) {
    String result = "";

    if (bytes != null && bytes.length > 0) {
      // Each byte gives two lowercase hex digits. Masking with 0xff stops negative bytes from
      // sign-extending, so (byte) -1 prints "ff" rather than "ffffffff". Null or empty input
      // returns "".
      StringBuilder builder = new StringBuilder(bytes.length * 2);
      for (int i = 0; i < bytes.length; i++) {
        builder.append(String.format("%02x", bytes[i] & 0xff));
      }

      result = builder.toString();
    }

    return result;
  }

  /**
   * Format count.
   *
   * @param count the count
   *
   * @return the string
   */
  public static String formatCountLong(long count) {
    // Below 10000 the number is returned unchanged, and negative counts also land here. From 10000
    // up to 10,000,000 it is shown in 万 units with one decimal, e.g. 15000 gives "1.5万". Above
    // 10,000,000 whole 万 units are truncated, e.g. 12,345,678 gives "1234万".
    if (count < 10000) {
      return Long.toString(count);
    } else if (count > (10000 * 1000)) {
      return String.format("%d万", count / 10000);
    } else {
      return String.format("%.1f万", count / 10000.0);
    }
  }

  /**
   * Format count.
   *
   * @param count the count
   *
   * @return the string
   */
  public static String formatCountInt(int count) {
    // Unlike formatCountLong there is no decimal branch, and integer division truncates, so 15999
    // gives "1万".
    if (count < 10000) {
      return Integer.toString(count);
    } else {
      return String.format("%d万", count / 10000);
    }
  }

  /**
   * Format time ago.
   *
   * @param timestamp the timestamp
   *
   * @return the string
   */
  public static String formatTimeAgo(long timestamp) {
    long diff = System.currentTimeMillis() - timestamp;
    // A timestamp in the future (negative diff) reads as just now. Minutes round up by adding 1,
    // so 0 ms gives 1 minute and 59 min 59 s gives 60. Hours, days and years are truncated, with a
    // year counted as 365 days, e.g. 36 hours gives 1 day.
    if (diff < 0) {
      return AppRuntime.getContext().getString(R.string.time_stamp_just_now);
    } else if (diff < (60L * 60 * 1000)) {
      // "1分钟前"
      long minutes = diff / 60 / 1000 + 1;
      return minutes + AppRuntime.getContext().getString(R.string.time_stamp_minutes);
    } else if (diff < (60L * 60 * 1000 * 24)) {
      // "12小时前"
      long hours = diff / 60 / 60 / 1000;
      return hours + AppRuntime.getContext().getString(R.string.time_stamp_hours);
    } else if (diff < (60L * 60 * 1000 * 24 * 365)) {
      long day = diff / 24 / 60 / 60 / 1000;
      return day + AppRuntime.getContext().getString(R.string.time_stamp_days);
    } else {
      long years = diff / 365 / 24 / 60 / 60 / 1000;
      return years + AppRuntime.getContext().getString(R.string.time_stamp_years);
    }
  }

  /**
   * 将时间戳格式化为聊天界面通用的时间格式
   */
  public static String formatChatTime(long timestamp) {
    Calendar timeStamp = Calendar.getInstance();
    timeStamp.setTimeInMillis(timestamp);
    String timeString = null;
    // The boundaries come from server time via TimeUtil, not the device clock, but Calendar
    // applies the device time zone to both instants.
    long curServerTime = TimeUtil.getServerCurTime();
    long timeDiffer = curServerTime - timestamp;
    // A timestamp later than server time is shown as time of day only.
    if (timeDiffer < 0) {
      if (timeFormat == null) {
        timeFormat = new SimpleDateFormat("HH:mm");
      }
      timeString = timeFormat.format(timeStamp.getTime());
    } else {
      // 今天已经过去的毫秒数
      int dayTime;
      // dayTime is the milliseconds elapsed since local midnight of the server's current time. It
      // is at most 86,399,999, so an int holds it.
      Calendar serverNow = Calendar.getInstance();
      serverNow.setTimeInMillis(curServerTime);
      dayTime = serverNow.get(Calendar.HOUR_OF_DAY);
      dayTime = dayTime * 60 + serverNow.get(Calendar.MINUTE);
      dayTime = dayTime * 60 + serverNow.get(Calendar.SECOND);
      dayTime = dayTime * 1000 + serverNow.get(Calendar.MILLISECOND);
      // Example: with server time at 10:00, dayTime is 36,000,000. A message 5 hours old
      // (18,000,000 ms) falls within today and shows HH:mm. One 20 hours old (72,000,000 ms) falls
      // before midnight but under dayTime + 86,400,000, so it takes the yesterday format.
      if (timeDiffer < dayTime) {
        if (timeFormat == null) {
          timeFormat = new SimpleDateFormat("HH:mm");
        }
        timeString = timeFormat.format(timeStamp.getTime());
      } else if (timeDiffer < dayTime + 86400000) {
        if (yesterdayTimeFormat == null) {
          yesterdayTimeFormat = new SimpleDateFormat("'昨天' HH:mm");
        }
        timeString = yesterdayTimeFormat.format(timeStamp.getTime());
      } else {
        // For anything older than yesterday, the year is dropped only when it equals the server's
        // current year.
        if (serverNow.get(Calendar.YEAR) == timeStamp.get(Calendar.YEAR)) {
          if (monthDayTimeFormat == null) {
            monthDayTimeFormat = new SimpleDateFormat("MM'月'dd'日' HH:mm");
          }
          timeString = monthDayTimeFormat.format(timeStamp.getTime());
        } else {
          if (yearDateTimeFormat == null) {
            yearDateTimeFormat = new SimpleDateFormat("yyyy'年'MM'月'dd'日' HH:mm");
          }
          timeString = yearDateTimeFormat.format(timeStamp.getTime());
        }
      }
    }
    return timeString;
  }

  public static String formatDateDots(long timestamp) {
    String timeString = "";
    try {
      // A new formatter is built on every call. The long is formatted as epoch milliseconds in the
      // device time zone, and any exception leaves "".
      SimpleDateFormat chineseTimeFormat = new SimpleDateFormat("yyyy.MM.dd");
      timeString = chineseTimeFormat.format(timestamp);
    } catch (Exception e) {
    }
    return timeString;
  }

  public static String formatDateChinese(long timestamp) {
    String timeString = "";
    try {
      // Same as formatDateDots but with Chinese year, month and day markers. Any exception also
      // yields "".
      SimpleDateFormat chineseTimeFormat = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
      timeString = chineseTimeFormat.format(timestamp);
    } catch (Exception e) {
    }
    return timeString;
  }

  /**
   * 获取当前的网络ip地址
   */

  public static String getLocalIpAddress() {
    String ipv4 = "";
    try {
      // The method returns the first non-loopback address, in interface enumeration order, that
      // passes the IPv4 pattern. IPv6 addresses fail the pattern and are skipped. If no address
      // qualifies, or a SocketException or NullPointerException is caught and logged, the result
      // is "".
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
          .hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();

        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
            .hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            String ipAddress = inetAddress.getHostAddress();
            if (ipAddress != null) {
              if (isIpv4Address(ipAddress)) {
                ipv4 = ipAddress;
                LogUtil.i("BasicUtils","getLocalIPAddress" + ipv4);
                return ipv4;
              }
            }

          }
        }
      }
    } catch (SocketException ex) {
      LogUtil.e("getLocalIPAddress Error", ex.toString());
    } catch (NullPointerException ex1) {
      LogUtil.e("getLocalIPAddress Error", ex1.toString());
    }
    return "";
  }

  public static String getMainDomain(String host) {
    // Keeps the last two labels of the URL's host and lowercases them, e.g. host "A.B.C" gives
    // "b.c". extractDomain never returns null, so toLowerCase cannot hit null here.
    String domain = BasicUtils.extractDomain(host, 1);
    return domain.toLowerCase();
  }

  public static boolean isTestEnvironment() {
    return AppConfig.isTestEnv();
  }

  public static String getRoomChannelName() {
    String c = "sdk_now_room";
    // Client type 406 selects the other channel name. Every other value keeps the default.
    switch (AppConfig.getClientType()) {
      case 406:
        c = "QQ_now_room";
        break;
    }
    return c;
  }

  public static String extractDomain(String url, int level) {
    String domain = "";
    // level is how many labels to keep before the last one, with start = max(0, labels − (level +
    // 1)). For host "a.b.c.d", level 1 gives start 2 and "c.d", while level 5 clamps start to 0
    // and returns the whole host. An empty url, a level ≤ 0, a non-hierarchical URI or a missing
    // host all return "", and exceptions are printed and also leave "".
    if (!TextUtils.isEmpty(url) && level > 0) {
      try {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
          String host = uri.getHost();
          if (host != null) {
            String[] levels = host.split("\\.");
            if (levels.length > 0) {
              int start = Math.max(0, levels.length - (level + 1));
              StringBuilder builder = new StringBuilder(256);
              builder.append(levels[start]);
              for (int i = start + 1; i < levels.length; i++) {
                builder.append('.').append(levels[i]);
              }
              domain = builder.toString();
            }
          }
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
    LogUtil.i("BasicUtils", "domain=" + domain + ",level=" + level);
    return domain;
  }

  /**
   * 判断权限是否授权
   */
  public static boolean isPermissionGranted(Context context, String permission) {
    // Starting at true means a NameNotFoundException leaves the result as granted. Below Android
    // 6.0 install-time permissions are granted, so the result is true.
    boolean isSelfPermissionGranted = true;
    try {
      int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
          .applicationInfo.targetSdkVersion;
      // On API 23 and above, an app targeting 23 or higher checks its runtime grant directly. A
      // lower target goes through PermissionChecker, which also takes the app-op state into
      // account, because such apps hold install-time grants.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        //android 6.0，运行时权限
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
          isSelfPermissionGranted = context.checkSelfPermission(permission)
              == PackageManager.PERMISSION_GRANTED;
        } else {
          isSelfPermissionGranted = PermissionChecker.checkSelfPermission(context, permission)
              == PermissionChecker.PERMISSION_GRANTED;
        }
      } else {
        isSelfPermissionGranted = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      ThrowableExtension.printStackTrace(e);
    }
    LogUtil.i("checkPermisson",
        "isSelfPermissionGranted: " + isSelfPermissionGranted + " permission:" + permission);
    return isSelfPermissionGranted;
  }

  /**
   * 判断是否具有显示悬浮窗的权限
   */
  public static boolean isOverlayPermissionGranted(Context context) {
    try {
      // Invokes AppOpsManager.checkOp by reflection on the "appops" service with
      // Binder.getCallingUid, which is this process's uid outside an incoming binder call, and the
      // app's own package. A result of 0 means allowed. Any other result, or any exception from
      // lookup or invoke, falls through to the permission check at the end.
      Object object = context.getSystemService("appops");
      if (object == null) {
        return false;
      }

      // 获取AppOpsManager类的Class值
      Class localClass = object.getClass();

      // 获取checkOp(int op, int uid, String packageName)方法引用
      Method checkOp = localClass.getMethod("checkOp", int.class, int.class, String.class);
      if (checkOp == null) {
        return false;
      }
      // 24 即 OP_SYSTEM_ALERT_WINDOW
      if ((int)checkOp.invoke(object, 24,
          Binder.getCallingUid(), context.getPackageName()) == 0) {
        return true;
      }
    } catch (Exception e) {

    }
    return isPermissionGranted(context, "android.permission.SYSTEM_ALERT_WINDOW");
  }

  /**
   * The reader and the writer open the same preferences file and key. The flag reads false until
   * it has been written.
   */
  private static final String SHARED_PREFERENCE_NAME = "hotFixFlag";
  private static final String HOT_FIX_STATE = "hot_fix_state";

  public static boolean isHotFixEnabled(Context context){
    SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(context,SHARED_PREFERENCE_NAME);
    return preferenceUtil.getPreferences().getBoolean(HOT_FIX_STATE,false);
  }

  public static void setHotFixState(boolean hotFixState){
    SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(AppRuntime.getContext(),SHARED_PREFERENCE_NAME);
    preferenceUtil.getEditor().putBoolean(HOT_FIX_STATE, hotFixState);
    // commit writes the value synchronously before setHotFixState returns.
    preferenceUtil.getEditor().commit();
  }
  public static int getNetworkTypeCode(Context context) {
    QtNetworkSensor networkSensor = new QtNetworkSensor(context);
    int networkType = 1;
    // Maps the sensor's type string to a code: "WIFI" gives 2, "2G" gives 3, "3G" gives 4, and any
    // other string gives 1.
    if (networkSensor.getNetworkType().equals("WIFI")) {
      networkType = 2;
    } else if (networkSensor.getNetworkType().equals("2G")) {
      networkType = 3;
    } else if (networkSensor.getNetworkType().equals("3G")) {
      networkType = 4;
    }
    return networkType;
  }

  public static boolean isNetworkConnected(Context context) {
    boolean result = false;
    // The method returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A
    // null context, manager or array gives false.
    if (context != null) {
      ConnectivityManager connManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connManager != null) {
        NetworkInfo networkInfo[] = connManager.getAllNetworkInfo();
        if (networkInfo != null) {
          for (int i = 0; i < networkInfo.length; i++) {
            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }
    }
    return result;
  }
  /**
   * Starts at -1 and is set to 0 by the first isRootCheckDone call. No shown code assigns any
   * other value.
   */
  private static int rootCheckState = -1;
  public static boolean isRootCheckDone(){
    boolean ret = false;
    // The first call runs RootChecker.checkRoot, logging any exception, then records 0 and returns
    // false. The true branch is reached only when the state is neither -1 nor 0.
    if (rootCheckState == -1){
      try {
        RootChecker.checkRoot(AppRuntime.getContext());
      }catch (Exception e){
        LogUtil.logException(e);
      }
      rootCheckState = 0;
    }
    else if(rootCheckState != 0){
      ret = true;
    }
    return ret;
  }
}
