/*
 * Static helpers that return device, SIM, app-package and hardware facts, most of them computed on
 * first call and cached in a static field so later calls skip the lookup. The identifier getters
 * pass straight through to AppUtils.device. The qimei comes from UserAction and is mirrored into
 * MultiProcessStorageCenter so other processes can read a last-known value. Getters that use the
 * stored context need init to run first. The fields are plain statics with no locking, so
 * concurrent first calls may each compute and write the value.
 */
package com.tencent.component.utils;

import android.util.Base64;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.leon.channel.helper.ChannelReaderUtil;
import com.tencent.beacon.event.UserAction;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

public class DeviceUtils
{
  /**
   * Application context set by init and read by every context-based getter except getMacAddress,
   * which takes its own.
   */
  static Context context;
  private static final String TAG = DeviceUtils.class.getSimpleName();
  /**
   * Zero means not yet read; getCpuMaxFreq caches only a value it parsed successfully.
   */
  public static long cpuMaxFreq = 0L;
  /**
   * Last non-empty qimei returned by the analytics SDK; it stays empty until the SDK returns one.
   */
  public static String qimei = "";
  /**
   * Copy read from multi-process storage, used only when the SDK returns nothing.
   */
  public static String storedQimei = "";
  static String versionName = null;
  static int versionCode = 0;
  public static String base64Imei = null;
  public static String base64Qimei = null;
  public static String channel = "";
  /**
   * -1 marks not yet computed.
   */
  public static int cpuCount = -1;
  private static long totalMemory = 0L;
  static int cachedState = -1;
  /**
   * 0 means unknown, and a failed or unmatched lookup leaves it at 0, so getCarrier retries on
   * every call until one of the codes 1 to 3 is set.
   */
  public static int carrier = 0;
  /**
   * -1 is unknown, 0 means permission is still needed, and 1 means it is not needed or was already
   * requested.
   */
  static int permissionState = -1;

  public static void init(Context appContext)
  {
    context = appContext;
  }

  public static String getDeviceId()
  {
    return AppUtils.device.getDeviceId3();
  }

  public static String getImei()
  {
    return AppUtils.device.getImei();
  }

  public static String getAndroidId()
  {
    return AppUtils.device.getAndroidId();
  }

  public static List<String> getImeiList()
  {
    return AppUtils.device.getDeviceIds();
  }

  /**
   * Prefers the cached value, then the SDK, then storage. The comparison branch runs only while
   * qimei is empty, so a non-empty SDK value is always written to storage and cached. For example,
   * with the cache empty and the SDK returning "ABC", storage gets "ABC" and qimei becomes "ABC".
   * An empty SDK result returns the stored value without setting qimei, so the SDK is asked again
   * on the next call.
   */
  public static String getQimei()
  {
    String result;
    if (!TextUtils.isEmpty(qimei)) {
      result = qimei;
    } else {
      result = UserAction.getQIMEI();
      LogUtil.d(TAG, "get qimei = " + result);
      if (TextUtils.isEmpty(result)) {
        // fall back to the value persisted across processes
        if (!TextUtils.isEmpty(storedQimei)) {
          result = storedQimei;
        } else {
          // Read from storage whenever storedQimei is still empty; an absent key gives "".
          storedQimei = MultiProcessStorageCenter.getString("qimei", "");
          result = storedQimei;
        }
      } else {
        if (TextUtils.isEmpty(qimei) || result.compareToIgnoreCase(qimei) != 0) {
          MultiProcessStorageCenter.putString("qimei", result);
        }
        qimei = result;
      }
    }
    return result;
  }

  /**
   * Single-element list wrapping getQimei; the element can be an empty string.
   */
  public static List<String> getQimeiList()
  {
    List<String> list = new ArrayList<>();
    list.add(getQimei());
    return list;
  }

  public static List<String> getUniqueIdList()
  {
    return getQimeiList();
  }

