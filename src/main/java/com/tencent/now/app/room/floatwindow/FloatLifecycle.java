/*
 * Watches every activity resume in the application and tears down the floating window component
 * when the resumed activity does not qualify. The constructor registers the callbacks at once, so
 * an instance is live from creation until unregister is called; the given context must be an
 * Application, since it is cast both there and in unregister.
 */
package com.tencent.now.app.room.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class FloatLifecycle implements Application.ActivityLifecycleCallbacks {
    private boolean excludeMode;
    private Class[] targetClasses;
    private Context context;

    public FloatLifecycle(Context application, boolean excludeMode, Class[] targetClasses) {
        this.excludeMode = excludeMode;
        this.targetClasses = targetClasses;
        this.context = application;
        ((Application)application).registerActivityLifecycleCallbacks(this);
    }

    /**
     * With no class list every activity qualifies. Otherwise a match returns excludeMode and no
     * match returns its opposite: with excludeMode false, a listed activity yields false and an
     * unlisted one true.
     */
    private boolean needsFloatWindow(Activity activity) {
        if (targetClasses != null) {
            for (Class clz : targetClasses) {
                if (clz.isInstance(activity)) {
                    return excludeMode;
                }
            }
            return excludeMode ? false : true;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.e("FloatLifecycle", "onActivityResumed " + activity.getClass().getName());
        // A non-qualifying resume calls destroy, which can also exit the room and release the
        // player.
        if (!needsFloatWindow(activity)) {
            LogUtil.e("FloatLifecycle", "activity not need show destroy");
            AppRuntime.getComponent(FloatWindowComponent.class).destroy();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void unregister() {
        ((Application)context).unregisterActivityLifecycleCallbacks(this);
    }
}
