/*
 * Lets a web page register rectangles of its web view with WebPagerScrollPagerMgr as intercept
 * regions, and remove them again. Both calls parse x, y, width, height and ceiling from the page
 * and pass truncated integer values with the OfflineWebView to the manager. They answer the page's
 * callback with code 0 on success or 1 on any exception.
 */
package com.tencent.now.app.web.javascriptinterface;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.WebPagerScrollPagerMgr;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.Map;

public class ViewPagerJavascriptInterface extends BaseJSModule {
    public ViewPagerJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        return "viewpager";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {
    }

    @NewJavascriptInterface
    public void addInterceptRect(final Map<String, String> params) {
        final String callback = params.get("callback");
        LogUtil.i("ViewPagerJavascriptInterface", "addInterceptRect: callback is " + callback);
        try {
            // Float.valueOf throws on a missing or non-numeric value, which sends the reply down
            // the failure path. Values are later truncated towards zero, so 12.9 becomes 12.
            float x = Float.valueOf(params.get("x"));
            float y = Float.valueOf(params.get("y"));
            float width = Float.valueOf(params.get("width"));
            float height = Float.valueOf(params.get("height"));
            // Boolean.valueOf never throws: anything other than "true" (ignoring case), including
            // null, gives false.
            boolean ceiling = Boolean.valueOf(params.get("ceiling"));
            LogUtil.i("ViewPagerJavascriptInterface", "addInterceptRect: x is " + x + ", y is " + y + ", width is " +
                width + ", height is " + height + ", ceiling is " + ceiling);

            OfflineWebView webView = (OfflineWebView) mWebAdapter.getContentView();
            WebPagerScrollPagerMgr.getInstance().addInterceptRect(webView, (int) x, (int) y, (int) width, (int) height, ceiling);

            new JSCallDispatcher(mWebManager).setEventName(callback).setCode(0).setUseOldFunc(false).dispatch();
        } catch (Exception e) {
            LogUtil.i("ViewPagerJavascriptInterface", "addInterceptRect exception, e is " + e);
            new JSCallDispatcher(mWebManager).setEventName(callback).setCode(1).setUseOldFunc(false).dispatch();
        }
    }

    @NewJavascriptInterface
    public void removeInterceptRect(final Map<String, String> params) {
        final String callback = params.get("callback");
        try {
            // Uses the same truncation as addInterceptRect, so a page passing the same numbers
            // removes the same integer rectangle.
            int x = Float.valueOf(params.get("x")).intValue();
            int y = Float.valueOf(params.get("y")).intValue();
            int width = Float.valueOf(params.get("width")).intValue();
            int height = Float.valueOf(params.get("height")).intValue();
            boolean ceiling = Boolean.valueOf(params.get("ceiling"));
            OfflineWebView webView = (OfflineWebView) mWebAdapter.getContentView();
            WebPagerScrollPagerMgr.getInstance().removeInterceptRect(webView, x, y, width, height, ceiling);

            new JSCallDispatcher(mWebManager).setEventName(callback).setCode(0).setUseOldFunc(false).dispatch();
        } catch (Exception e) {
            LogUtil.logException(e);
            new JSCallDispatcher(mWebManager).setEventName(callback).setCode(1).setUseOldFunc(false).dispatch();
        }
    }
}