  /**
   * Flag 0 is Base64.DEFAULT, which wraps its output with newlines, so those are stripped. Any
   * exception, such as a null IMEI, caches "", and because that counts as empty the encoding is
   * tried again on the next call.
   */
  public static String getBase64Imei()
  {
    try {
      if (TextUtils.isEmpty(base64Imei)) {
        base64Imei = Base64.encodeToString(getImei().getBytes(), 0);
        base64Imei = base64Imei.replace("\n", "");
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      base64Imei = "";
    }
    return base64Imei;
  }

  /**
   * Like getBase64Imei, except that an empty qimei leaves base64Qimei unchanged, so the method can
   * return null.
   */
  public static String getBase64Qimei()
  {
    if (!TextUtils.isEmpty(base64Qimei)) {
      return base64Qimei;
    }
    try {
      String value = getQimei();
      if (!TextUtils.isEmpty(value)) {
        base64Qimei = Base64.encodeToString(value.getBytes(), 0);
        base64Qimei = base64Qimei.replace("\n", "");
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      base64Qimei = "";
    }
    return base64Qimei;
  }

  /**
   * Counts the entries in the sysfs cpu directory whose names are "cpu" followed by digits, so
   * cpu0 to cpu7 gives 8 and entries such as cpufreq are not counted. Any failure, including an
   * unreadable directory, yields 1.
   */
  private static final int countCpuCores()
  {
    int i = 1;
    try
    {
      int j = new File("/sys/devices/system/cpu/").listFiles(new FileFilter()
      {
        @Override
        public boolean accept(File file) {
          return Pattern.matches("cpu[0-9]+", file.getName());
        }
      }).length;
      i = j;
    }
    catch (Exception e)
    {
    }
    return i;
  }

  /**
   * Runs cat on cpu0's cpuinfo_max_freq and parses the first output line as a long, then caches
   * it. The finally block closes the stream and destroys the process after both the success return
   * and a failure. On failure the method logs and returns Long.MAX_VALUE without caching it, so
   * the process runs again on the next call.
   */
  public static long getCpuMaxFreq() {
    if (cpuMaxFreq != 0L) {
      return cpuMaxFreq;
    }
    Process process = null;
    try
    {
      String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };

      ProcessBuilder cmd = new ProcessBuilder(args);
      process = cmd.start();
      InputStream is = process.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      cpuMaxFreq = Long.parseLong(reader.readLine());

      return cpuMaxFreq;
    }
    catch (Exception e) {
      LogUtil.logException(e);
    }
    finally {
      if (process != null) {
        try {
          process.getInputStream().close();
        } catch (IOException e) {
        }
        process.destroy();
      }
    }
    return 9223372036854775807L;
  }

  /**
   * Maps the subscriber ID prefix to a carrier code. getSubscriberId can throw SecurityException
   * without phone-state permission; that is logged and leaves carrier at 0.
   */
  public static final int getCarrier()
  {
    if (carrier != 0)
    {
      return carrier;
    }
    try
    {
      String IMSI = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
      if (!(TextUtils.isEmpty(IMSI)))
      {
        // map the IMSI prefix to carrier codes 1, 2 and 3
        if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI.startsWith("46007"))) {
          carrier = 1;
        } else if ((IMSI.startsWith("46001")) || (IMSI.startsWith("46006"))) {
          carrier = 2;
        } else if ((IMSI.startsWith("46003")) || (IMSI.startsWith("46005")) || (IMSI.startsWith("46011"))) {
          carrier = 3;
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
    LogUtil.i("DeviceUtils", "carrier:" + carrier);
    return carrier;
  }

  /**
   * Reads the channel from the APK channel reader first, then from the CHANNEL key of
   * assets/channel.ini. Once the result is non-empty it is cached. If both sources fail, the
   * method returns what the last attempt produced, which is null when the ini lacks the key.
   */
  public static final String getChannel()
  {
    if (TextUtils.isEmpty(channel)) {
      channel = ChannelReaderUtil.getChannel(context);
    }
    if (TextUtils.isEmpty(channel)) {
      Properties p = new Properties();
      try {
        InputStream inputStream = context.getAssets().open("channel.ini");
        p.load(inputStream);
        channel = p.getProperty("CHANNEL");
        inputStream.close();
      } catch (IOException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
    return channel;
  }

  /**
   * API 17 and later use the runtime's processor count, and older versions count the sysfs cpu
   * entries. The result is cached after the first call.
   */
  @SuppressLint({"NewApi"})
  public static final int getCpuCount()
  {
    if (cpuCount == -1)
    {
      if (Build.VERSION.SDK_INT >= 17) {
        cpuCount = Runtime.getRuntime().availableProcessors();
      }
      else {
        cpuCount = countCpuCores();
      }
    }
    return cpuCount;
  }

  /**
   * Uses the context passed in, not the stored one. Returns "" when there is no connection info or
   * the MAC is null.
   */
  public static String getMacAddress(Context context)
  {
    String mac = "";
    WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null)
    {
      mac = wifiInfo.getMacAddress();
    }
    return (mac == null) ? "" : mac;
  }

  /**
   * Strips a leading +86 or +086. replace removes every occurrence of the prefix, so "+86123"
   * becomes "123". A null number or an exception thrown by the lookup gives "".
   */
  public static String getPhoneNumber()
  {
    String num = "";
    try
    {
      TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService("phone");
      num = phoneMgr.getLine1Number();
      if (num != null)
      {
        if (num.startsWith("+86")) {
          num = num.replace("+86", "");
        } else if (num.startsWith("+086")) {
          num = num.replace("+086", "");
        }
      }
      else {
        num = "";
      }
    }
    catch (Exception e)
    {
      LogUtil.logException(e);
    }
    return num;
  }

  /**
   * Takes the second whitespace-separated token of the first /proc/meminfo line, such as 3898000
   * in "MemTotal: 3898000 kB", and multiplies it by 1024 to get bytes. Any failure leaves the
   * cache at 0 and returns 1 GiB (1073741824), so the file is read again on the next call.
   */
  public static long getTotalMemory()
  {
    if (totalMemory == 0L)
    {
      String path = "/proc/meminfo";
      FileReader fileReader = null;
      BufferedReader bufferedReader = null;
      try
      {
        fileReader = new FileReader(path);
        bufferedReader = new BufferedReader(fileReader, 1024);
        String firstLine = bufferedReader.readLine();
        if (firstLine != null)
        {
          totalMemory = Long.valueOf(firstLine.split("\\s+")[1]).longValue() * 1024L;
        }
      }
      catch (Exception e)
      {
        totalMemory = 0L;
      }
      finally
      {
        try
        {
          if (bufferedReader != null)
            bufferedReader.close();
          if (fileReader != null)
            fileReader.close();
        }
        catch (Exception e)
        {
        }
      }
      if (totalMemory == 0L) {
        return 1073741824L;
      }
    }
    return totalMemory;
  }

  /**
   * Any exception caches "unknown" permanently. A null versionName from the package stays null, so
   * the lookup repeats on the next call.
   */
  public static String getVersionName()
  {
    if (versionName == null) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = packageInfo.versionName;
      } catch (Exception e) {
        versionName = "unknown";
      }
    }
    return versionName;
  }

  /**
   * Zero means not loaded; a missing package leaves it at 0, so the lookup repeats on every call.
   */
  public static int getVersionCode() {
    if (versionCode == 0) {
      try {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return versionCode;
  }

  /**
   * SIM states 0 (unknown) and 1 (absent) count as no SIM. Every other state, including the locked
   * ones, counts as present. An exception also returns false.
   */
  public static boolean hasSim() {
    try {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      int simState = telephonyManager.getSimState();
      switch (simState) {
      case 1:
        return false;
      case 0:
        return false;
      }
      return true;
    } catch (Exception e) {
      LogUtil.logException(e);
    }return false;
  }

  /**
   * Heuristic check: true if any build property matches an emulator marker, such as a fingerprint
   * that starts with "generic" or contains "test-keys". Real devices running test-keys builds also
   * match.
   */
  public static boolean isEmulator()
  {
    return ((Build.FINGERPRINT.startsWith("generic")) || (Build.FINGERPRINT.toLowerCase().contains("vbox")) || (Build.FINGERPRINT.toLowerCase().contains("test-keys")) || (Build.MODEL.contains("google_sdk")) || (Build.MODEL.contains("Emulator")) || (Build.MODEL.contains("Android SDK built for x86")) || (Build.MANUFACTURER.contains("Genymotion")) || ((Build.BRAND.startsWith("generic")) && (Build.DEVICE.startsWith("generic"))) || ("google_sdk".equals(Build.PRODUCT)));
  }

  /**
   * Permission is needed only when no login platform is stored (-1) and the request flag is 0. The
   * result is cached in permissionState for the life of the process, so later storage changes made
   * by other processes are not seen.
   */
  public static boolean isPermissionNeeded()
  {
    if (-1 != permissionState) {
      return (0 == permissionState) ? true : false;
    }

    int platform = MultiProcessStorageCenter.getInt("KEY_LOGIN_PLATFORM", -1);
    int requestPermission = MultiProcessStorageCenter.getInt("has_request_permission", 0);
    permissionState = ((-1 == platform) && (0 == requestPermission)) ? 0 : 1;
    return (0 == permissionState) ? true : false;
  }

  /**
   * Persists 1 so that other processes also compute state 1, and sets the in-memory cache
   * directly.
   */
  public static void markPermissionRequested()
  {
    permissionState = 1;
    MultiProcessStorageCenter.putInt("has_request_permission", permissionState);
  }
}
