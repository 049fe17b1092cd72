/*
 * Static helpers with no shared state: reading a text stream into one string, deleting files and
 * directory trees, building an error message stamped with the current time, and probing a system
 * property through reflection. deleteDirectory hands regular files to deleteFile and recurses into
 * subdirectories before removing the emptied directory.
 */
package com.tencent.biz.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    /**
     * Line terminators are dropped, so "a\nb\n" yields "ab". Bytes are decoded with the platform
     * default charset, and the stream is left open for the caller. Any read failure is logged and
     * returns null.
     */
    public static String readStream(InputStream is) {
        try {
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String temp = "";
            String result = "";
            while (true) {
                temp = br.readLine();
                if (temp == null) {
                    break;
                } else {
                    result += temp;
                }
            }
            return result;
        } catch (Exception e) {
            ThrowableExtension.a(e);
            return null;
        }
    }

    /**
     * Returns true whenever sPath names an existing directory, even if deletions inside it fail.
     * An empty path, a missing path, a plain file or a null listing give false.
     */
    public static boolean deleteDirectory(String sPath) {
        if (TextUtils.isEmpty(sPath)) {
            return false;
        }
        boolean flag = false;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (dirFile != null && dirFile.exists() && dirFile.isDirectory()) {
            flag = true;
            File[] files = dirFile.listFiles();
            if (files == null) {
                return false;
            }
            // Subdirectories are emptied recursively before the final delete, because File.delete
            // only removes a directory that has no children. Null slots in the array are skipped.
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    if (files[i].isFile()) {
                        deleteFile(files[i].getAbsolutePath());
                        System.out.println(files[i].getAbsolutePath() + " delete suc");
                    } else {
                        deleteDirectory(files[i].getAbsolutePath());
                    }
                }
            }
            dirFile.delete();
        }
        return flag;
    }

    /**
     * A directory path returns false. True only means delete was called, since its boolean result
     * is ignored.
     */
    public static boolean deleteFile(String path) {
        boolean result = false;
        File target = new File(path);
        if (!target.isFile() || !target.exists()) {
            return false;
        }
        try {
            target.delete();
            return true;
        } catch (Exception e) {
            ThrowableExtension.a(e);
            return result;
        }
    }

    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Each optional field is added only when it is non-empty or positive. For example, ("Failed",
     * 3, null, 255, 0, 0, 0, 7) gives "Failed(code=3，cmd=0xff, anchor=7, time=...)". The cmd and
     * subcmd fields are in hex and follow a full-width comma.
     */
    public static String formatErrorInfo(String strErrorMsg, int errorCode, String netErrorCode, int cmd, int subcmd, long mainroom, long subroom, long anchor) {
        strErrorMsg += "(code=" + errorCode;
        if (!(netErrorCode == null || netErrorCode.isEmpty())) {
            strErrorMsg = strErrorMsg + ", netErrorCode=" + netErrorCode;
        }
        if (cmd > 0) {
            strErrorMsg = strErrorMsg + String.format("，cmd=0x%x", new Object[]{Integer.valueOf(cmd)});
        }
        if (subcmd > 0) {
            strErrorMsg = strErrorMsg + String.format("，subcmd=0x%x", new Object[]{Integer.valueOf(subcmd)});
        }
        if (mainroom > 0) {
            strErrorMsg = strErrorMsg + ", mainroom=" + mainroom;
        }
        if (subroom > 0) {
            strErrorMsg = strErrorMsg + ", subroom=" + subroom;
        }
        if (anchor > 0) {
            strErrorMsg = strErrorMsg + ", anchor=" + anchor;
        }
        return (strErrorMsg + ", time=" + currentTime()) + ")";
    }

    public static void showDialog(Activity activity, String strContent, IDialogCallback callback) {
    }

    /**
     * Any reflection failure is logged and leaves version null, so the result is false. True
     * requires a non-empty property value.
     */
    public static boolean isYunos() {
        String version = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            version = (String) c.getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{"ro.yunos.version"});
        } catch (Exception e) {
            ThrowableExtension.a(e);
        }
        return !TextUtils.isEmpty(version);
    }

    public interface IDialogCallback {
    }
}
