// Stands in for the crash report SDK's CrashReport (com.tencent.feedback.eup, the maker's SDK, served by no
// registry). There is no crash server: initCrashReport catches the process's uncaught Java exceptions, asks the
// app's CrashHandleListener for its extra message and whether to keep the crash, logs it and hands the exception
// on to the handler that was there before. User id and user data are kept in memory; native crashes are not caught.
package com.tencent.feedback.eup;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String userId = "";
    private static final Map<String, String> userData = new ConcurrentHashMap<String, String>();
    private static volatile CrashHandleListener listener;
    private static volatile String nativeCrashDir;

    public static synchronized void initCrashReport(final Context context, CrashHandleListener crashListener,
                                                    Object uploadListener, boolean enable, Object strategy) {
        if (!enable) {
            return;
        }
        boolean first = listener == null;
        listener = crashListener;
        if (!first) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handle(context, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private static void handle(Context context, Throwable e) {
        CrashHandleListener l = listener;
        if (l == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String stack = sw.toString();
        String type = e.getClass().getName();
        long now = System.currentTimeMillis();
        String process = android.os.Build.VERSION.SDK_INT >= 28 ? Application.getProcessName()
                : context == null ? "" : context.getPackageName();
        try {
            l.onCrashHandleStart(false);
            String extra = l.getCrashExtraMessage(false, type, String.valueOf(e.getMessage()), stack, 0, now);
            boolean keep = l.onCrashSaving(false, type, String.valueOf(e.getMessage()), stack, 0, now, userId, "",
                    UUID.randomUUID().toString(), process);
            if (keep) {
                Log.e(TAG, "crash of user " + userId + ": " + stack + "\n" + extra + "\nuser data: " + userData);
            }
            l.onCrashHandleEnd(false);
        } catch (Throwable ignored) {
        }
    }

    public static void initNativeCrashReport(Context context, String dir, boolean enable) {
        nativeCrashDir = enable ? dir : null;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }
}
