/*
 * Queues startup Task objects in separate lists and runs a list on demand, passing each task the
 * application context. The init, foreground and lazy adders take optional process names. With none
 * the task is always queued; otherwise it is queued only when a name matches the current process
 * name, ignoring case. Each run method executes its list in insertion order and then clears it, so
 * calling it again runs nothing until more tasks are added. The launch-screen and login callbacks
 * only log.
 */
package com.tencent.now.framework.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.Utils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class Launcher implements LoginCallback {
    private static final String TAG = "launchertask";
    private List<Task> initTasks = new ArrayList<Task>();
    private List<Task> delayedTasks = new ArrayList<Task>();
    private List<Task> backgroundTasks = new ArrayList<Task>();
    private List<Task> lazyTasks = new ArrayList<Task>();
    private List<Task> idleTasks = new ArrayList<Task>();
    private List<Task> foregroundTasks = new ArrayList<Task>();
    private List<Task> finishTasks = new ArrayList<Task>();
    private boolean lazyTasksRun;

    /**
     * Names are checked in order and the first match queues the task once and returns. For
     * example, addInitTask(t, "a", null) in process "a" queues t without reaching the null, while
     * in process "b" the null throws. No match leaves the task unqueued.
     */
    public void addInitTask(Launcher.Task task, String... tasks) {
        if(tasks.length == 0) {
            initTasks.add(task);
            return;
        }

        for(String s : tasks) {
            if(s == null) {
                throw new RuntimeException("进程任务不可以有null的进程名");
            }

            if (s.toLowerCase().equals(Utils.Process.getProcessName(AppRuntime.getContext()).toLowerCase())) {
                initTasks.add(task);
                return;
            }
        }
    }

    /**
     * Idle tasks take no process filter and are always queued.
     */
    public void addIdleTask(Task task) {
        idleTasks.add(task);
    }

    /**
     * Filters by process name exactly as addInitTask does.
     */
    public void addForegroundTask(Task task, String... tasks) {
        if(tasks.length == 0) {
            foregroundTasks.add(task);
            return;
        }

        for(String s : tasks) {
            if(s == null) {
                throw new RuntimeException("进程任务不可以有null的进程名");
            }

            if (s.toLowerCase().equals(Utils.Process.getProcessName(AppRuntime.getContext()).toLowerCase())) {
                foregroundTasks.add(task);
                return;
            }
        }
    }

    /**
     * Filters by process name exactly as addInitTask does.
     */
    public void addLazyTask(Launcher.Task task, String... tasks) {
        if(tasks.length == 0) {
            lazyTasks.add(task);
            return;
        }

        for(String s : tasks) {
            if(s == null) {
                throw new RuntimeException("进程任务不可以有null的进程名");
            }

            if (s.toLowerCase().equals(Utils.Process.getProcessName(AppRuntime.getContext()).toLowerCase())) {
                lazyTasks.add(task);
                return;
            }
        }
    }

    /**
     * A task must not add to the list being run, because the for-each iterator would throw
     * ConcurrentModificationException.
     */
    public void runInitTasks() {
        for (Launcher.Task task : initTasks)
            task.execute(AppRuntime.getContext());

        initTasks.clear();
    }

    public void runDelayedTasks() {
        for(Launcher.Task task : delayedTasks) {
            task.execute(AppRuntime.getContext());
        }

        delayedTasks.clear();
    }

    public void runBackgroundTasks() {
        for(Launcher.Task task : backgroundTasks) {
            task.execute(AppRuntime.getContext());
        }

        backgroundTasks.clear();
    }

    public void runLazyTasks() {
        for(Launcher.Task task : lazyTasks) {
            task.execute(AppRuntime.getContext());
        }

        lazyTasks.clear();
        // The flag is set only after every lazy task finished and the list was cleared, so if a
        // task throws, hasRunLazyTasks stays false.
        lazyTasksRun = true;
    }

    public boolean hasRunLazyTasks() {
        return lazyTasksRun;
    }

    public void runIdleTasks() {
        for(Launcher.Task task : idleTasks) {
            task.execute(AppRuntime.getContext());
        }

        idleTasks.clear();
    }

    public void runForegroundTasks() {
        for(Launcher.Task task : foregroundTasks) {
            task.execute(AppRuntime.getContext());
        }

        foregroundTasks.clear();
    }

    /**
     * The launch screen's permissions were granted.
     */
    public void onPermissionGranted() {
        LogUtil.i(TAG, "launcher onPermissionGranted");
    }

    /**
     * The user agreed to the privacy policy on the login screen.
     */
    public void onPrivacyAgreed() {
        LogUtil.i(TAG, "launcher onPrivacyAgreed");
    }

    /**
     * The launch screen resumed.
     */
    public void onResume() {
        LogUtil.i(TAG, "launcher onResume");
    }

    /**
     * The launch screen's login failed.
     */
    public void onLoginFail() {
        LogUtil.i(TAG, "launcher onLoginFail");
    }

    @Override
    public void onLoginResult(boolean success) {
        LogUtil.i(TAG, "launcher login result " + success);
    }

    @Override
    public void onLogoutDone() {
        LogUtil.i(TAG, "launcher logout done");
    }

    /**
     * Unit of startup work that receives the application context when its list is run.
     */
    public static interface Task {
        /**
         * @param context, get the application context
         */
        public void execute(Context context);
    }
}
