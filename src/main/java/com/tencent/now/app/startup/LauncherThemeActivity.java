/*
 * Hand-off activity between processes. It may first wait for a given main process to exit, then
 * opens the login screen or LauncherActivity with directToMain, finishes, stops
 * AccountProcessService and kills the "com.tencent.now:account" process.
 * startLauncherThemeActivity packs the start page and main pid into the intent, and onCreate reads
 * them back, with -1 as the default for both.
 */
package com.tencent.now.app.startup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.base.Global;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.nowod.R;

import java.util.List;

public class LauncherThemeActivity extends Activity {
    final String logTag = "launcher_theme_log";
    public static final String KEY_CURRENT_USER_UID = "KEY_CURRENT_USER_UID";
    public static final String KEY_START_PAGE = "key_start_page";
    public static final String KEY_MAIN_PROCESS_ID = "KEY_MAIN_PROCESS_ID";


    //去登陆
    public static final int START_LOGIN = 2;
    //去启动页
    public static final int START_LAUNCHER = 3;
    /**
     * -1 means none. Only START_LOGIN (2) and START_LAUNCHER (3) open a screen; any other value
     * goes straight to the cleanup.
     */
    int startPage = -1;
    int mainProcessId = -1;

    /**
     * Started through the application context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startLauncherThemeActivity(int startPage, int mainProcessId) {
        Intent launcherThemeIntent = new Intent("com.now.launchertheme.od");
        launcherThemeIntent.putExtra(KEY_MAIN_PROCESS_ID, mainProcessId);
        launcherThemeIntent.putExtra(KEY_START_PAGE, startPage);
        launcherThemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        AppRuntime.getContext().startActivity(launcherThemeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(logTag, "onCreate ");
        try {
            setContentView(R.layout.activity_startup);
            AppUtils.process.init();
            startPage = getIntent().getIntExtra(KEY_START_PAGE, -1);
            mainProcessId = getIntent().getIntExtra(KEY_MAIN_PROCESS_ID, -1);
            LogUtil.i(logTag, "onCreate startPage is " + startPage + " mainPid is " + mainProcessId);
            // Spins on the UI thread, re-querying the process list on each pass, and continues
            // only once the pid is no longer listed; a pid of -1 skips the wait.
            if (mainProcessId != -1) {
                boolean isMainProcessesExit = true;
                while (isMainProcessesExit) {
                    isMainProcessesExit = isProcessRunning(mainProcessId);
                    LogUtil.i(logTag, "isMainProcessesExit " + isMainProcessesExit + " is vivo " + FloatWindowUtils.isVivoRom());
                }
            }

            if (startPage == START_LOGIN) {
                int errCode = getIntent().getIntExtra("KEY_ERR_TYPE", -1);
                LogUtil.i(logTag, "start login code is " + errCode);
                Intent loginIntent = new Intent("now.app.login.od");
                // Error extras are forwarded only when KEY_ERR_TYPE is present. The message and
                // upgrade URL are copied as they are and may be null.
                if (errCode != -1) {
                    loginIntent.putExtra("KEY_ERR_TYPE", errCode);
                    loginIntent.putExtra("KEY_ERR_MSG", getIntent().getStringExtra("KEY_ERR_MSG"));
                    loginIntent.putExtra("KEY_UPGRADE_URL", getIntent().getStringExtra("KEY_UPGRADE_URL"));
                }
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(loginIntent);
            } else if (startPage == START_LAUNCHER) {
                Intent launchMainPageIntent = new Intent(Intent.ACTION_MAIN);
                // LauncherActivity is addressed by class-name string in the app package, with
                // directToMain true so it skips the splash after login.
                launchMainPageIntent.setComponent(new ComponentName(AppConfig.getPackageName(), "com.tencent.now.app.startup.LauncherActivity"));
                launchMainPageIntent.putExtra("directToMain", true);
                startActivity(launchMainPageIntent);
            }
            LogUtil.i(logTag, "finish");
            // Cleanup runs for every startPage value, unless an earlier step threw.
            finish();
            stopService(new Intent(this, AccountProcessService.class));
            AppUtils.process.killProcess("com.tencent.now:account");
        } catch (Exception e) {
            LogUtil.logException(logTag, e);
        }
    }

    /**
     * Linear scan that returns true on the first process whose pid matches.
     */
    private boolean isProcessRunning(int pid) {
        boolean running = false;
        ActivityManager activityManager = (ActivityManager) Global.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : procList) {
            if (processInfo.pid == pid) {
                running = true;
                break;
            }
        }

        return running;
    }
}
