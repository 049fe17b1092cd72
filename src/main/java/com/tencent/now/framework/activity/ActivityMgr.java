/*
 * Wraps one ActivityLifeCycleMonitor, created and registered on construction, and forwards stack
 * queries to it. The context passed in must be an Application, since registration casts it.
 */
package com.tencent.now.framework.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 管理运行的生命周期回调
 */
public class ActivityMgr {

    /**
     * Created and registered in the constructor; the queries below all read its stacks.
     */
    private ActivityLifeCycleMonitor lifeCycleMonitor;
    private Context context;

    public ActivityMgr(Context ctx) {
        context = ctx;
        lifeCycleMonitor = new ActivityLifeCycleMonitor(ctx);
        registerLifecycleCallbacks(lifeCycleMonitor);
    }

    /**
     * Casts the context to Application, so a plain Context here throws ClassCastException.
     */
    public void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {

        ((Application) context).registerActivityLifecycleCallbacks(callbacks);

    }

    public void unregisterLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {

        ((Application) context).unregisterActivityLifecycleCallbacks(callbacks);
    }


    /**
     * 在已创建的activity中找到栈顶的activity
     *
     * @return 返回可能为空
     */
    @Nullable
    public Activity getTopAliveActivity() {
        return lifeCycleMonitor.getTopAliveActivity();
    }

    /**
     * The created activity right below the top one (the stack's top is its last element); null
     * when there is none.
     */
    @Nullable
    public Activity getPreviousActivity() {
        // Stack is a List whose last element is its top; with three alive activities this returns
        // index 1.
        List<Activity> activities = getAliveActivities();
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    /**
     * 返回当前可见栈顶的Activity
     *
     * @return 返回可能为空
     */
    public Activity getTopVisibleActivity() {
        return lifeCycleMonitor.getTopVisibleActivity();
    }

    public boolean hasVisibleActivity() {
        // True exactly when the visible stack is non-empty, because getTopVisibleActivity returns
        // null only for an empty stack.
        return getTopVisibleActivity() != null;
    }

    /**
     * 返回一个alive 的栈的引用
     *
     * @return 栈的引用
     */
    public List<Activity> getAliveActivities() {
        return lifeCycleMonitor.getAliveActivities();
    }

    /**
     * 结束所有活动的 Activities
     */
    public void finishAllActivities() {
        lifeCycleMonitor.finishAllActivities();
    }
}
