/*
 * Helpers for the Flutter integration. They read text from files or bundled assets, copy an asset
 * into the Flutter data directory, check the device for an armeabi-v7a ABI, detect an app version
 * change and send monitoring reports. A copied asset is reused only while the installed package's
 * version code and last-update time match the pair recorded when it was copied. Read and copy
 * failures are sent through reportEngineInit with false, so they show up as engine init failures.
 * reportException and reportCrash share the static reportedKeys set, so a key sent by either one
 * is not sent again by the other in the same process.
 */
package com.tencent.now.flutter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.tencent.base.Global;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.report.MonitorReportTask;

import io.flutter.plugin.common.MethodCall;
import io.flutter.util.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;

/**
 * utils for flutter
 */

public class Utils
{
    // when call reportException func, internal check, only report one content once
    private static HashSet<String> reportedKeys = new HashSet<>(10);

    /**
     * Reads with the platform default charset and appends lines without separators, so a file
     * holding "a\nb" returns "ab". On IOException it logs, reports a failed init and returns
     * whatever was read before the error, which may be empty.
     */
    public static String getStringFromFile(File file)
    {
        StringBuilder returnString = new StringBuilder();
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while((line = br.readLine()) != null)
            {
                returnString.append(line);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            LogUtil.e("Flutter", "[getStringFromFile] IOException " + e.toString());
            reportEngineInit(false, "getStringFromFile exception " + e.getMessage());
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return returnString.toString();
    }

    /**
     * Works like getStringFromFile, but fileName is a path inside the APK assets opened through
     * Global's AssetManager. Line separators are dropped in the same way, and a read failure
     * returns the partial text.
     */
    public static String getStringFromAssets(String fileName)
    {
        StringBuilder returnString = new StringBuilder();
        BufferedReader br = null;
        try
        {
            AssetManager am = Global.getAssets();
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while((line = br.readLine()) != null)
            {
                returnString.append(line);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            LogUtil.e("Flutter", "[getStringFromAssets] IOException " + e.toString());
            reportEngineInit(false, "getStringFromAssets exception " + e.getMessage());
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return returnString.toString();
    }

    /**
     * Destination is the Flutter data directory plus the same relative fileName. An existing copy
     * is returned unchanged if its recorded package version still matches. Otherwise it is deleted
     * and copied again from the assets. Returns null when the copy fails.
     */
    static File copyFileFromAsset(String fileName)
    {
        File file = new File(PathUtils.getDataDirectory(Global.getContext()), fileName);
        if(file.exists())
        {
            if(isAssetCopyCurrent(Global.getContext(), file))
            {
                return file;
            }
            else
            {
                file.delete();
            }
        }

        // A fileName with subdirectories needs its parent folders created before FileOutputStream
        // can open the file.
        File parentDir = file.getParentFile();
        if(parentDir != null)
        {
            parentDir.mkdirs();
        }

        // Copies in chunks of 1 << 14 = 16384 bytes.
        final int bufferSize = 1 << 14;
        AssetManager am = Global.getAssets();
        try(InputStream is = am.open(fileName))
        {
            try(OutputStream os = new FileOutputStream(file))
            {
                byte[] buffer = new byte[bufferSize];
                int bytesRead = -1;
                while((bytesRead = is.read(buffer, 0, bufferSize)) != -1)
                {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
                // The version is recorded only after the whole stream is written and flushed, so a
                // copy that throws before this point is not marked current.
                saveAssetCopyVersion(Global.getContext(), file);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            LogUtil.e("Flutter", "[copyFileFromAsset] IOException " + e.toString());
            reportEngineInit(false, "copyFileFromAsset exception " + e.getMessage());
            // Null tells callers the asset is unavailable, so they don't use the file.
            file = null;
        }

        return file;
    }

    // compare the stored version of the copied file with the current package version, if diff return false, i.e. not current
    private static boolean isAssetCopyCurrent(Context context, File file)
    {
        // Any failure to read package info returns false, which makes copyFileFromAsset copy the
        // asset again.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try
        {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
        if(pi == null)
        {
            return false;
        }

        // Records are keyed by file name alone. The value pairs versionCode with lastUpdateTime,
        // so version 120 updated at 1700000000000 gives "120-1700000000000". A reinstall of the
        // same version changes lastUpdateTime and forces a fresh copy.
        String comparisonKey = "TMP_ASSET_COPY_" + file.getName();
        String curInfo = pi.versionCode + "-" + pi.lastUpdateTime;

        return MultiProcessStorageCenter.getString(comparisonKey, "").compareToIgnoreCase(curInfo) == 0;
    }

    /**
     * Writes the same key and value format that isAssetCopyCurrent compares, so the two must
     * change together. If package info is unavailable nothing is stored, and the next call copies
     * the asset again.
     */
    private static void saveAssetCopyVersion(Context context, File file)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try
        {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return;
        }
        if(pi == null)
        {
            return;
        }

        String comparisonKey = "TMP_ASSET_COPY_" + file.getName();
        String curInfo = pi.versionCode + "-" + pi.lastUpdateTime;

        MultiProcessStorageCenter.putString(comparisonKey, curInfo);
    }

    /**
     * Only armeabi-v7a counts as supported, matched as a case-insensitive substring. On a device
     * listing "arm64-v8a" then "armeabi-v7a", the loop passes on the second entry and stops there.
     */
    static boolean isAbiSupported()
    {
        final String log = "Flutter";
        StringBuilder reason = new StringBuilder();
        boolean ret = false;
        reason.append("ABI not support ");
        // SUPPORTED_ABIS exists from API 21. Older devices fall back to the CPU_ABI and CPU_ABI2
        // pair.
        if(Build.VERSION.SDK_INT >= 21)
        {
            reason.append("SUPPORTED_ABIS");
            for(String abi : Build.SUPPORTED_ABIS)
            {
                LogUtil.i(log, "Build.SUPPORTED_ABIS " + abi);
                reason.append(":").append(abi);
                if(abi.toLowerCase().contains("armeabi-v7a"))
                {
                    ret = true;
                    break;
                }
            }
        }
        else
        {
            LogUtil.i(log, "Build.CPU_ABI " + Build.CPU_ABI + " Build.CPU_ABI2 " + Build.CPU_ABI2);
            reason.append("CPU_ABI:").append(Build.CPU_ABI).append("|CPU_ABI2:").append(Build.CPU_ABI2);
            if(Build.CPU_ABI.toLowerCase().contains("armeabi-v7a") || Build.CPU_ABI2.toLowerCase().contains("armeabi-v7a"))
            {
                ret = true;
            }
        }
        // On failure the accumulated reason is reported, for example "ABI not support
        // SUPPORTED_ABIS:x86_64:x86".
        if(!ret)
        {
            Utils.reportEngineInit(false, reason.toString());
        }
        return ret;
    }

    /**
     * Sends a performance_launch event under module "flutter", with the url in obj1 and the launch
     * time in milliseconds, as a string, in obj2.
     */
    static void reportLaunchPerformance(String url, long millis)
    {
        String url_ = url;
        String millis_ = String.valueOf(millis);
        LogUtil.e("flutter", "flutter performance open " + url + " millis " + millis);
        new MonitorReportTask().setModule("flutter").setAction("performance_launch").putString("obj1", url_)
                .putString("obj2", millis_).send();
    }

    /**
     * Sends a performance_fps event with the url in obj1 and the fps value, as a string, in obj2.
     */
    static void reportFpsPerformance(String url, float fps)
    {
        String url_ = url;
        String fps_ = String.valueOf(fps);
        LogUtil.e("flutter", "flutter open " + url + " fps " + fps);
        new MonitorReportTask().setModule("flutter").setAction("performance_fps").putString("obj1", url_)
                .putString("obj2", fps_).send();
    }

    /**
     * Sends an init event with the result in obj1 as "true" or "false" and the reason in obj2. The
     * read, copy and ABI helpers above call this with false.
     */
    static void reportEngineInit(boolean bIsSucc, String reason)
    {
        String bIsSucc_ = String.valueOf(bIsSucc);
        String reason_ = reason;
        LogUtil.e("flutter",
            "flutter engine init result " + bIsSucc + " message " + reason);
        new MonitorReportTask().setModule("flutter").setAction("init").putString("obj1", bIsSucc_)
                .putString("obj2", reason_).send();
    }

    /**
     * Sends an open event with url, result and reason in obj1 to obj3.
     */
    static void reportOpen(String url, boolean bIsSucc, String reason)
    {
        String url_ = url;
        String bIsSucc_ = String.valueOf(bIsSucc);
        String reason_ = reason;
        LogUtil.e("flutter",
            "flutter open " + url + " result " + bIsSucc + " message " + reason);
        new MonitorReportTask().setModule("flutter").setAction("open").putString("obj1", url_)
                .putString("obj2", bIsSucc_).putString("obj3", reason_).send();
    }

    /**
     * Sends an error_now event with the module in obj1 and the error code in obj2.
     */
    static void reportModuleError(String module, String errorCode)
    {
        String module_ = module;
        String errorCode_ = errorCode;
        LogUtil.e("flutter",
            "flutter module " + module + " error " + errorCode);
        new MonitorReportTask().setModule("flutter").setAction("error_now").putString("obj1", module_)
                .putString("obj2", errorCode_).send();
    }

    /**
     * Logs on every call but sends at most once per key per process. Because reportedKeys is
     * shared, a key already sent by reportCrash is skipped here too. obj3 carries the app version
     * name.
     */
    static void reportException(String key, String crashInfo)
    {
        LogUtil.e("flutter", "flutter exception " + crashInfo);
        if(!reportedKeys.contains(key))
        {
            reportedKeys.add(key);
            new MonitorReportTask().setModule("flutter").setAction("exception").putString("obj1", key)
                    .putString("obj2", crashInfo).putString("obj3", BasicUtils.getVersionName())
                    .send();
        }
    }

    /**
     * Sends a cs_flutter event with the time as a long in obj1. There is no deduplication.
     */
    public static void reportCsCostTime(long time)
    {
        LogUtil.e("flutter", "flutter cs cost time " + time);
        new MonitorReportTask().setModule("flutter").setAction("cs_flutter").putLong("obj1", time).send();
    }

    /**
     * Test and production builds use separate storage keys. When the stored version code differs
     * from the current one, the current code is saved and true is returned, so only the first call
     * after a change returns true. With no stored value the stored code reads as 0, so the first
     * run counts as an upgrade unless the current code is 0.
     */
    static boolean isAppUpgraded()
    {
        String key;
        if(AppUtils.config.isTestEnv())
        {
            key = "now_version_by_flutter_test";
        }
        else
        {
            key = "now_version_by_flutter";
        }
        int curVer = AppConfig.getVersionCode();
        int lastVer = MultiProcessStorageCenter.getInt(key, 0);
        LogUtil.d("flutter", "[flutter] [utils] isAppUpgrade curVersion " + curVer + " lastVersion " + lastVer);
        if(lastVer != curVer)
        {
            MultiProcessStorageCenter.putInt(key, curVer);
            return true;
        }
        return false;
    }

    /**
     * Sends only when both "module" and "action" arguments exist. These two become the event's
     * module and action, result goes under "res1", and every other argument is copied under its
     * own key.
     */
    public static void reportMethodCall(String result, MethodCall methodCall)
    {
        if(methodCall != null && methodCall.hasArgument("module") && methodCall.hasArgument("action"))
        {
            MonitorReportTask task = new MonitorReportTask().setModule(methodCall.<String>argument("module"))
                    .setAction(methodCall.<String>argument("action"))
                    .putString("res1", result);
            // The arguments are treated as a map from string to string, so each value is passed to
            // putString as is.
            Map<String, String> params = methodCall.arguments();
            for(Map.Entry<String, String> p : params.entrySet())
            {
                String key = p.getKey();
                if("module".equals(key) || "action".equals(key))
                {
                    continue;
                }
                task.putString(key, p.getValue());
            }
            task.send();
        }
    }

    /**
     * Same shape as reportException but with the action error_flutter. Deduplication uses the same
     * shared reportedKeys set.
     */
    static void reportCrash(String key, String crashInfo)
    {
        LogUtil.e("flutter", "flutter crash " + crashInfo);
        if(!reportedKeys.contains(key))
        {
            reportedKeys.add(key);
            new MonitorReportTask().setModule("flutter").setAction("error_flutter").putString("obj1", key)
                    .putString("obj2", crashInfo).putString("obj3", BasicUtils.getVersionName())
                    .send();
        }
    }
}
