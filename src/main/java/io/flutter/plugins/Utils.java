/*
 * Static helpers for the Flutter integration: copying a bundled asset into the app data directory,
 * reading and writing whole text files, checking the CPU ABI, detecting a version change,
 * reflective static access and sending monitor reports under module "flutter". copyFileFromAsset
 * pairs with checkCopyAssetTimestamp and saveCopyAssetTimestamp through a marker in
 * MultiProcessStorageCenter, keyed by file name and written only after a full copy, so an
 * unchanged install reuses the file already on disk. The file helpers and the ABI check report
 * their failures through reportFlutterInit with result false. reportFlutterException and
 * reportFlutterCrash share one set of page tags, so each tag is sent at most once between them
 * while the class stays loaded.
 */
package io.flutter.plugins;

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
import io.reactivex.annotations.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;

public class Utils {
    /**
     * Returns the file at path under the Flutter data directory, copying the asset with the same
     * relative path unless the stored marker matches the current package build; returns null if
     * opening, reading or writing fails. For example, path "flutter_assets/x" gives
     * dataDir/flutter_assets/x.
     */
    static File copyFileFromAsset(String path) {
        File result = new File(PathUtils.getDataDirectory(Global.getContext()), path);
        if (result.exists()) {
            // A matching marker means this copy came from the installed package build, so it is
            // returned untouched; otherwise the old file is deleted and copied again.
            if (checkCopyAssetTimestamp(Global.getContext(), result)) {
                return result;
            }
            // 强制删除，重新拷贝
            result.delete();
        }

        // Creating the parent directories lets FileOutputStream create a file at a nested path;
        // without them the open would throw and the method would return null.
        if (result.getParentFile() != null) {
            result.getParentFile().mkdirs();
        }

        AssetManager assetManager = Global.getAssets();
        try (InputStream is = assetManager.open(path)) {
            try (OutputStream os = new FileOutputStream(result)) {
                // Copies in 16 KB chunks; read returns the byte count of each chunk and -1 at end
                // of stream, and only count bytes are written, so a final short chunk is not
                // padded.
                byte[] buffer = new byte[16 * 1024];
                int count;
                while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                // The marker is saved only after the whole copy is written and flushed, so a copy
                // that fails midway leaves no matching marker and the next call copies again.
                saveCopyAssetTimestamp(Global.getContext(), result);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("Flutter", "[copyFileFromAsset] IOException " + e.toString());
            reportFlutterInit(false, "copyFileFromAsset exception " + e.getMessage());
            // Null signals failure to the caller; a partly written file may still be left on disk.
            result = null;
        }

        return result;
    }

    /**
     * Builds the value "versionCode-lastUpdateTime", for example versionCode 120 and
     * lastUpdateTime 5000 give "120-5000", and compares it, ignoring case, with the value stored
     * under "TMP_ASSET_COPY_" plus the file name. A failed package lookup returns false, which
     * forces a fresh copy. The key uses only the file name, so two asset paths that end in the
     * same name share one marker.
     */
    private static boolean checkCopyAssetTimestamp(Context context, File path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String tmpKey = "TMP_ASSET_COPY_" + path.getName();
        String tmpVal = packageInfo.versionCode + "-" + packageInfo.lastUpdateTime;
        String tmpRet = MultiProcessStorageCenter.getString(tmpKey, "");
        return tmpRet.compareToIgnoreCase(tmpVal) == 0;
    }

    /**
     * Stores the same key and value that checkCopyAssetTimestamp compares against, so the check
     * passes until an update or reinstall changes the version code or update time. If the package
     * lookup fails, nothing is stored and the next check fails again.
     */
    private static void saveCopyAssetTimestamp(Context context, File path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) return;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        String tmpKey = "TMP_ASSET_COPY_" + path.getName();
        String tmpVal = packageInfo.versionCode + "-" + packageInfo.lastUpdateTime;
        MultiProcessStorageCenter.putString(tmpKey, tmpVal);
    }

