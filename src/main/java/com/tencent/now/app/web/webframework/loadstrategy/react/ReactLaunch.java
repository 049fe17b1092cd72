/*
 * Starts a React Native component in a ReactRootView, either directly or after loading a
 * business-specific JS bundle into a shared React instance. On the shared path it finds the bundle
 * file from the business id and starts creating the React context if that has not begun. It then
 * loads the page at once if a context with a catalyst instance already exists, or later from a
 * one-shot listener once the context is initialized. Each path catches any Throwable, logs it and
 * reports false.
 */
package com.tencent.now.app.web.webframework.loadstrategy.react;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;

import java.io.File;

public final class ReactLaunch {

    /**
     * Returns true only when the manager, component name and root view are non-null and
     * startReactApplication returns without throwing; the bundle may be null.
     */
    public boolean launchReact(ReactInstanceManager reactInstanceManager, String jsComponentName,
        Bundle bundle, ReactRootView reactRootView) {
        boolean hasSuccess = false;
        if (reactInstanceManager != null && jsComponentName != null && reactRootView != null) {
            try {
                reactRootView
                    .startReactApplication(reactInstanceManager, jsComponentName, bundle);
                hasSuccess = true;
            } catch (Throwable e) {
                LogUtil.e("RN_NOW", "launchReact exception, " + e.getMessage());
            }
        }
        return hasSuccess;
    }

    /**
     * The result means "started or scheduled". When the load is deferred to the listener, true is
     * returned before any script runs, and a later failure inside loadPage is only logged. It
     * returns false if a required argument is null, the bundle file is absent, or context creation
     * throws.
     */
    public boolean launchReactInSingleInstance(final ReactInstanceManager reactInstanceManager,
        final String jsComponentName, final Bundle bundle, String businessId,
        final ReactRootView reactRootView, final NowReactNativeHost nowReactNativeHost) {
        boolean hasSuccess = false;
        if (reactInstanceManager != null && jsComponentName != null && reactRootView != null && nowReactNativeHost != null) {

            final String jsBundleFile = getJSBundleFile(businessId);
            LogUtil.i("RN_NOW", "launchReactInSingleInstance --- jsBundleFile is " + jsBundleFile);
            if (jsBundleFile != null) {

                // Context creation is started at most once per manager; later calls reuse the
                // existing or pending context.
                if (!reactInstanceManager.hasStartedCreatingInitialContext()) {

                    try {
                        reactInstanceManager.createReactContextInBackground();
                    } catch (Throwable e) {
                        LogUtil.e("RN_NOW", "launchReactInSingleInstance exception, " + e.getMessage());
                        return hasSuccess;
                    }
                }

                ReactInstanceManager.ReactInstanceEventListener listener = new ReactInstanceManager
                    .ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext context) {
                        // The listener removes itself first so that a later re-initialization of
                        // the same manager does not load this page again.
                        reactInstanceManager.removeReactInstanceEventListener(this);
                        LogUtil.i("RN_NOW", "reactContext is ok，" + " will load script");
                        loadPage(jsBundleFile, jsComponentName, bundle, context, reactRootView, nowReactNativeHost, reactInstanceManager);
                    }
                };
                ReactContext reactContext = reactInstanceManager.getCurrentReactContext();

                // A missing context, or one with no catalyst instance, means initialization has
                // not finished, so loading waits for the listener.
                if (reactContext == null) {
                    reactInstanceManager.addReactInstanceEventListener(listener);
                    hasSuccess = true;
                } else if ((CatalystInstanceImpl) reactContext.getCatalystInstance() == null) {
                    reactInstanceManager.addReactInstanceEventListener(listener);
                    hasSuccess = true;
                } else {
                    hasSuccess = loadPage(jsBundleFile, jsComponentName, bundle, reactContext, reactRootView, nowReactNativeHost, reactInstanceManager);
                }
            }
        }
        return hasSuccess;
    }

    /**
     * The script must load into the given context before the component starts; if loadScript
     * returns false the root view is left untouched and false is returned.
     */
    private boolean loadPage(String jsBundleFile, String jsComponentName, Bundle bundle, ReactContext context, ReactRootView reactRootView, NowReactNativeHost nowReactNativeHost, ReactInstanceManager reactInstanceManager) {
        boolean hasSuccess = false;
        try {
            boolean isReacSucesss = nowReactNativeHost.loadScript(jsComponentName, jsBundleFile, context);
            if (!isReacSucesss) {
                LogUtil.i("RN_NOW", "loadPage fail");
            } else {
                LogUtil.i("RN_NOW", "loadPage, jsComponentName is " + jsComponentName);
                reactRootView.startReactApplication(reactInstanceManager, jsComponentName, bundle);
                hasSuccess = true;
            }
        } catch (Throwable e) {
            LogUtil.e("RN_NOW", "loadPage exception, " + e.getMessage());
        }
        return hasSuccess;
    }

    /**
     * Returns null when the id is null or the offline bundle file does not exist on disk, which
     * makes the single-instance launch give up.
     */
    private String getJSBundleFile(String businessId) {
        String jsBundleFile = null;
        if (businessId != null) {
            String path = FileUtils.getOfflineFilePath(businessId, "bundle/business.android.jsbundle");
            if (new File(path).exists()) {
                LogUtil.i("RN_NOW", "getJSBundleFile --- path file is exist");
                jsBundleFile = path;
            }
        }
        return jsBundleFile;
    }
}
