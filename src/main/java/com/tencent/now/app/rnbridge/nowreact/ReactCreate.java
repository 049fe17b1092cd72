/*
 * Builds React Native instance managers. One method takes the application from its caller and
 * always loads the packaged common bundle asset. The other builds a manager for one component and
 * prefers an offline bundle on disk for a given bid, falling back to that same asset. Both
 * configure the builder the same way apart from the main module path and developer support. Both
 * register the stock React package plus the app package built from the host's dispatcher, and send
 * native-module exceptions to a handler that logs and reports them. Nothing is cached here; each
 * call builds a new manager.
 */
package com.tencent.now.app.rnbridge.nowreact;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.rnbridge.network.ReactCookieProxyImpl;
import com.tencent.now.framework.report.MonitorReportTask;

import java.io.File;

/**
 * 提供 ReactNative 环境对象
 */
final class ReactCreate {

    /**
     * Looked up only under an offline bid's directory, as bundle/index.android.jsbundle, by
     * getJSBundleFile.
     */
    private static final String JS_BUNDLE_LOCAL_FILE = "index.android.jsbundle";
    /**
     * Name of the bundle packaged in the app assets; always used by createReactInstanceSingle, and
     * by createReactInstance when no offline bundle exists.
     */
    private static final String COMMON_BUNDLE_LOCAL_FILE = "common.android.jsbundle";

    /**
     * react native 集中初始化
     */
    static ReactInstanceManager createReactInstanceSingle(Application application, NowReactNativeHost host) {
        LogUtil.i("RN_NOW", "createReactInstanceSingle: into");
        // Developer support follows the global debug switch here, unlike createReactInstance,
        // which always turns it off.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setUseDeveloperSupport(DebugSwitch.isDebug)
                .setUIImplementationProvider(new UIImplementationProvider())
                .setNativeModuleCallExceptionHandler(new NowExceptionHandler())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setReactCookieProxy(new ReactCookieProxyImpl());
        LogUtil.i("RN_NOW", "createReactInstanceSingle: RN Normal");
        // JSBundle file
        builder.setBundleAssetName(COMMON_BUNDLE_LOCAL_FILE);
        // Stock React modules are registered first, then the app's own package built with the
        // host's dispatcher.
        builder.addPackage(new MainReactPackage());
        builder.addPackage(new NowReactPackage(host.getDispatcher()));
        return builder.build();
    }

    /**
     * Builds a manager for one component: componentName becomes the JS main module path, and the
     * bundle comes from bid's offline directory when that file exists, else from the packaged
     * common asset.
     */
    static ReactInstanceManager createReactInstance(String componentName, String bid, NowReactNativeHost host) {
        LogUtil.i("RN_NOW", "createReactInstance: componentName is " + componentName + ", bid is " + bid);
        // Takes the application from the global runtime context, whereas createReactInstanceSingle
        // receives it as a parameter.
        Application application = (Application) AppRuntime.getContext().getApplicationContext();
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(componentName)
                .setUseDeveloperSupport(false)
                .setUIImplementationProvider(new UIImplementationProvider())
                .setNativeModuleCallExceptionHandler(new NowExceptionHandler())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setReactCookieProxy(new ReactCookieProxyImpl());
        // JSBundle file
        String jsBundleFile = getJSBundleFile(bid);
        LogUtil.i("RN_NOW", "createReactInstanceManager --- JsBundle File is " + jsBundleFile);
        // Null means either no bid or no file on disk. In that case the packaged common asset is
        // used instead.
        if (jsBundleFile != null) {
            LogUtil.i("RN_NOW", "createReactInstanceManager --- use JsBundle File in sdcard ");
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(COMMON_BUNDLE_LOCAL_FILE);
        }
        builder.addPackage(new MainReactPackage());
        builder.addPackage(new NowReactPackage(host.getDispatcher()));
        return builder.build();
    }

    /**
     * Returns a path only when bid is non-null and the file exists at the moment of the check,
     * otherwise null; for example, a bid with no downloaded bundle yields null and the caller uses
     * the packaged asset.
     */
    private static String getJSBundleFile(String bid) {
        String jsBundleFile = null;
        if (bid != null) {

            // JSBundle file
            jsBundleFile = FileUtils.getOfflineFilePath(bid, "bundle/" + JS_BUNDLE_LOCAL_FILE);
            LogUtil.i("RN_NOW", "getJSBundleFile --- path is " + jsBundleFile);
            File file = new File(jsBundleFile);
            if (file.exists()) {
                LogUtil.i("RN_NOW", "getJSBundleFile --- path file is exist");
            } else {
                jsBundleFile = null;
            }
        }
        return jsBundleFile;
    }

    /**
     * Catches exceptions thrown by native module calls, logs the message and sends a monitor
     * report carrying the message as obj1; the private constructor leaves creation to ReactCreate.
     */
    static class NowExceptionHandler implements NativeModuleCallExceptionHandler {
        private NowExceptionHandler() {
        }

        @Override
        public void handleException(Exception e) {
            LogUtil.e("RN_NOW", "exception is " + e.getMessage());
            // 上报异常
            new MonitorReportTask().setModule("React_Native")
                    .setAction("Exception")
                    .putString("obj1", e.getMessage())
                    .send();
        }
    }
}
