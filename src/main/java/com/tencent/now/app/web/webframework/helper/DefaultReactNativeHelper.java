/*
 * Builds React Native launch parameters from a page URL. The "_bid" query parameter names the
 * offline bundle, and the token is bid plus the current millis, for example "x" at time 1000 gives
 * "x1000". createBundle plants cookies, tags jumpUrl with "_load_type" and "_t", and packs network
 * type, timing, local bundle version and bundle root. A null url leaves all fields null, while a
 * missing "_bid" makes the token begin with "null".
 */
package com.tencent.now.app.web.webframework.helper;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHostMgr;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.qt.framework.network.Network;

public class DefaultReactNativeHelper implements IReactNativeHelper {

    private String baseUrl;
    private String bid;
    private String token;


    public DefaultReactNativeHelper(String url) {
        if (url != null) {
            baseUrl = url;
            Uri uri = Uri.parse(baseUrl);
            LogUtil.i("DefaultReactNativeHelper", "uri = " + uri);
            bid = uri.getQueryParameter("_bid");
            LogUtil.i("DefaultReactNativeHelper", "bid = " + bid);
            token = bid + System.currentTimeMillis();
            LogUtil.i("DefaultReactNativeHelper", "mToken = " + token);
        }
    }

    @Override
    public Bundle createBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("cookieString", WebUtil.getUserIdIfNotEmpty("https://app.example"));
        Cookie4Web.plantCookie(baseUrl);
        // "_load_type" is 1 while NowReactNativeHost.isFirst is true, otherwise 2.
        String jumpUrl = WebUtil.appendUrlParam(baseUrl, "_load_type",
                NowReactNativeHost.isFirst ? 1 : 2);

        jumpUrl = WebUtil.appendUrlParam(jumpUrl, "_t", System.currentTimeMillis());
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("networkType", Network.getInstance().getNetworkType());
        bundle.putLong("startLoadingTime", System.currentTimeMillis());
        bundle.putString("jsBundleVersion", OfflineUtils.getLocalVersion(bid));
        bundle.putString("rnid", token);
        bundle.putString("bundleRoot", getBundleRoot());
        bundle.putInt("webProxy", 0);
        // The static flag is cleared before measuring, so only the first bundle built after it is
        // set carries "initApp".
        if (NowReactNativeHostMgr.isNeedReportInitTime) {

            NowReactNativeHostMgr.isNeedReportInitTime = false;
            long initTime = System.currentTimeMillis() - NowReactNativeHostMgr.sInitTime;
            bundle.putLong("initApp", initTime);
        }
        return bundle;

    }

    @Override
    public String getBid() {
        return bid;
    }

    @Override
    public String getToken() {
        return token;
    }

    private String getBundleRoot() {
        return "file://" + FileUtils.getOfflineFilePath(bid, "bundle/");
    }

}
