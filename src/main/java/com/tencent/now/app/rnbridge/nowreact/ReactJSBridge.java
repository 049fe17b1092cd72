/*
 * Native module exposed to JS as ReactJSBridge; it hands each call URL to the dispatcher it was
 * built with. The call and callWithEvent variants post the dispatch as a task through
 * ThreadCenter, keyed on this module. The SubThread variants dispatch at once on the thread React
 * uses to invoke the method. The WithEvent variants pass no callback.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

/**
 * JS 调用 Native 的类，供 JS 端通过 NativeModules.ReactJSBridge 调用
 */

@ReactModule(name = "ReactJSBridge")
class ReactJSBridge extends ReactContextBaseJavaModule implements ThreadCenter.HandlerKeyable {

    /**
     * Receives every non-null URL; set at construction and never replaced.
     */
    private RNJsCallDispatcher mRNJsCallDispatcher;

    ReactJSBridge(ReactApplicationContext context, RNJsCallDispatcher callDispatcher) {
        super(context);
        this.mRNJsCallDispatcher = callDispatcher;
    }

    @Override
    public String getName() {
        return "ReactJSBridge";
    }

    @ReactMethod
    public void call(final String jsUrl, final Callback callback) {
        LogUtil.i("RN_NOW", "ReactJSBridge --- call, js: " + jsUrl);
        // A null URL is dropped silently, so the JS callback is never invoked.
        if (jsUrl != null) {
            ThreadCenter.postTask(this, new Runnable() {
                @Override
                public void run() {
                    mRNJsCallDispatcher.callMethod(jsUrl, callback);
                }
            }, true);
        }
    }

    @ReactMethod
    public void callWithEvent(final String jsUrl) {
        LogUtil.i("RN_NOW", "ReactJSBridge --- callWithEvent, js: " + jsUrl);
        if (jsUrl != null) {
            ThreadCenter.postTask(this, new Runnable() {
                @Override
                public void run() {
                    mRNJsCallDispatcher.callMethod(jsUrl, null);
                }
            }, true);
        }
    }

    @ReactMethod
    public void callInSubThread(final String jsUrl, final Callback callback) {
        LogUtil.i("RN_NOW", "ReactJSBridge --- callInSubThread, js: " + jsUrl);
        if (jsUrl != null) {
            // Runs directly on the thread that invoked this React method, without posting a task.
            mRNJsCallDispatcher.callMethod(jsUrl, callback);
        }
    }

    @ReactMethod
    public void callInSubThreadWithEvent(final String jsUrl) {
        LogUtil.i("RN_NOW", "ReactJSBridge --- callInSubThreadWithEvent, js: " + jsUrl);
        if (jsUrl != null) {
            mRNJsCallDispatcher.callMethod(jsUrl, null);
        }
    }
}
