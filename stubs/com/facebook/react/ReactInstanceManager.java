// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; one React instance. Creating its context builds the native modules of its packages on a
// bridge (CatalystInstanceImpl) and records the bundle to run; listeners are told on the main
// thread. A test plays JS by calling the native modules and reading the bridge's JS calls.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactInstanceManagerBuilder builder;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private volatile ReactContext currentReactContext;
    private boolean hasStartedCreatingInitialContext;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private Activity currentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.builder = builder;
        this.lifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /**
     * Builds everything at once on the calling thread and runs no script; React Native does this
     * on a background thread and, unlike this stub, refuses a second call once creation has
     * started.
     */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        ReactApplicationContext context = new ReactApplicationContext(builder.application);
        CatalystInstanceImpl instance = new CatalystInstanceImpl();
        context.initializeWithInstance(instance);
        for (ReactPackage reactPackage : builder.packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                instance.addNativeModule(module);
            }
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        String bundle = builder.jsBundleFile != null ? builder.jsBundleFile
                : builder.bundleAssetName != null ? "assets://" + builder.bundleAssetName : null;
        if (bundle != null) {
            instance.loadScriptFromFile(bundle, bundle, false);
        }
        currentReactContext = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
                    listener.onReactContextInitialized(currentReactContext);
                }
            }
        });
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backBtnHandler = handler;
        lifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        // The activity argument is ignored here, whereas React Native checks that it is the
        // current activity.
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backBtnHandler = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    /** With no JS to take it, the back press goes to the host's default handling. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Does nothing here; React Native hands the intent on to the running React context.
     */
    public void onNewIntent(Intent intent) {
    }

    public void destroy() {
        if (currentReactContext != null && currentReactContext.getCatalystInstance() != null) {
            currentReactContext.getCatalystInstance().destroy();
        }
        currentReactContext = null;
        hasStartedCreatingInitialContext = false;
        listeners.clear();
    }
}
