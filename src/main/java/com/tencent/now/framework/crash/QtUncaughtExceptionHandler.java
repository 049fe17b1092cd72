/*
 * Installs a process-wide handler for uncaught exceptions that records memory figures and the
 * stack trace, writes them to a timestamped file in the crash directory, and sets a last_crash
 * flag in shared preferences. init must run with a Context before any crash, because the memory
 * collection reads that context. Collected values build up in the shared infos map and are written
 * ahead of the trace. Because handleCrash returns false on every path, the handler installed
 * before this one still receives each crash afterwards.
 */
package com.tencent.now.framework.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.DirType;
import com.tencent.hy.common.utils.QTDirectoryContext;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static QtUncaughtExceptionHandler instance = null;
  private Context context;
  private String crashDir = null;
  private Thread.UncaughtExceptionHandler systemHandler;
  /**
   * Memory figures gathered at crash time, keyed by name; a second crash overwrites the same keys,
   * and the report lists them in HashMap iteration order.
   */
  private Map<String, String> infos;

  private QtUncaughtExceptionHandler() {
    crashDir = QTDirectoryContext.getDirectoryPath(DirType.crash);
    infos = new HashMap();
  }

  public static QtUncaughtExceptionHandler getInstance() {
    if (instance == null) instance = new QtUncaughtExceptionHandler();
    return instance;
  }

  public void init(Context c) {
    this.context = c;
    // Keeps whatever handler was installed before, so a crash can still be passed on to it after
    // it is logged here.
    this.systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // handleCrash returns false on every path, so the saved handler runs whenever one exists,
    // after the log and flag are written.
    if (!handleCrash(e) && this.systemHandler != null)
      this.systemHandler.uncaughtException(t, e);
  }

  private boolean handleCrash(Throwable e) {
    if (e == null) {
      return false;
    }

    collectMemoryInfo();
    saveCrashLog(e);

    // The flag is written after the file attempt, so it is set even when no crash file could be
    // saved.
    SharePreferenceUtil sp = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");
    sp.getEditor().putBoolean("last_crash", true);
    sp.getEditor().commit();
    LogUtil.i("crash", "crash ,write flag", new Object[0]);
    return false;
  }

  private void collectMemoryInfo() {
    // Throws if init was never called, because context is still null at this point.
    ActivityManager am = (ActivityManager) this.context.getSystemService("activity");

    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(memoryInfo);

    this.infos.put("memoryInfo.availMem", String.valueOf(memoryInfo.availMem));
    this.infos.put("memoryInfo.lowMemory", String.valueOf(memoryInfo.lowMemory));
    this.infos.put("memoryInfo.threshold", String.valueOf(memoryInfo.threshold));

    collectProcessMemoryInfo(am);
  }

  /**
   * Takes the listed process whose name contains the package name and whose pid is this process's
   * pid, so a sub-process name can also match. Returns false and adds nothing when none matches.
   */
  public boolean collectProcessMemoryInfo(ActivityManager am) {
    List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

    boolean findit = false;
    for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
      if (procInfo.processName.indexOf(this.context.getPackageName()) != -1
          && procInfo.pid == android.os.Process.myPid()) {
        // getProcessMemoryInfo takes an array of pids and returns one entry per pid, so index 0 is
        // this process.
        int[] myMempid = new int[1];
        myMempid[0] = procInfo.pid;
        Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(myMempid);

        this.infos.put("dalvikPrivateDirty", String.valueOf(memInfo[0].dalvikPrivateDirty));
        this.infos.put("dalvikPss", String.valueOf(memInfo[0].dalvikPss));
        this.infos.put("nativePrivateDirty", String.valueOf(memInfo[0].nativePrivateDirty));
        this.infos.put("nativePss", String.valueOf(memInfo[0].nativePss));
        this.infos.put("nativeSharedDirty", String.valueOf(memInfo[0].nativeSharedDirty));
        this.infos.put("otherPrivateDirty", String.valueOf(memInfo[0].otherPrivateDirty));
        this.infos.put("otherPss", String.valueOf(memInfo[0].otherPss));
        this.infos.put("otherSharedDirty", String.valueOf(memInfo[0].otherSharedDirty));

        this.infos.put("TotalPrivateDirty", String.valueOf(memInfo[0].getTotalPrivateDirty()));
        this.infos.put("TotalPss", String.valueOf(memInfo[0].getTotalPss()));
        this.infos.put("TotalSharedDirty", String.valueOf(memInfo[0].getTotalSharedDirty()));
        findit = true;
        // Stops at the first process that passes both the name and pid checks.
        break;
      }
    }
    return findit;
  }

  /**
   * Builds the whole report in memory first so it can be both logged and written to disk; returns
   * true only when the file write completes.
   */
  private boolean saveCrashLog(Throwable ex) {
    Writer info = new StringWriter();
    PrintWriter printWriter = new PrintWriter(info);

    for (Map.Entry entry : this.infos.entrySet()) {
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();
      printWriter.write(key);
      printWriter.write("=");
      printWriter.write(value);
      printWriter.write("\n");
    }

    ex.printStackTrace(printWriter);
    Throwable cause = ex.getCause();
    // Each cause is also printed on its own, walking getCause until it returns null.
    while (cause != null) {
      cause.printStackTrace(printWriter);
      cause = cause.getCause();
    }
    printWriter.close();
    String result = info.toString();
    LogUtil.e("crash", result);

    // Names take the form crash-yyyy-MM-dd-HH-mm-ss.SSS.log, and the fixed-width fields make files
    // sort by time when listed by name.
    String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss.SSS").format(new Date());
    String fileName = "crash-" + time + ".log";

    FileOutputStream fos = null;
    try {
      // A write is tried only when external storage reports mounted; otherwise false is returned
      // and only the LogUtil output remains.
      if (Environment.getExternalStorageState().equals("mounted")) {
        File dir = new File(this.crashDir);
        // An existing directory is used as is; otherwise mkdirs must succeed, or nothing is
        // written.
        if ((dir.exists()) || (dir.mkdirs())) {
          fos = new FileOutputStream(this.crashDir + "/" + fileName);
          fos.write(result.getBytes());
          return true;
        }
      }
      return false;
    } catch (Exception ignored) {
      // Any failure while creating or writing the file is swallowed, so the crash path still
      // reaches the flag write and the saved handler.
      return false;
    } finally {
      // The stream is closed on every exit, including the early return of true after a successful
      // write.
      if (fos != null)
        try {
          fos.close();
        } catch (IOException ignored) {
        }
    }
  }
}