    /**
     * Concatenates lines without their line breaks, so a file holding "a", a newline and "b"
     * yields "ab". Decoding uses the platform default charset. On an IOException the error is
     * reported and whatever was read before it is returned, which may be empty.
     */
    public static String getStringFromFile(File file) {
        StringBuilder json = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("Flutter", "[getStringFromFile] IOException " + e.toString());
            reportFlutterInit(false, "getStringFromFile exception " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }

    /**
     * Deletes an existing file and recreates it; parent directories are created only when the file
     * did not exist. Every exception is caught, logged and reported, so the caller gets no sign
     * that the write failed.
     */
    public static void updateStringToFile(@NonNull String content, @NonNull File file){
        // 写入文件
        BufferedWriter writer = null;
        try {
            if (file.exists()) {
                file.delete();
            } else {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
            }
            file.createNewFile();
            // Text is encoded with the platform default charset, matching the reader in
            // getStringFromFile.
            OutputStreamWriter pw = new OutputStreamWriter(new FileOutputStream(file));
            writer = new BufferedWriter(pw);
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Flutter", "[updateStringToFile] Exception " + e.toString());
            reportFlutterInit(false, "updateStringToFile exception " + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like getStringFromFile but reads from the APK assets; a missing asset throws
     * IOException, which is reported, and the method then returns an empty string.
     */
    public static String getStringFromAssets(String name) {
        StringBuilder json = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager am = Global.getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open(name)));
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("Flutter", "[getStringFromAssets] IOException " + e.toString());
            reportFlutterInit(false, "getStringFromAssets exception " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }

    /**
     * Returns true as soon as any reported ABI contains "armeabi-v7a" in any case, so a device
     * listing only "arm64-v8a" counts as unsupported. The builder collects every ABI checked for
     * the failure report, for example "ABI not support SUPPORTED_ABIS:arm64-v8a:x86".
     */
    static boolean isFlutterSupported() {
        StringBuilder abis = new StringBuilder("ABI not support ");
        // check supported abi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis.append("SUPPORTED_ABIS");
            for (String abi : Build.SUPPORTED_ABIS) {
                LogUtil.i("Flutter", "Build.SUPPORTED_ABIS " + abi);
                abis.append(":").append(abi);
                if (abi.toLowerCase().contains("armeabi-v7a")) {
                    return true;
                }
            }
        } else {
            // Before Lollipop only the two legacy fields are available, and a match in either one
            // is enough.
            LogUtil.i("Flutter", "Build.CPU_ABI " + Build.CPU_ABI + " Build.CPU_ABI2 " + Build.CPU_ABI2);
            abis.append("CPU_ABI:").append(Build.CPU_ABI).append("|").append("CPU_ABI2:").append(Build.CPU_ABI2);
            if (Build.CPU_ABI.toLowerCase().contains("armeabi-v7a")
                    || Build.CPU_ABI2.toLowerCase().contains("armeabi-v7a")) {
                return true;
            }
        }
        // not support
        reportFlutterInit(false, abis.toString());
        return false;
    }

    /**
     * Page tags already reported by reportFlutterException or reportFlutterCrash; entries are
     * never removed, so a tag is sent once for as long as the class stays loaded.
     */
    private static HashSet<String> sCrashReportedPageSet = new HashSet<>(10);

    /**
     * Sets a static field declared directly on clazz, not an inherited one, bypassing access
     * checks; the null target works only because the field is static.
     */
    static void setStatic(Class<?> clazz, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The args types must match the declared parameter types exactly; the return value is
     * discarded, and an exception thrown by the method arrives wrapped in
     * InvocationTargetException.
     */
    static void invokeStatic(Class<?> clazz, String methodName, Class[] args, Object[] params)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = clazz.getDeclaredMethod(methodName, args);
        method.setAccessible(true);
        method.invoke(null, params);
    }

    /**
     * Sends page as obj1 and the open time in milliseconds, as a string, as obj2.
     */
    static void reportFlutterPerformanceOpen(String page, long millis) {
        LogUtil.e("flutter", "flutter performance open " + page + " millis " + millis);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("performance_launch")
                .putString("obj1", page)
                .putString("obj2", String.valueOf(millis))
                .send();
    }

    /**
     * The fps value is sent as its string form in obj2.
     */
    static void reportFlutterPerformanceFPS(String page, float fps) {
        LogUtil.e("flutter", "flutter open " + page + " fps " + fps);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("performance_fps")
                .putString("obj1", page)
                .putString("obj2", String.valueOf(fps))
                .send();
    }

    /**
     * The result goes into obj1 as "true" or "false", and diff and cost are sent as integers in
     * obj3 and obj4.
     */
    static void reportFlutterUpdate(boolean result, String msg, int diff, int cost) {
        LogUtil.e("flutter", "flutter update result " + result + " message " + msg);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("update")
                .putString("obj1", String.valueOf(result))
                .putString("obj2", msg)
                .putInt("obj3", diff)
                .putInt("obj4", cost)
                .send();
    }

    /**
     * The log line labels mode as the message; the report itself carries mode in obj1 and success
     * as a string in obj2.
     */
    public static void reportFlutterRunMode(int mode, boolean success, int costTime, int errorCode) {
        LogUtil.e("flutter", "flutter update result " + success + " message " + mode);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("runmode")
                .putInt("obj1", mode)
                .putString("obj2", String.valueOf(success))
                .putInt("obj3", costTime)
                .putInt("obj4", errorCode)
                .send();
    }

    /**
     * Sends the count in obj1 and the page in obj2 under action "updateTime".
     */
    public static void reportFlutterUpdateFre(int numFre, String page) {
        LogUtil.e("flutter", "flutter update result ");

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("updateTime")
                .putInt("obj1", numFre)
                .putString("obj2", page)
                .send();
    }

    /**
     * Shared failure sink for the file helpers and the ABI check, which always pass false; msg is
     * sent as obj2.
     */
    static void reportFlutterInit(boolean result, String msg) {
        LogUtil.e("flutter", "flutter engine init result " + result + " message " + msg);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("init")
                .putString("obj1", String.valueOf(result))
                .putString("obj2", msg)
                .send();
    }

    /**
     * Sends the page, the result as a string and the message in obj1 to obj3.
     */
    static void reportFlutterOpen(String page, boolean result, String msg) {
        LogUtil.e("flutter", "flutter open " + page + " result " + result + " message " + msg);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("open")
                .putString("obj1", page)
                .putString("obj2", String.valueOf(result))
                .putString("obj3", msg)
                .send();
    }

    /**
     * Reported under action "error_now", with the caller's module name carried in obj1 rather than
     * used as the report module.
     */
    static void reportError(String module, String msg) {
        LogUtil.e("flutter", "flutter module " + module + " error " + msg);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("error_now")
                .putString("obj1", module)
                .putString("obj2", msg)
                .send();
    }

    /**
     * Every call is logged, but only the first call for a given tag is reported; the tag is added
     * before sending, and the app version name goes into obj3.
     */
    static void reportFlutterException(String popTag, String msg) {

        LogUtil.e("flutter", "flutter exception " + msg);

        if (!sCrashReportedPageSet.contains(popTag)) {
         // 每页 exception 上报一次
            sCrashReportedPageSet.add(popTag);

            MonitorReportTask task = new MonitorReportTask();
            task.setModule("flutter")
                    .setAction("exception")
                    .putString("obj1", popTag)
                    .putString("obj2", msg)
                    .putString("obj3", BasicUtils.getVersionName())
                    .send();
        }
    }

    /**
     * Uses the same tag set as reportFlutterException, so a tag already sent as an exception is
     * not sent again as a crash.
     */
    static void reportFlutterCrash(String popTag, String msg) {

        LogUtil.e("flutter", "flutter crash " + msg);

        if (!sCrashReportedPageSet.contains(popTag)) {
            // 每页crash上报一次
            sCrashReportedPageSet.add(popTag);

            MonitorReportTask task = new MonitorReportTask();
            task.setModule("flutter")
                    .setAction("error_flutter")
                    .putString("obj1", popTag)
                    .putString("obj2", msg)
                    .putString("obj3", BasicUtils.getVersionName())
                    .send();
        }
    }

    /**
     * The cost time is sent as a long in obj1.
     */
    public static void reportCsTime(long time) {
        LogUtil.e("flutter", "flutter cs cost time " + time);

        MonitorReportTask task = new MonitorReportTask();
        task.setModule("flutter")
                .setAction("cs_flutter")
                .putLong("obj1", time)
                .send();
    }

    /**
     * Returns true when the stored version code differs from the current one, then stores the
     * current code, so a second call in the same version returns false. A first run with nothing
     * stored reads 0 and counts as an upgrade. Test environments use a separate key, for example
     * "now_version_by_flutter_test".
     */
    static boolean isAppUpgrade() {
        String key;
        if (AppUtils.config.isTestEnv()) {
            key = VERSION_CODE + "_test";
        } else {
            key = VERSION_CODE;
        }
        int versionCode = AppConfig.getVersionCode();
        int lastVersion = MultiProcessStorageCenter.getInt(key, 0);

        boolean upgrade = false;
        LogUtil.d("flutter", "[flutter] [utils] isAppUpgrade curVersion "
                + versionCode + " lastVersion " + lastVersion);
        if (lastVersion != versionCode) {
            MultiProcessStorageCenter.putInt(key, versionCode);
            upgrade = true;
        }

        return upgrade;
    }

    /**
     * Turns a Dart method call into a report: the "module" and "action" arguments set the report
     * type, message goes into "res1", and every other argument is copied as a string field. For
     * example {module: "a", action: "b", obj1: "x"} sends module "a", action "b", res1 message and
     * obj1 "x". Calls lacking either key are dropped.
     */
    public static void reportTask(String message, MethodCall call) {
        if (call == null
            || !call.hasArgument("module")
            || !call.hasArgument("action")) {
            return;
        }

        MonitorReportTask task = new MonitorReportTask();
        task.setModule(call.<String>argument("module"))
                .setAction(call.<String>argument("action"))
                .putString("res1", message);

        // The arguments are read as a map from string keys to string values.
        Map<String, String> map = call.arguments();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if ("module".equals(key) || "action".equals(key)) {
                continue;
            }
            task.putString(key, entry.getValue());
        }

        task.send();
    }

    /**
     * Storage key for the last seen version code read by isAppUpgrade.
     */
    private final static String VERSION_CODE = "now_version_by_flutter";
}
