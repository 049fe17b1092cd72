/*
 * Forwards the lifecycle of the activity that hosts a web page to its BaseWebAdapter. attach
 * registers activity callbacks with the app's activity manager, and each callback acts only when
 * the reported activity is the same object that was passed to attach as the context. Resume sends
 * onTrimMemory(1) and then onResume, pause sends onPause, and stop sends onTrimMemory(0); the
 * other events do nothing. detach unregisters the callbacks and the "visibleChange" multi-process
 * event and clears the context.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;

// 通用的js访问 android的方法
public class CommonWebJsHandler {

    private Context context;

    private BaseWebAdapter webAdapter;

    /**
     * Must be paired with detach, which removes the same callback object.
     */
    public void attach(Context context, BaseWebAdapter adapter) {
        this.context = context;
        this.webAdapter = adapter;
        AppRuntime.getActivityMgr().registerLifecycleCallbacks(lifecycleCallbacks);
    }

    public void detach() {
        MultiProcessEvent eventProxy = AppRuntime.getComponent(MultiProcessEvent.class);
        eventProxy.unregister("visibleChange");
        AppRuntime.getActivityMgr().unregisterLifecycleCallbacks(lifecycleCallbacks);
        // With the context null, the instanceof test in every callback fails, so any callback that
        // still arrives does nothing.
        context = null;
    }

    /**
     * 处理所在Activity的onResume、onPause、onStop状态
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == null) {
                return;
            }
            // This is an identity comparison: a context that is not an Activity, or any other
            // activity, leaves the adapter untouched.
            if (!(context instanceof Activity) || activity != (Activity) context) {
                return;
            }
            if (webAdapter != null) {
                webAdapter.onTrimMemory(1);
                webAdapter.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == null) {
                return;
            }
            if (!(context instanceof Activity) || activity != (Activity) context) {
                return;
            }
            if (webAdapter != null) {
                webAdapter.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == null) {
                return;
            }
            if (!(context instanceof Activity) || activity != (Activity) context) {
                return; // 不是自己所在上下文对应的Activity
            }
            if (webAdapter != null) {
                webAdapter.onTrimMemory(0);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

}
