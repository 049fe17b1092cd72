// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; collects what a React instance is built from.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.network.ReactCookieProxy;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    Application application;
    String jsMainModulePath;
    String jsBundleFile;
    /**
     * Kept apart from jsBundleFile, which the instance prefers; in React Native the later of the
     * two setters wins.
     */
    String bundleAssetName;
    boolean useDeveloperSupport;
    UIImplementationProvider uiImplementationProvider;
    NativeModuleCallExceptionHandler exceptionHandler;
    LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
    ReactCookieProxy cookieProxy;
    final List<ReactPackage> packages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        jsMainModulePath = path;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        jsBundleFile = file;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) {
        bundleAssetName = name;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean use) {
        useDeveloperSupport = use;
        return this;
    }

    public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
        uiImplementationProvider = provider;
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        exceptionHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        initialLifecycleState = state;
        return this;
    }

    public ReactInstanceManagerBuilder setReactCookieProxy(ReactCookieProxy proxy) {
        cookieProxy = proxy;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /**
     * Only the application is checked here, whereas React Native also fails when developer support
     * is off and no bundle was given.
     */
    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        return new ReactInstanceManager(this);
    }
}
