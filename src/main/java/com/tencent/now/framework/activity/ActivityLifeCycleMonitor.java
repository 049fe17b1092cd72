/*
 * Tracks which activities exist and which are started, using two stacks fed by the application's
 * lifecycle callbacks, and turns those changes into foreground and background signals. The first
 * visible activity tells the LCS client the app is in the foreground and registers the home-key
 * monitor; the last one to stop undoes both. The LCS client calls back through
 * onForegroundChanged, which posts events and records when the app went to the background. On
 * returning after more than three minutes, it tries an auto login and, on a real failure, logs out
 * and opens a launcher page.
 */
package com.tencent.now.framework.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.henrik.keeplive.onepx.KeepLiveActivity;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.event.BackgroundEvent;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.bgswitch.OnAppBackgroundListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.LoginParamsUtils;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.report.HttpReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.util.pangolin.MonitorLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Stack;

/**
 * 封装了lifecycleCallbacks 功能，维护Activity栈并处理前后台切换
 */
public class ActivityLifeCycleMonitor
        implements Application.ActivityLifecycleCallbacks, OnAppBackgroundListener {

    /**
     * 3 * 60 * 1000 = 180000 ms; a return to the foreground triggers the login check only when
     * more than this has passed since backgroundSince.
     */
    private static final long BACKGROUND_LOGIN_CHECK_THRESHOLD = 3 * 60 * 1000;

    private static final String TAG = "ActivityLife";
    /**
     * Activities between onStart and onStop, with the most recently started on top; an activity is
     * pushed at most once.
     */
    private Stack<Activity> visibleActivities = new Stack<>();
    /**
     * Activities between onCreate and onDestroy, with the newest on top; getAliveActivities hands
     * out this same object.
     */
    private Stack<Activity> aliveActivities = new Stack<>();
    /**
     * Started minus stopped callbacks; a value of zero or less means no activity is started, which
     * gates the start-source report and clears the start source.
     */
    private int startedCount = 0;
    private Context context;
    /**
     * The time the app last went to the background, in milliseconds; -1 means it has not gone
     * there yet, so the login check is skipped.
     */
    private long backgroundSince = -1;
    private HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor();


    /**
     * Registers itself as the LCS client's background listener, so onForegroundChanged is driven
     * by that client and not by the stacks directly.
     */
    public ActivityLifeCycleMonitor(Context context) {
        this.context = context;
        AppRuntime.getLcsClient().setAppBackgroundListener(this);
    }

    /**
     * 在已创建的activity中找到栈顶的activity
     *
     * @return 返回可能为空
     */
    public Activity getTopAliveActivity() {
        // Stack.peek throws on an empty stack, so the empty case is checked first and returns
        // null.
        if (!aliveActivities.isEmpty()) {
            return aliveActivities.peek();
        }
        return null;
    }

    /**
     * 返回当前可见栈顶的Activity
     *
     * @return 返回可能为空
     */
    public Activity getTopVisibleActivity() {
        if (!visibleActivities.isEmpty()) {
            return visibleActivities.peek();
        }
        return null;
    }

    /**
     * 返回一个alive 的栈的引用
     *
     * @return 栈的引用
     */
    public List<Activity> getAliveActivities() {
        // The live stack is returned, not a copy, so callers see later pushes and removals and can
        // also change it.
        return aliveActivities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
        // The contains check keeps a repeated create callback for the same instance from adding a
        // duplicate entry.
        if (!aliveActivities.contains(activity)) {
            aliveActivities.push(activity);
        }
        LogUtil.i(TAG, "now alive activies " + aliveActivities.size());

        // The plain ReportTask is always built, but HttpReportTask is sent instead while
        // DeviceUtils.isPermissionNeeded() is true.
        ReportTask reporter = new ReportTask();
        (DeviceUtils.isPermissionNeeded() ? new HttpReportTask() : reporter)
                .setTid("personal_live_liveroom_quality")
                .setModule("android_activity")
                .setAction("create")
                .put("obj1", activity.getClass().getSimpleName())
                .send();

        logActivityStacks();
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // On the first start from a stopped state, the start source is reported once on the UI
        // thread, unless the activity is KeepLiveActivity or is named HuaYangLoginActivity; the
        // counter still rises for those.
        if (startedCount <= 0 && !(activity instanceof KeepLiveActivity)
                && !activity.getClass().getSimpleName().equalsIgnoreCase("HuaYangLoginActivity")) {
            // The source is read when the task runs, and nothing is sent if it is empty.
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    String startSrc = AppConfig.getStartSource();
                    if (!TextUtils.isEmpty(startSrc)) {
                        ReportTask reporter = new ReportTask();
                        (DeviceUtils.isPermissionNeeded() ? new HttpReportTask() : reporter)
                                .setModule("client")
                                .setAction("active")
                                .put("startsrc", startSrc)
                                .send();
                        LogUtil.i(TAG, "[report] client active startsrc " + startSrc + " activity " + activity.getClass()
                                .getSimpleName());
                    }
                }
            });
        }
        startedCount++;

        LogUtil.i(TAG, "onStart:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
        if (!visibleActivities.contains(activity)) {
            visibleActivities.push(activity);
        }
        LogUtil.i(TAG, "now VISIBLE activies " + visibleActivities.size());

        // A size of exactly 1 after the push marks the change from no visible activity to one, so
        // the foreground notice goes out once per change.
        if (visibleActivities.size() == 1) {
            notifyLcsForeground(true);
            // The home-key receiver is registered only in the main process; onActivityStopped
            // unregisters it under the same check.
            if (ProcessUtils.isMainProcess(context)) {
                HomeKeyMonitor.register(context, homeKeyMonitor);
            }
        }
        logActivityStacks();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.i(TAG, "onResume:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.i(TAG, "onPause:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
        //上报日志
        MonitorLog.upload();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented before the check below, so stopping the last started activity leaves 0 and
        // clears the start source for the next first start.
        startedCount--;
        if (startedCount <= 0) {
            AppConfig.clearStartSrc();
        }
        LogUtil.i(TAG, "onStop:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
        // Stack.remove removes by equality, so the activity is taken out wherever it sits, not
        // only from the top.
        if (visibleActivities.contains(activity)) {
            visibleActivities.remove(activity);
        }
        LogUtil.i(TAG, "now VISIBLE activies " + visibleActivities.size());
        // An empty visible stack is the mirror of the size-1 case in onActivityStarted: it tells
        // the LCS client the app went to the background and unregisters the home-key monitor.
        if (visibleActivities.isEmpty()) {
            notifyLcsForeground(false);
            if (ProcessUtils.isMainProcess(context)) {
                HomeKeyMonitor.unregister(context, homeKeyMonitor);
            }
        }
        logActivityStacks();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        LogUtil.i(TAG, "onSaveInstanceState:" + activity.getClass().getName() + "hashCode=" + activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.i(TAG, "onDestroy:" + activity.getClass().getName() + "hashCode=" + activity.hashCode());
        if (aliveActivities.contains(activity)) {
            aliveActivities.remove(activity);
        }
        LogUtil.i(TAG, "now alive activies " + aliveActivities.size());

        logActivityStacks();

        ReportTask reporter = new ReportTask();
        (DeviceUtils.isPermissionNeeded() ? new HttpReportTask() : reporter)
                .setTid("personal_live_liveroom_quality")
                .setModule("android_activity")
                .setAction("destroy")
                .put("obj1", activity.getClass().getSimpleName())
                .send();

        // Runs last, after removal and reporting, and returns at once on devices that fail its
        // manufacturer or SDK checks.
        applySamsungEmergencyFix(activity);
    }

    /**
     * 三星 API 19~24 上，把 SemEmergencyManager 单例持有的 mContext 替换为 Application
     */
    @SuppressWarnings("unchecked")
    private void applySamsungEmergencyFix(Activity activity) {
        // Only proceeds when Build.MANUFACTURER equals this exact lowercase string.
        if (!"samsung".equals(Build.MANUFACTURER)) {
            return;
        }

        // Allowed range is SDK 19 through 24 inclusive; for example, SDK 25 returns here.
        if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT > 24) {
            return;
        }

        // Any reflection failure, such as the class or a field being absent, is caught and
        // printed, so destroy handling never throws from here.
        try {
            Class aClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field field = aClass.getDeclaredField("mContext");
            field.setAccessible(true);
            Field field2 = aClass.getDeclaredField("sInstance");
            field2.setAccessible(true);
            // Reads the static sInstance (null receiver) and sets its mContext to the Application,
            // so that singleton no longer refers to this activity.
            field.set(field2.get(null), activity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束所有活动的 Activities
     */
    public void finishAllActivities() {
        LogUtil.d(TAG, "finish all activity");
        // finish is skipped for activities already finishing; finishing does not destroy at once,
        // so later destroy callbacks find the activity gone and their contains check does nothing.
        for (Activity activity : aliveActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is emptied right away, so getTopAliveActivity returns null even before the
        // destroy callbacks arrive.
        aliveActivities.clear();
    }

    void notifyLcsForeground(boolean isForeground) {
        // While DeviceUtils.isPermissionNeeded() is true, the LCS client is not told about the
        // change at all.
        if (DeviceUtils.isPermissionNeeded()) {
            LogUtil.i(TAG, "isFristRequestPermission, do not tellLcs");
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_IS_FOREGROUND", isForeground);
            // Sends command 10 with KEY_IS_FOREGROUND set to the given flag.
            new LcsTask().setCmd(10).send(bundle);
        }
    }

    private void logActivityStacks() {
        LogUtil.i(TAG, "alive acts: ");
        for (Activity activity : aliveActivities) {
            LogUtil.i(TAG, "                 " + activity.getClass().getName());
        }

        LogUtil.i(TAG, "foreground acts: ");
        for (Activity activity : visibleActivities) {
            LogUtil.i(TAG, "                 " + activity.getClass().getName());
        }
    }

    /**
     * 当前应用前后台切换通知
     *
     * @param isForeground 应用是否在前台
     */
    @Override
    public void onForegroundChanged(boolean isForeground) {
        // True posts ForegroundEvent and runs the login check; false posts BackgroundEvent and
        // stores the current time in backgroundSince, which the check later compares against.
        if (isForeground) {
            // 广播应用到前台
            EventCenter.post(new ForegroundEvent());

            checkLoginAfterBackground();
        } else {
            // 广播应用到后台
            EventCenter.post(new BackgroundEvent());
            // 记录应用到后台
            backgroundSince = System.currentTimeMillis();
        }
    }

    private void checkLoginAfterBackground() {
        Activity topActivity = getTopVisibleActivity();
        // Nothing to check when no activity is visible or the top one is LauncherActivity or
        // HuaYangLoginActivity.
        if (topActivity == null || topActivity.getClass().getSimpleName().equals("LauncherActivity")) {
            return;
        }
        if (topActivity.getClass().getSimpleName().equals("HuaYangLoginActivity")) {
            return;
        }
        // Example: background at t = 0 and foreground at t = 200000 ms gives 200000 > 180000, so
        // login is checked; at t = 120000 ms nothing happens.
        if (backgroundSince != -1 && (System.currentTimeMillis() - backgroundSince) > BACKGROUND_LOGIN_CHECK_THRESHOLD) {
            LogUtil.i(TAG, "app on back ground 3 min");
            if (AppRuntime.getLoginManager().isLoggedIn()) {
                LogUtil.i(TAG, "app is login!");
            } else {
                LogUtil.i(TAG, "app is not login! try to auto login");
                AppRuntime.getLoginManager().loginAuto(new OnLoginResult() {
                    @Override
                    public void onSucceed() {
                        LogUtil.w(TAG, "check login success!");
                    }

                    @Override
                    public void onFail(final int errorCode, String errorMsg) {
                        LogUtil.w(TAG, "check login fail!");
                        // With no network, or with errorCode 1, the failure is treated as
                        // temporary and login state is kept; any other failure logs out.
                        if (!BasicUtils.isNetworkConnected(AppRuntime.getContext()) ||
                                errorCode == 1) {
                            // 网络异常操作不用清除state
                            return;
                        }
                        AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                            @Override
                            public void onLogout() {
                                int errorType;
                                // Maps the login error code to the page's errorType: 100 becomes
                                // 2, 300 becomes 1, and any other code becomes -1.
                                switch (errorCode) {
                                    case 100:
                                        errorType = 2;
                                        break;
                                    case 300:
                                        errorType = 1;
                                        break;
                                    default:
                                        errorType = -1;
                                }
                                // errorMsg and the upgrade URL are URI-encoded so their characters
                                // cannot break the query string.
                                AppRuntime.getNowHandler().dispatchUri("tnow://openpage/launchertheme"
                                        + "?pageType=2"
                                        + "&errorType=" + errorType
                                        + "&errorMsg=" + Uri.encode(errorMsg)
                                        + "&updateUrl=" + Uri.encode(AppRuntime.getLoginManager().getUpgradeInfo().url), null);
                            }
                        }, true);
                    }
                }, LoginParamsUtils.createLoginBizData(), null);
            }
        }
    }
}
