/*
 * A loading strategy that drives a React Native container instead of a WebView. prepareContainer
 * builds a ReactBean once from the adapter's RN config and picks either the manager's shared host
 * or a newly initialized private one; in RN dev mode a debug switch makes that choice instead of
 * the config flag. The bean's needReload flag decides readiness: loadUrl clears it only while the
 * network is up, and isResetAllowed retries the load while it is set. destroy and release both
 * release the adapter and drop the bean.
 */
package com.tencent.now.app.web.webframework.loadstrategy.react;

import android.content.Context;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.ReactNativeAdapter;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;

public class ReactStrategy extends BaseStrategy {
    private ReactNativeAdapter reactAdapter;
    private ReactBean reactBean;

    @Override
    public void setAdapter(BaseWebAdapter adapter) {
        // Must be called before prepareContainer, which reads the RN config from this adapter; the
        // cast fails for any adapter that is not a ReactNativeAdapter.
        reactAdapter = (ReactNativeAdapter) adapter;
    }

    @Override
    public void prepareContainer(Context ctx, boolean preload) {
        // The bean is built only once; later calls keep the existing host until destroy or release
        // clears it.
        if (reactBean == null) {
            RNConfig rnConfig = reactAdapter.getRnConfig();
            reactBean = new ReactBean();
            reactBean.businessId = rnConfig.bid;
            reactBean.jsComponentName = rnConfig.mJSComponentName;
            if (DebugSwitch.isRnDev) {
                // In dev mode only this debug switch chooses between a shared and a private host,
                // and isUseSingleReact from the config is ignored.
                if (DebugSwitch.rnDebugSingleInstance) {
                    reactBean.nowReactHost = NowReactNativeHostMgr.getInstance()
                        .getNowReactNativeHost();
                } else {
                    reactBean.nowReactHost = new NowReactNativeHost();
                    reactBean.nowReactHost.initReactInstance(reactBean.jsComponentName,
                        reactBean.businessId);
                }
            } else {
                if (rnConfig.isUseSingleReact) {
                    reactBean.nowReactHost = NowReactNativeHostMgr.getInstance()
                        .getNowReactNativeHost();
                } else {
                    reactBean.nowReactHost = new NowReactNativeHost();
                    reactBean.nowReactHost.initReactInstance(reactBean.jsComponentName,
                        reactBean.businessId);
                }
            }
            // The manager comes from whichever host was chosen, so every container that uses the
            // shared host gets the same manager.
            reactBean.reactInstanceManager = reactBean.nowReactHost.getReactNativeInstance();
        }
    }

    @Override
    public boolean destroy(BaseWebAdapter adapter) {
        if (adapter != null) {
            adapter.release();
        }
        reactAdapter = null;
        reactBean = null;
        return true;
    }

    @Override
    public void release(BaseWebAdapter adapter) {
        if (adapter != null) {
            adapter.release();
        }
        reactAdapter = null;
        reactBean = null;
    }

    @Override
    public boolean shouldKeepAlive() {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // While offline nothing is loaded and needReload keeps its value, so the container stays
        // not ready.
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable();
        if (isNetAvailable) {
            if (reactAdapter != null) {
                reactAdapter.shouldLoadUrl(url);
            }
            // needReload is cleared whenever the network is up, even when there is no adapter to
            // load the URL.
            setNeedReload(false);
        }
    }

    @Override
    public void preloadUrl(String url, JsModuleProvider provider) {
        // Nothing is loaded here; only the manager's static report flag is set.
        NowReactNativeHostMgr.isNeedReportInitTime = true;
    }

    @Override
    public NowReactNativeHost getReactNativeHost() {
        // Requires prepareContainer to have run since the last destroy or release, because
        // reactBean is dereferenced directly.
        return reactBean.nowReactHost;
    }

    @Override
    public void setNeedReload(boolean needReload) {
        if (reactBean != null) {
            reactBean.needReload = needReload;
        }
    }

    @Override
    public boolean isContainerReady() {
        return reactBean != null && !reactBean.needReload;
    }

    @Override
    public boolean isResetAllowed() {
        // After the retry the method still returns false; loadUrl(null) clears needReload only if
        // the network is now available, so a later call may allow the reset.
        if (reactBean != null && reactBean.needReload) {
            //needReload 的时候再次加载一下
            loadUrl(null);
            return false;
        }
        return true;
    }
}
