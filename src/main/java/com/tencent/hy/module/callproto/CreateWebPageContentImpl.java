/*
 * Builds a web page proxy from the call parameters once the versioncode check passes, picking
 * nearby, discovery or common from the type parameter. It returns null on null params, a missing
 * versioncode, or a version above the app's.
 */
package com.tencent.hy.module.callproto;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.now.framework.callproto.ICallProcessor;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.BaseWebPageContentProxy;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.CommonWebPageContentProxy;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.DiscoveryPageContentProxy;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.pagecontentproxy.webpagecontentproxy.NearbyPageContentProxy;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 错误处理，比如webpage为空，webpage version问题等统一处理
 */
public class CreateWebPageContentImpl implements ICallProcessor {

    private static final String TAG = "CreateWebPageContentImpl";

    @Override
    public Object process(Map<String, String> params, Bundle bundle) {
        BaseWebPageContentProxy proxy = null;
        if (params == null) {
            LogUtil.i(TAG, "params is empty!");
        } else {
            String versionCode = params.get("versioncode");
            if (TextUtils.isEmpty(versionCode)) {
                LogUtil.i(TAG, "versioncode is empty!");
                return proxy;
            }

            // A non-numeric versioncode makes Integer.valueOf throw NumberFormatException instead
            // of returning.
            Integer code = Integer.valueOf(versionCode);
            if (code == null) {
                LogUtil.i(TAG, "code is empty!");
            } else if (code > BasicUtils.getVersionCode()) {
                LogUtil.i(TAG, "code=" + code + ", curCode= " +
                               BasicUtils.getVersionCode() + ", is limited!");
                return proxy;
            } else {
                String url = params.get("url");
                // An empty url is only logged; the proxy is still built, and the url is null when
                // the key is absent.
                if (TextUtils.isEmpty(url)) {
                    LogUtil.i(TAG, "url is empty!");
                }
                if (url != null) {
                    // Decodes percent escapes, and '+' as a space, using the platform default
                    // charset.
                    url = URLDecoder.decode(url);
                }

                String pageType = params.get("type");
                if (TextUtils.isEmpty(pageType)) {
                    // A missing or empty type falls back to common, which selects
                    // CommonWebPageContentProxy below.
                    pageType = "common";
                }
                LogUtil.i(TAG, "process: page type is " + pageType);

                String pageName = params.get("pagename");
                LogUtil.i(TAG, "process: page name is " + pageName);

                // Only the exact text "true" turns caching on; "TRUE", "1" or no value leave it
                // off.
                boolean cachePage = "true".equals(params.get("cachepage"));
                LogUtil.i(TAG, "process: need cache page " + cachePage);

                // The value -1 marks that there is no bundle; a bundle without page_id gives 0,
                // the default of Bundle.getInt.
                int pageId = -1;
                if (bundle != null) {
                    pageId = bundle.getInt("page_id");
                }

                // Unrecognized types also reach the common branch, which is the only one that
                // receives pageName and cachePage.
                if ("nearby".equals(pageType)) {
                    proxy = NearbyPageContentProxy.newInstance(url, pageId);
                } else if ("discovery".equals(pageType)) {
                    proxy = DiscoveryPageContentProxy.newInstance(url, pageId);
                } else {
                    proxy = CommonWebPageContentProxy.newInstance(url, pageName, cachePage, pageId);
                    LogUtil.i(TAG, "process: pageName is " + pageName);
                }
                // Here rightbutton is used as the tab id, not as a page description.
                proxy.setTabId(params.get("rightbutton"));
            }
        }
        return proxy;
    }

}
