/*
 * Connects a page container to a React Native instance. attach supplies the container, and
 * bindReactInstance stores the instance manager and builds a JS sender keyed by the page token.
 * createRootView adds a full-size ReactRootView to the container, and startReactApplication
 * launches the JS component into it, on either a shared single instance or a dedicated one.
 * createRootView returns null before attach, and startReactApplication uses whatever root view and
 * manager are set, so attach, bindReactInstance and createRootView must precede it. release drops
 * the token from the module host, removes the root view and clears every reference.
 */
package talvarix.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JsCallBean;
import com.tencent.now.app.web.webframework.calljs.ReactJsSender;
import com.tencent.now.app.web.webframework.helper.DefaultReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.loadstrategy.react.ReactLaunch;

import java.util.HashMap;

/**
 * The React Native side of a web page: shows the page's component in a ReactRootView of the
 * page's container, on the React instance its strategy binds. The page's JS modules are found by
 * its token (the "rnid" the component gets), and a back press JS does not take closes the page.
 */
public class ReactNativeHelper implements IHelper, DefaultHardwareBackBtnHandler {
    private static final String TAG = "ReactNativeHelper";
    private IReactNativeHelper helper;
    private ViewGroup container;
    private ReactInstanceManager reactInstanceManager;
    private ReactRootView rootView;
    private ReactJsSender jsSender;

    /**
     * Starts with a default helper built from the URL; setHelperProxy may replace it.
     */
    public ReactNativeHelper(String url) {
        helper = new DefaultReactNativeHelper(url);
    }

    @Override
    public void attach(@NonNull ViewGroup root, boolean outside) {
        container = root;
    }

    @Override
    public void setUiController(WebUiController uiController) {
    }

    @Override
    public void setHelperProxy(IHelperProxy helperProxy) {
        // A proxy that is not an IReactNativeHelper is ignored, and the current helper is kept.
        if (helperProxy instanceof IReactNativeHelper) {
            helper = (IReactNativeHelper) helperProxy;
        }
    }

    @Override
    public IJsSender getJsSender() {
        return jsSender;
    }

    public void bindReactInstance(ReactInstanceManager manager, boolean isNeedShowError) {
        reactInstanceManager = manager;
        // The sender gets the token string as it is at bind time, so a helper swapped in later
        // does not change the rnid of JS calls.
        jsSender = new ReactJsSender(manager, getJsModuleManager(), getModuleName());
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public NowReactNativeHost getJsModuleManager() {
        return NowReactNativeHostMgr.getInstance().getNowReactNativeHost();
    }

    /** The token the page's JS calls carry as rnid. */
    public String getModuleName() {
        return helper.getToken();
    }

    public String getOfflineBid() {
        return helper.getBid();
    }

    public void initReactContext() {
        // The check avoids starting a second background context creation on a manager that has
        // already begun one.
        if (reactInstanceManager != null && !reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    public ReactRootView createRootView() {
        if (container == null) {
            LogUtil.e(TAG, "createRootView: container is null");
            return null;
        }
        // Each call adds another root view to the container and points rootView at the newest one.
        rootView = new ReactRootView(container.getContext());
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    public boolean startReactApplication(RNConfig rnConfig) {
        if (rnConfig.isUseSingleReact) {
            // The single-instance launch also needs the bid and the module host, so the page is
            // tracked on the shared instance.
            return new ReactLaunch().launchReactInSingleInstance(reactInstanceManager, rnConfig.mJSComponentName,
                    helper.createBundle(), rnConfig.bid, rootView, getJsModuleManager());
        }
        return new ReactLaunch().launchReact(reactInstanceManager, rnConfig.mJSComponentName, helper.createBundle(), rootView);
    }

    public void sendStateToJs(int state, String method) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", state);
        JsCallBean callBean = new JsCallBean();
        callBean.eventName = method;
        callBean.callbackId = null;
        callBean.params = params;
        callBean.code = 0;
        callBean.timestamp = System.currentTimeMillis();
        callBean.useOldFunc = true;
        // Before bindReactInstance or after release, jsSender is null and the state is dropped.
        if (jsSender != null) {
            jsSender.send(callBean);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Only an Activity context can be finished; with no container or a non-Activity context,
        // the back press does nothing.
        Context context = container != null ? container.getContext() : null;
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void release() {
        NowReactNativeHost host = getJsModuleManager();
        // A null token skips removal from the host.
        if (host != null && helper.getToken() != null) {
            host.removeToken(helper.getToken());
        }
        if (rootView != null && container != null) {
            container.removeView(rootView);
        }
        // After this, getJsSender returns null and createRootView returns null until attach is
        // called again.
        rootView = null;
        container = null;
        jsSender = null;
        reactInstanceManager = null;
    }
}
