/*
 * Owns one offline WebView for a screen. It places the view in a container, optionally inside a
 * pull-to-refresh layout, creates the view when none was bound, and wires UI controller callbacks.
 * It also forwards lifecycle, back navigation and JavaScript events, and tears the view down. A
 * typical order is attach, then bindWebView or let addWebView create the view, then addWebView,
 * then setUiController once a view exists, and finally release or destroy. The attached flag and
 * the view, container, sender and refresh listener fields are shared by these methods, and both
 * teardown paths clear them.
 */
package talvarix.internal;

import android.content.MutableContextWrapper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.WebUtil;
import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JsCallBean;
import com.tencent.now.app.web.webframework.calljs.WebJsSender;
import com.tencent.now.app.web.webframework.helper.DefaultWebViewHelper;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.CustomPullRefreshLayout;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.webview.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewHelper implements ThreadCenter.HandlerKeyable, IHelper {
    /**
     * Accepts only plain or dotted identifiers, so notifySubscribeState never splices anything
     * else into a javascript: URL.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    /**
     * Set true only by addWebView; while true, bindWebView refuses to swap the view.
     */
    private boolean attached;
    private ViewGroup container;
    private IWebViewHelper helper;
    private IWebRefreshParent.RefreshListener refreshListener;
    private CustomPullRefreshLayout refreshLayout;
    private WebJsSender jsSender;
    private OfflineWebView webView;

    /**
     * The helper field is still null at this point, so the default helper is installed on every
     * construction.
     */
    public WebViewHelper() {
        this.attached = false;
        if (this.helper == null) {
            this.helper = new DefaultWebViewHelper();
        }
    }

    @Override
    public IJsSender getJsSender() {
        return this.jsSender;
    }

    @Override
    public void attach(@NonNull ViewGroup container, boolean refresh) {
        this.container = container;
        if (refresh) {
            if (this.refreshLayout == null) {
                this.refreshLayout = (CustomPullRefreshLayout) LayoutInflater.from(this.container.getContext()).inflate(R.layout.pull_refresh_layout, null);
                this.refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            this.container.removeAllViews();
            this.container.addView(this.refreshLayout);
            this.refreshLayout.setInterceptHorizonScroll(true);
            this.container = this.refreshLayout;
        }
    }

    @Override
    public void setHelperProxy(IHelperProxy helper) {
        // Ignores null proxies, proxies that are not IWebViewHelper, and the instance already set.
        if (helper == null || !(helper instanceof IWebViewHelper) || this.helper == helper) {
            return;
        }
        this.helper = (IWebViewHelper) helper;
    }

    @Override
    public void setUiController(WebUiController controller) {
        boolean enableBackKey = true;
        // Needs a bound or created view; calling this before bindWebView or addWebView does
        // nothing.
        if (this.webView == null || controller == null) {
            LogUtil.i("WebManager|WebViewHelper", "setting: return");
            return;
        }
        this.webView.setSelfWebChromeClient(controller.getChromeClient());
        this.webView.setIReceivedErrorListener(controller.getReceivedError());
        this.webView.setOnLoadingPageCompleteListener(controller.getLoadingPageCompleteListener());
        WebConfig config = controller.getWebConfig();
        // The layer type is managed only when getX5WebViewExtension returns null. A config with
        // loading on gets hardware layers (2), and anything else gets software layers (1); the
        // type is set only when it differs.
        if (this.webView.getX5WebViewExtension() == null) {
            if (config == null || !config.getLoading()) {
                if (this.webView.getLayerType() != 1) {
                    this.webView.setLayerType(1, null);
                }
            } else if (this.webView.getLayerType() != 2) {
                this.webView.setLayerType(2, null);
            }
        }
        OfflineWebView offlineWebView = this.webView;
        // The flag stays true unless a config exists whose getEnableBackKey is false, and that
        // value goes to setForbidGoBack unchanged.
        if (!(config == null || config.getEnableBackKey())) {
            enableBackKey = false;
        }
        offlineWebView.setForbidGoBack(enableBackKey);
        // The helper is told about the view after every listener is wired; release clears the
        // helper, so this call is then skipped.
        if (this.helper != null) {
            this.helper.onWebViewCreated(this.webView);
        }
    }

    public void bindWebView(OfflineWebView webView, boolean isFullScreen) {
        // Once addWebView has attached a view, any rebinding is ignored until release or destroy
        // clears the flag.
        if (this.attached) {
            LogUtil.i("WebManager|WebViewHelper", "bindWebView: has attach WebView, return");
        } else if (webView == null || this.webView != webView) {
            // Binding a different view fully releases the old one first, which also clears the
            // helper and container, so attach must be called again before addWebView.
            if (this.webView != null) {
                release();
            }
            this.attached = false;
            this.webView = webView;
            this.jsSender = new WebJsSender(this.webView);
            if (this.webView != null && isFullScreen) {
                // Color 0 is fully transparent, so in full screen the content behind the view
                // shows through.
                this.webView.setBackgroundColor(0);
            }
        } else {
            LogUtil.i("WebManager|WebViewHelper", "bindWebView: has bind WebView, return");
        }
    }

    public void onPause() {
        if (this.webView == null) {
            LogUtil.e("WebManager|WebViewHelper", "onPause: fail, mWebView is null");
        } else {
            this.webView.onPause();
        }
    }

    public void onResume() {
        if (this.webView == null) {
            LogUtil.e("WebManager|WebViewHelper", "onResume: fail, mWebView is null");
        } else {
            this.webView.onResume();
        }
    }

    /**
     * Tears down through WebUtil.destroyWebView and clears every field, the helper included. It
     * then calls ThreadCenter.clear with this helper as its key.
     */
    public void release() {
        if (this.jsSender != null) {
            this.jsSender.detach();
        }
        this.jsSender = null;
        if (this.container != null && (this.container instanceof IWebRefreshParent)) {
            ((IWebRefreshParent) this.container).reset();
        }
        this.refreshListener = null;
        WebUtil.destroyWebView(this.webView);
        this.attached = false;
        this.webView = null;
        this.helper = null;
        this.container = null;
        ThreadCenter.clear(this);
    }

    /**
     * Unlike release, this keeps the helper and does not call WebUtil.destroyWebView. Instead it
     * resumes the view, stops it, blanks and hides it, unhooks its listeners, and removes it from
     * its parent.
     */
    public void destroy() {
        if (this.jsSender != null) {
            this.jsSender.detach();
        }
        this.jsSender = null;
        if (this.container != null && (this.container instanceof IWebRefreshParent)) {
            ((IWebRefreshParent) this.container).reset();
        }
        this.refreshListener = null;
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.clearCache(false);
            this.webView.loadUrl("about:blank");
            this.webView.setVisibility(View.GONE);
            this.webView.setJsBridgeListener(null);
            this.webView.setIReceivedErrorListener(null);
            this.webView.setWebChromeClient(null);
        }
        WebUtil.detachFromParent(this.webView);
        this.attached = false;
        this.webView = null;
        this.container = null;
        ThreadCenter.clear(this);
    }

    public boolean goBack() {
        // Returns false when there is no history, so the caller can handle the back key itself.
        if (this.webView == null || !this.webView.canGoBack()) {
            return false;
        }
        this.webView.goBack();
        return true;
    }

    public boolean sendJsCode(int keyCode, String eventName) {
        // Only key code 4, the back key, with a non-empty event name and a view is routed to the
        // page.
        if (keyCode != 4 || TextUtils.isEmpty(eventName) || this.webView == null) {
            return false;
        }
        JsCallBean callBean = new JsCallBean();
        callBean.eventName = eventName;
        callBean.callbackId = null;
        callBean.params = null;
        callBean.timestamp = System.currentTimeMillis();
        callBean.code = 0;
        callBean.useOldFunc = true;
        if (this.jsSender != null) {
            this.jsSender.send(callBean);
        }
        return true;
    }

    public void addWebView() {
        // A null container, before attach or after teardown, means nothing is added.
        if (this.container == null) {
            LogUtil.i("WebManager|WebViewHelper", "addWebView: web container is null");
            return;
        }
        if (this.webView == null) {
            LogUtil.i("WebManager|WebViewHelper", "addWebView: WebView is null, create it");
            this.webView = createWebView();
        }
        // The view is removed from any previous parent first, since a view can have only one
        // parent.
        WebUtil.detachFromParent(this.webView);
        if (!(this.webView == null || !(this.webView.getContext() instanceof MutableContextWrapper))) {
            ((MutableContextWrapper) this.webView.getContext()).setBaseContext(this.container.getContext());
        }
        if (this.webView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.webView.setLayoutParams(lp);
        if (this.container instanceof IWebRefreshParent) {
            ((IWebRefreshParent) this.container).setEnableRefresh(false);
            ((IWebRefreshParent) this.container).addWebView(this.webView);
            if (this.refreshListener != null) {
                ((IWebRefreshParent) this.container).setEnableRefresh(true);
                ((IWebRefreshParent) this.container).setRefreshListener(this.refreshListener);
            }
        } else {
            this.container.addView(this.webView);
        }
        // The listener is used up by each add, so setRefreshListener must be called again before
        // the next addWebView.
        this.refreshListener = null;
        this.attached = true;
    }

    public OfflineWebView getWebView() {
        return this.webView;
    }

    public View getWebViewParent() {
        if (this.webView == null) {
            return null;
        }
        ViewGroup parent = (ViewGroup) this.webView.getParent();
        // Returns the parent only when it is a refresh layout; a plain container gives null.
        if (parent == null || !(parent instanceof IWebRefreshParent)) {
            return null;
        }
        return parent;
    }

    private OfflineWebView createWebView() {
        // The wrapper starts on the application context so that addWebView can later swap in a
        // screen context.
        OfflineWebView webView = new OfflineWebView(new MutableContextWrapper(AppRuntime.getContext()));
        // Mode 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll glow.
        webView.setOverScrollMode(2);
        webView.setId(R.id.webview);
        return webView;
    }

    public void setJsModuleProvider(JsModuleProvider provider) {
        if (this.webView != null) {
            this.webView.setJsModuleProvider(provider);
        }
    }

    public boolean loadUrlIfOnline(String url) {
        // Returns false when offline or when there is no view, so the caller can show its own
        // offline state.
        if (!NetworkUtil.isNetworkAvailable() || this.webView == null) {
            return false;
        }
        this.webView.offlineLoadUrl(url);
        return true;
    }

    public void loadUrlOrReload(String url) {
        // A null URL reloads the current page; when offline, nothing happens and nothing is
        // reported.
        if (NetworkUtil.isNetworkAvailable() && this.webView != null) {
            if (url != null) {
                this.webView.offlineLoadUrl(url);
            } else {
                this.webView.reload();
            }
        }
    }

    public void notifySubscribeState(String jsFuncName, AnchorSubscribeEvent event) {
        if (jsFuncName == null || !JS_FUNCTION_NAME.matcher(jsFuncName).matches()) {
            LogUtil.i("WebManager|WebViewHelper", "notifySubscribeState: invalid function name, return");
            return;
        }
        if (this.webView != null) {
            try {
                JSONObject result = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", event.anchorUin);
                jsonObject.put("bSubscribe", event.subscribed);
                result.put("data", jsonObject);
                // For example, uid 42 and subscribed true give
                // javascript:fn('onSubscribeStateChange',{"data":{"uid":42,"bSubscribe":true}}).
                this.webView.loadUrl("javascript:" + jsFuncName + "('" + "onSubscribeStateChange" + "'," + result.toString() + ")");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void sendStateToJs(int state, String method) {
        HashMap<String, Object> params = new HashMap<>();
        // The state is sent as the only parameter under "state"; with no sender, the event is
        // dropped without notice.
        params.put("state", state);
        JsCallBean callBean = new JsCallBean();
        callBean.eventName = method;
        callBean.callbackId = null;
        callBean.params = params;
        callBean.code = 0;
        callBean.timestamp = System.currentTimeMillis();
        callBean.useOldFunc = true;
        if (this.jsSender != null) {
            this.jsSender.send(callBean);
        }
    }

    public void setRefreshListener(IWebRefreshParent.RefreshListener listener) {
        // The listener waits here until the next addWebView, which applies it and then clears it.
        this.refreshListener = listener;
    }

    public boolean isAttached() {
        // Checks the view's real parent rather than the attached flag, so a view removed elsewhere
        // reports false.
        return this.webView != null && this.webView.getParent() != null;
    }
}
