/*
 * Static helpers for the short-video code: checking an unpacked animation folder against its
 * check.ini manifest, reading a file as UTF-8 text, and looking up the process name, app version,
 * device model and camera use. isAnimationPackageValid loads the manifest through readFileToString
 * and treats a null or empty result as invalid. No state is kept between calls apart from the
 * constants and the shared STYLE_COLOR value.
 */
package com.tencent.shortvideo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.av.camera.QavCameraUsage;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static final String ANIMATION_BIG = "big";
    public static final String ANIMATION_XBIG = "xbig";
    public static final String ANIMATION_XXBIG = "xxbig";
    public static final String ANIMATION_CHECK_FILE = "check.ini";
    /**
     * Parsed once when the class loads; the field is public and non-final, so any caller can
     * replace the color for all later readers.
     */
    public static int STYLE_COLOR = Color.parseColor("#05d380");

    /**
     * Returns true only when the folder exists, holds a non-empty check.ini, and every
     * "&"-separated name in it exists inside the folder. For example, content "a.png&dir/b.json"
     * checks path/a.png and then path/dir/b.json; if b.json is missing, its name is logged and
     * false is returned at once. A missing folder, a missing or empty check.ini, or an IOException
     * gives false.
     */
    public static boolean isAnimationPackageValid(File path) {
        boolean checkStatus = false;
        if (path.exists()) {
            StringBuffer checkPath = new StringBuffer();
            checkPath.append(path.getAbsolutePath()).append(File.separator)
                    .append(ANIMATION_CHECK_FILE);
            File checkFile = new File(checkPath.toString());
            if (checkFile.exists()) {
                try {
                    String content = readFileToString(checkFile);
                    if (!TextUtils.isEmpty(content)) {
                        String[] checkList = content.split("&");
                        if (checkList != null) {
                            for (int j = 0; j < checkList.length; j++) {
                                // The buffer is rebuilt from the folder path for each entry, so
                                // every name resolves against the folder and not against the
                                // previous entry.
                                checkPath.setLength(0);
                                checkPath.append(path.getAbsolutePath()).append(File.separator)
                                        .append(checkList[j].toString());
                                File checkFile1 = new File(checkPath.toString());
                                boolean exist = checkFile1.exists();
                                if (!exist) {
                                    Log.e(TAG, "isAnimationPackageValid File not exist:" + checkFile1.getName());
                                    return false;
                                }
                            }
                            checkStatus = true;
                        }
                    }
                } catch (IOException e) {
                    checkStatus = false;
                    Log.e(TAG, "isAnimationPackageValid IOException");
                }
            }
        }

        return checkStatus;
    }

    /**
     * Returns null for a null file and throws for a missing, directory or unreadable file;
     * otherwise it decodes the contents as UTF-8. Any exception while opening or reading is
     * swallowed and leaves the result null, so callers must treat null as a failed read.
     */
    public static String readFileToString(File file) throws IOException {
        String content = null;
        if (file != null) {
            if (!file.exists()) {
                throw new FileNotFoundException("File '" + file + "' does not exist");
            } else if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canRead()) {
                throw new IOException("File '" + file + "' cannot be read");
            } else {
                InputStream in = null;
                InputStreamReader reader = null;
                try {
                    in = new FileInputStream(file);
                    reader = new InputStreamReader(in, "UTF-8");
                    int size = (int) file.length();
                    // Files over 12288 bytes are read in 4096-char chunks until read returns -1;
                    // an all-ASCII 20000-byte file needs at least five chunk reads (4 × 4096 +
                    // 3616). Smaller files get one read into an array sized by the byte length,
                    // which bounds the char count because UTF-8 never decodes to more chars than
                    // bytes.
                    if (size > 12288) {
                        char[] buffer = new char[4096];
                        StringBuilder sb = new StringBuilder(12288);

                        int n;
                        while (-1 != (n = reader.read(buffer))) {
                            sb.append(buffer, 0, n);
                        }

                        content = sb.toString();
                    } else {
                        char[] buffer = new char[size];
                        int offset = reader.read(buffer);
                        // Only the chars that read actually returned are kept: buffer[0, offset).
                        content = new String(buffer, 0, offset);
                    }
                } catch (Exception e) {
                } finally {
                    // The stream and the reader are closed in separate try blocks, so a failure
                    // closing one does not skip the other.
                    if (null != in) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }

                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }

                }

                return content;
            }
        } else {
            return content;
        }
    }

    public static void checkNull(Object param) {
        if (param == null) {
            throw new IllegalArgumentException("Parameter is null!");
        }
    }

    /**
     * From API 28 the name comes from BaseApplicationImpl. Below that, the running-process list is
     * scanned for the entry whose pid matches this process. Returns null if the context, the
     * ActivityManager or the list is null, or if no entry matches.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return BaseApplicationImpl.getProcessName();
        }
        String processName = null;
        if (context != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService("activity");
            if (am != null) {
                List l = am.getRunningAppProcesses();
                if (l != null) {
                    int pid = android.os.Process.myPid();
                    Iterator iterator = l.iterator();

                    while (iterator.hasNext()) {
                        android.app.ActivityManager.RunningAppProcessInfo info = (android.app.ActivityManager.RunningAppProcessInfo) iterator.next();
                        if (info.pid == pid) {
                            processName = info.processName;

                            break;
                        }
                    }
                }
            }
        }

        Log.i(TAG, "getCurrentProcessName name: " + processName);
        return processName;
    }

    /**
     * Prints the trace into an in-memory writer and returns the text; if printing fails, it
     * returns an empty string instead of throwing.
     */
    public static String getStackTraceAsString(Throwable t) {
        String stacktrace = "";

        try {
            StringWriter e = new StringWriter();
            ThrowableExtension.printStackTrace(t, new PrintWriter(e));
            stacktrace = e.toString();
        } catch (Exception ex) {
            ;
        }

        return stacktrace;
    }

    /**
     * Any exception, including one from a null context, yields "unknown".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {
        }
        return "unknown";
    }

    /**
     * Only NameNotFoundException is mapped to 0; other exceptions reach the caller.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    /**
     * Uses the real application context, so no caller context is needed.
     */
    public static boolean checkAVCameraUsed() {
        return QavCameraUsage.checkAVCameraUsed(BaseApplicationImpl.getRealApplicationContext(), false);
    }

    /**
     * Joins MANUFACTURER and MODEL with a dash, so "m" and "x" give "m-x". If building the string
     * fails, the error is logged and "Android" is returned.
     */
    public static String getDeviceType() {
        String deviceType = "Android";
        try {
            deviceType = new StringBuilder(Build.MANUFACTURER).append("-").append(Build.MODEL).toString();
        } catch (Exception e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
        return deviceType;
    }
}
