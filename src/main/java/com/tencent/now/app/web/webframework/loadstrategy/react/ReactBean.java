package com.tencent.now.app.web.webframework.loadstrategy.react;

import com.facebook.react.ReactInstanceManager;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;

public class ReactBean {
    public NowReactNativeHost nowReactHost;
    public ReactInstanceManager reactInstanceManager;

    public String businessId;
    public String jsComponentName;

    /**
     * Cleared by a URL load while the network is up; while true, the container is not reported
     * ready.
     */
    public boolean needReload;
}
