package com.tencent.now.app.web.webframework.widget;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbenex.Outsource;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.DirType;
import com.tencent.hy.common.utils.QTDirectoryContext;
import com.tencent.lcs.ipc.OnLcsReady;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.app.common.utils.OkHttpUtil;
import com.tencent.now.app.common.widget.GestureProxy;
import com.tencent.now.app.web.PerformanceUtil;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.monitor.WebPerformanceMonitor;
import com.tencent.now.app.web.webframework.webviewConcurrent.NowConcurrentMgr;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.offline.IOfflineWebEngine;
import com.tencent.offline.OfflineWebEngine;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.qt.framework.network.Network;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineWebView extends WebView {

    private static String TAG = "OfflineWebView";
    /**
     * Main domains whose pages may use the jsbridge; filled in initView and emptied in destroy,
     * after which isUrlAllowed rejects everything.
     */
    private List<String> allowedHosts = new ArrayList<String>();
    private OnScrollChangedListener scrollChangedListener;
    private IJsBridgeListener jsBridgeListener;
    private IReceivedError receivedErrorListener;
    private OnLoadingPageStartListener loadingPageStartListener;
    private OnLoadingPageCompleteListener loadingPageCompleteListener;
    /**
     * When set, history is cleared in doUpdateVisitedHistory and in onPageFinished; onPageFinished
     * then resets it, so it applies to one page load.
     */
    public boolean clearHistoryOnFinish;
    /**
     * Set first thing in destroy and checked by the load methods so nothing reaches the native
     * view after teardown.
     */
    private boolean destroyed = false;
    private boolean forbidGoBack = false;
    /**
     * Class name plus hex identity hash, for example "OfflineWebView@1b6d3586", fixed at
     * construction.
     */
    private final String viewTag;
    /**
     * Replaced on every doLoad and destroyed in destroy; read by the client to serve offline
     * responses, and null before the first doLoad, in which case all loads go online.
     */
    private IOfflineWebEngine offlineWebEngine;
    private static boolean x5Enabled = true;
    private TextView debugTextView;

    private GestureProxy gestureProxy;
    private GestureProxy.ScrollStateListener scrollStateListener;

    private JsModuleProvider jsModuleProvider;
    private WebChromeClient chromeClient;

    /**
     * Set only by the kernel's onCoreInitFinished callback, so it stays false if initialisation
     * fails or has not finished yet.
     */
    public static boolean x5CoreInited = false;

    /**
     * Configures the X5 kernel for the whole process, independent of any view instance: enables
     * the speedy class loader, allows the kernel download over mobile data and starts
     * initialisation asynchronously.
     */
    public static void initX5Environment(Context context) {
        x5Enabled = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        try {
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    x5Enabled = true;
                    x5CoreInited = true;
                }

                @Override
                public void onViewInitFinished(boolean b) {

                }
            });
        } catch (VerifyError verifyError) {
        }
        // On API 17 and below the system WebView is forced even after X5 initialisation was
        // started above.
        if (Build.VERSION.SDK_INT <= 17) {
            QbSdk.forceSysWebView();
            LogUtil.i(TAG,"disable x5 with low api level");
        }
    }


    public OfflineWebView(Context context) {
        this(context, null);
    }

    public OfflineWebView(Context context, AttributeSet attrs) {
        // When the app config asks for it, the application context replaces the caller's context,
        // so the view never holds the caller; getContext then returns the application context for
        // this view.
        super(AppConfig.useAppContextForWebView() ? AppRuntime.getContext() : context, attrs);
        viewTag = getClass ().getSimpleName () + "@" + Integer.toHexString (this.hashCode ());
        // initView runs from the constructor, so the overridable configureSettings is called
        // before any subclass fields are initialised.
        initView();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }


    public OfflineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(AppConfig.useAppContextForWebView() ? AppRuntime.getContext() : context, attrs, defStyle);
        viewTag = getClass ().getSimpleName () + "@" + Integer.toHexString (this.hashCode ());
        initView();
    }

    public void setIReceivedErrorListener(IReceivedError receivedErrorListener) {
        this.receivedErrorListener = receivedErrorListener;
    }

    public void setmOnLoadingPageStartListener(OnLoadingPageStartListener loadingPageStartListener) {
        this.loadingPageStartListener = loadingPageStartListener;
    }

    public void setOnLoadingPageCompleteListener(OnLoadingPageCompleteListener loadingPageCompleteListener) {
        this.loadingPageCompleteListener = loadingPageCompleteListener;
    }

    /**
     * Shows a right-aligned overlay label only when the web debug switch is on and info is
     * non-empty; the TextView is created and added as a child once, and later calls only replace
     * its text.
     */
    public void showDebugInfo(String info){
        if (!DebugSwitch.showWebDebugInfo) return;
        if (TextUtils.isEmpty(info)) return;
        if (debugTextView == null){
            debugTextView = new TextView(getContext());
            // Alpha 0x77 out of 0xFF, about 47 percent, gives a translucent black background so
            // the page stays visible underneath.
            debugTextView.setBackgroundColor(Color.parseColor("#77000000"));
            debugTextView.setTextColor(Color.WHITE);
            debugTextView.setGravity(Gravity.RIGHT);
            debugTextView.setPadding(10,5,10,5);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.setMargins(10,10,10,10);
            addView(debugTextView,params);
        }
        debugTextView.setText(info.trim());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (destroyed) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        // Empty URLs are dropped here too, before any monitor is notified.
        if (destroyed || TextUtils.isEmpty (url)) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        // Only http and https URLs are reported to the concurrency manager and the performance
        // monitor; javascript: URLs from callJs, and file: URLs, skip both.
        if (!TextUtils.isEmpty (url) && (url.startsWith ("http://") || url.startsWith ("https://"))) {
            AppRuntime.getComponent(NowConcurrentMgr.class).interceptURL(this,url);
            AppRuntime.getComponent(WebPerformanceMonitor.class).loadUrl(this, url);
        }

        LogUtil.i(TAG, "loadUrl: load url super");
        Map<String,String> header = new HashMap<>();
        // The page currently shown becomes the Referer of the next load; with no current URL the
        // plain overload is used and no header is sent.
        String referer = getUrl();
        if(!TextUtils.isEmpty(referer)){
            header.put("Referer", referer);
            // On API 18 and 19 the referer is sent under two keys, the normal one and one with a
            // trailing space.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                header.put("Referer ", referer); //并存
            }
            super.loadUrl(url, header);
        } else {
            super.loadUrl(url);
        }

    }

    /**
     * Called from configureSettings and again after every page finishes, so automatic image
     * loading is switched back on even if something blocked it during the load.
     */
    private void enableImageLoading(){
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setBlockNetworkImage(false);
    }


    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (destroyed) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (destroyed) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (destroyed) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        super.postUrl(url, postData);
    }

    public void setSelfWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient = webChromeClient;
    }

    /**
     * Order matters: settings must exist before the client and chrome client are attached, and
     * getView must be usable before the gesture proxy wraps it.
     */
    private void initView() {

        //增加view统计
        AppRuntime.getComponent(WebPerformanceMonitor.class).newWebView(this);

        // Hosts compared against BasicUtils.getMainDomain of the page URL in isUrlAllowed;
        // partner.example is further limited there to three ui methods.
        allowedHosts.add ("app.example");
        allowedHosts.add ("partner.example");
        // the app's own live pages (the link-type chooser and others it opens with its modules)
        allowedHosts.add ("live.example");

        configureSettings();

        setWebViewClient(new OfflineWebViewClient(this));
        setupChromeClient();
        // Removes the named JavaScript interfaces right after the clients are attached, before any
        // page loads.
        removeJsInterfaces ();

        resetAccessibilityState(getContext ());

        PerformanceUtil.reportTime ("web_performance", "webview init all");

        setupGestureProxy();
    }

    /**
     * The wrapper is the only chrome client installed here; the client given to
     * setSelfWebChromeClient receives only forwarded title callbacks, and can be set or changed at
     * any time because it is read on each call.
     */
    private void setupChromeClient() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (chromeClient!=null) chromeClient.onReceivedTitle(webView,s);
            }
        });
    }

    /**
     * Protected so subclasses can change the settings; it runs during construction from initView.
     */
    protected void configureSettings() {
        WebSettings settings = getSettings();
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= 8) {
                settings.setPluginState(WebSettings.PluginState.ON);
            }
            getView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            getView().setVerticalScrollBarEnabled (false);
            settings.setSaveFormData(false);
            settings.setSavePassword(false);
            settings.setBuiltInZoomControls(true);
            // JavaScript is turned on only above API 17, so on 17 and below pages run without
            // scripts.
            if(Build.VERSION.SDK_INT > 17){
                settings.setJavaScriptEnabled (true);
            }
            enableImageLoading (); //设置网页加载加载图片
            settings.setAllowContentAccess (true);
            settings.setJavaScriptCanOpenWindowsAutomatically (true);
            settings.setDomStorageEnabled (true);
            //缓存需要增加总上限
            settings.setAppCacheMaxSize (8*1024*1024);

            // File access and file-URL cross access are all turned off.
            settings.setAllowFileAccess (false);
            settings.setAllowFileAccessFromFileURLs (false);
            settings.setAllowUniversalAccessFromFileURLs (false);

            settings.setGeolocationEnabled (false);

            settings.setDisplayZoomControls (false);

            settings.setAppCachePath(QTDirectoryContext.getDirectoryPath(DirType.cache));
            settings.setAppCacheEnabled(true);
            // A stored developer flag switches the cache mode to LOAD_NO_CACHE; the default is
            // LOAD_DEFAULT.
            if (StoreMgr.getBoolean("DEV_WEB_NO_CACHE", false)) {
                settings.setCacheMode (WebSettings.LOAD_NO_CACHE);
            } else {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            String userAgent = settings.getUserAgentString();
            String versionName = BasicUtils.getVersionName();
            if (!TextUtils.isEmpty(versionName)){
                // Everything after the first underscore is dropped, e.g. "5.2.0_1234" becomes
                // "5.2.0"; a version without an underscore is kept whole.
                int index = versionName.indexOf("_");
                if (index != -1){
                    versionName = versionName.substring(0,index);
                }
            }
            String netType = "NetType/" + Network.getInstance().getNetworkType();
            // Appends " Now/<version>_<OS release> NetType/<network type>" to the kernel's default
            // user agent; the network type is read once here, at construction.
            settings.setUserAgentString(userAgent + " Now/" + versionName + "_" + Build.VERSION.RELEASE + " " + netType);

            LogUtil.i(TAG, " the UA is:" + settings.getUserAgentString());
            settings.setMixedContentMode(2);

        }
    }


    public void setForbidGoBack(boolean forbidGoBack) {
        this.forbidGoBack = forbidGoBack;
    }

    @Override
    public boolean canGoBack() {
        // When forbidGoBack is set this reports false even if history exists.
        return !forbidGoBack && super.canGoBack();
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // With the X5 kernel active the requested layer type is ignored; setX5LayerType applies it
        // unconditionally.
        if (getX5WebViewExtension() == null) {
            super.setLayerType(layerType, paint);
            LogUtil.i(TAG," use system WebView");
        } else {
            LogUtil.i(TAG," use x5 WebView");
        }
    }

    public void setJsModuleProvider(JsModuleProvider jsModuleProvider) {
        this.jsModuleProvider = jsModuleProvider;
    }

    /**
     * Inner (non-static) class: loadUrl, getUrl and getContext called here resolve to the
     * enclosing OfflineWebView, while the view passed to the constructor is held weakly.
     */
    class OfflineWebViewClient extends WebViewClient {
        private WeakReference<OfflineWebView> viewRef;

        OfflineWebViewClient(OfflineWebView offlineWebView) {
            viewRef = new WeakReference<OfflineWebView>(offlineWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading url = " + url);
            boolean handledUrl = false;
            // Null and about: URLs return false so the web view loads them itself; every other URL
            // is consumed by one of the branches below.
            if (url != null && !url.startsWith("about:")) {
                if (url.startsWith("jsbridge://")) {
                    handledUrl = true;
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        if (viewRef.get() != null && viewRef.get().isUrlAllowed(url)) {
                            Map<String, String> paramsWithOrder = new HashMap<String, String>();
                            for (String key:uri.getQueryParameterNames()){
                                paramsWithOrder.put(key,uri.getQueryParameter(key));
                            }
                            String module = uri.getAuthority();
                            String method = uri.getPath();
                            if (method == null || method.length() < 1) {
                                return handledUrl;
                            }
                            // Strips the leading slash from the path.
                            String method2nd = method.substring(1,method.length());
                            // Both the module provider and the listener receive the same call,
                            // provider first; either may be null.
                            if (jsModuleProvider != null){
                                jsModuleProvider.invoke(module, method2nd, paramsWithOrder);
                            }
                            if (jsBridgeListener != null) {
                                jsBridgeListener.onInvoke(module, method2nd, paramsWithOrder);
                            }
                        } else {
                            LogUtil.e(TAG, "current url can't invoke native method");
                        }
                    }
                } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    // Web and file navigations are taken over so they pass through the offline
                    // engine, or through this class's loadUrl with its Referer and monitor hooks,
                    // instead of the kernel's own navigation.
                    handledUrl = true;
                    if (!DebugSwitch.isForbiddenOffline && offlineWebEngine != null){
                        offlineWebEngine.loadOfflineUrl(url);
                    } else {
                        loadUrl(url);
                    }
                } else if (url.startsWith("weixin://")) { // 跳转到微信
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK lets the intent start from a non-activity context, which getContext
                    // can be when the application context was used in the constructor.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    handledUrl = true;
                } else if ((url.startsWith("huayang://")
                        || url.startsWith("tnow://")
                        || url.startsWith("roomnow://")) && !BasicUtils.isTestEnvironment()) {
                    handledUrl = true;
                    AppRuntime.getNowHandler().dispatch(Uri.parse(url), null);
                } else {
                    handledUrl = true;
                    // Other schemes are consumed in every case but launched externally only when
                    // the current page's main domain is app.example; elsewhere they are dropped
                    // silently.
                    if (TextUtils.equals (BasicUtils.getMainDomain (getUrl ()), "app.example")) {
                        LogUtil.i (TAG, "shouldOverrideUrlLoading, will ACTION_VIEW, url = " + url + ", getUrl is " + getUrl ());
                        try {
                            Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (url));
                            intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getContext () != null) {
                                getContext ().startActivity (intent);
                            }
                        } catch (Exception e) {
                            LogUtil.e (TAG, "start activity error, e =" + e.toString ());
                        }
                    }
                }
            }
            return handledUrl;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest (view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            long startTime = SystemClock.uptimeMillis();
            WebResourceResponse webResourceResponse = null;
            // Read once into a local so the null check and the call use the same engine even if
            // doLoad or destroy replaces the field meanwhile.
            IOfflineWebEngine engine = offlineWebEngine;
            if (!DebugSwitch.isForbiddenOffline && engine != null) {
                webResourceResponse = engine.interceptRequest(request.getUrl().toString());
                // A null answer from the engine means no offline copy, and the request falls
                // through to the network path below.
                if (webResourceResponse != null){
                    LogUtil.e("WebPerformanceMonitor", "offline package:" + (SystemClock.uptimeMillis() - startTime));
                    return webResourceResponse;
                }
            }
            LogUtil.e("WebPerformanceMonitor", "online " + (SystemClock.uptimeMillis() - startTime));
            return super.shouldInterceptRequest(webView,request);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, final SslError sslError) {
            // The superclass handler runs first; the rest only reports the error.
            super .onReceivedSslError(webView,sslErrorHandler,sslError);
            final String pageUrl = webView.getUrl();
            // With no page URL there is nothing to report, so neither the HTTP report nor the
            // realtime report is sent.
            if(TextUtils.isEmpty(pageUrl)){
                return ;
            }

            final long uin = AppRuntime.getAccountInfo().getUin();
            // The message holds the SSL primary error code; the uin and message are built here and
            // captured by the task.
            final String errorMsg = String .format(Locale.CHINA,"ssl错误,sslerr:%d",sslError.getPrimaryError()) ;
            // The DNS lookup and the blocking OkHttp execute run inside the posted task, not
            // inside this callback.
            ThreadCenter.postTask(new Runnable() {
                @Override
                public void run() {
                    String ip = "";
                    try {
                        // Resolves the page host to an IP for the report; if resolution fails the
                        // ip stays empty.
                        ip = InetAddress.getByName (Uri.parse(pageUrl).getHost()).getHostAddress ();
                    } catch (UnknownHostException e) {
                        e.printStackTrace ();
                    }
                    String msg = errorMsg;
                    Response response = null;
                    try{
                        msg = URLEncoder.encode(msg,"utf-8");
                        // Every dynamic part is URL-encoded except uin, a number, and the ip text
                        // appended after the encoded message.
                        String url = "https://report.app.example/badjs?id=1167&count=1&level[0]=2&from="
                                + URLEncoder.encode(pageUrl,"utf-8")
                                + "&uin="
                                + uin
                                + "&msg[0]="
                                + msg + ",ip=" + ip;
                        response = OkHttpUtil.newClient().newCall(new NowRequest.Builder().url(url)
                                .addHeader("Referer","https://web.app.example").build()).execute();
                        // A non-success HTTP status is passed to NowRequest.reportErrorCode;
                        // IOException and OutOfMemoryError are logged and do not escape the task.
                        if(response != null && !response.isSuccessful()){
                            NowRequest.reportErrorCode(response.code ());
                        }
                        response.body ().close ();
                        LogUtil.i(TAG,"report ssl error suc");
                    }catch (IOException e){
                        LogUtil.logException(e);
                    }catch (OutOfMemoryError e){
                        LogUtil.logException(e);
                    }finally {
                        try{
                            if(response != null && response.body () != null){
                                response.body ().close ();
                            }
                        }catch (Exception e){
                            LogUtil.logException(e);
                        }

                    }
                }
            },"dns");
            // Sent on this thread regardless of how the posted report turns out.
            new RTReportTask().setAttrId(2481062).setCmd(0).setSubCmd(0).setErrorId(-1).send();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // The error code, description and failing URL are passed on unchanged to the listener,
            // if one is set.
            if (receivedErrorListener != null){
                receivedErrorListener.onReceivedError(i,s,s1);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            AppRuntime.getComponent (WebPerformanceMonitor.class).onPageStarted (OfflineWebView.this, url);
            if (loadingPageStartListener != null){
                loadingPageStartListener.onLoadingStart();
            }
        }

        @Override
        public void onPageFinished(WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // 加载完成后才移除掉页面前进记录
            if (clearHistoryOnFinish && webView != null) {
                webView.clearHistory ();
            }

            // Reset after each finished page, so the history clearing applies to one load.
            clearHistoryOnFinish = false;

            AppRuntime.getComponent (WebPerformanceMonitor.class).onPageFinished (OfflineWebView.this, url);
            enableImageLoading();
            if (loadingPageCompleteListener != null){
                loadingPageCompleteListener.onLoadingComplete();
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
            // While the flag is set, history is cleared on each history update as well, so entries
            // added during the load are removed too.
            if (clearHistoryOnFinish && webView != null) {
                webView.clearHistory ();
            }
        }
    }

    /**
     * Empty URLs are ignored entirely. Otherwise the URL with a local timestamp, and the kernel
     * version, are recorded before the load starts.
     */
    public void offlineLoadUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            // 增加个埋点
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
            String formattedDate = dateFormat.format(date);
            Outsource.IAppApiDef.record("url_" + System.currentTimeMillis(), url + " " + formattedDate + "\r\n");
            Outsource.IAppApiDef.record("kernel", getTbsCoreVersion(AppRuntime.getContext()) + "\r\n");
            // If the account is not ready the load waits for the LCS callback; on timeout the URL
            // is never loaded.
            if (AppRuntime.getLcsClient().isAccountReady()) {
                LogUtil.i(TAG, "offlineLoadUrl: account ready, load url");
                doLoad(url);
            } else {
                AppRuntime.getLcsClient().waitForLcs(new OnLcsReady() {
                    @Override
                    public void onReady() {
                        LogUtil.e(TAG, "offlineLoadUrl: wait account OK! load url");
                        doLoad(url);
                    }

                    @Override
                    public void onTimeout() {
                        LogUtil.e(TAG, "offlineLoadUrl: wait account Timeout!");
                    }
                });
            }
        }
    }

    /**
     * Plants the cookie for the URL before anything loads, then replaces any previous engine with
     * a new one bound to this view and the current uin, so each load uses a fresh engine.
     */
    void doLoad(String url) {
        if (destroyed) {
            LogUtil.i (TAG, "ignore load url after destroy");
            return;
        }
        Cookie4Web.plantCookie(url);
        if (offlineWebEngine != null){
            offlineWebEngine.destroy();
            offlineWebEngine = null;
        }
        offlineWebEngine = new OfflineWebEngine.Builder().setUin(String.valueOf(AppRuntime.getAccountInfo().getUin())).setContext(AppRuntime
                .getContext()).setWebView(this).build();
        // With offline packages disabled by the debug switch, the new engine is still built and
        // kept, but the URL goes to this class's loadUrl.
        if(!DebugSwitch.isForbiddenOffline) {
            LogUtil.i(TAG, "doLoad: load url with check offline package");
            offlineWebEngine.loadOfflineUrl(url);
        }else {
            LogUtil.i(TAG, "doLoad: disable offline package, just super loadUrl");
            loadUrl(url);
        }
    }

    /**
     * Calls the superclass directly, bypassing the X5 check in setLayerType, so the layer type is
     * applied whichever kernel is in use.
     */
    public void setX5LayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }

    /**
     * Marks the view destroyed first so loads triggered during teardown are ignored, then detaches
     * it from its parent, destroys the engine and drops the listeners.
     */
    @Override
    public void destroy() {
        destroyed = true;
        // destroy web view
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        this.removeAllViews();
        if (offlineWebEngine != null) {
            offlineWebEngine.destroy();
            offlineWebEngine = null;
        }
        // A MutableContextWrapper is pointed back at the application context so the view no longer
        // references the earlier base context.
        if (getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper)getContext()).setBaseContext(AppRuntime.getContext ());
        }

        // Emptying the host list makes isUrlAllowed return false for any later bridge URL.
        allowedHosts.clear();
        jsModuleProvider = null;
        scrollChangedListener = null;
        loadingPageStartListener = null;
        loadingPageCompleteListener = null;

        try {
            // On Samsung devices at API 21 and above, the listener lists are cleared before the
            // superclass destroy; any exception from these steps is logged instead of thrown.
            if (Build.BRAND.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearAccessibilityListeners(AppRuntime.getContext());
                clearDisplayListeners(AppRuntime.getContext());
            }
            super.destroy();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Wraps the kernel's inner view, as returned by getView, and forwards scroll start and stop to
     * whatever scrollStateListener is set at the time of the event.
     */
    private void setupGestureProxy(){
        View originView = getView();
        gestureProxy = new GestureProxy(originView, originView.getContext(), new GestureProxy
                .ScrollStateListener() {
            @Override
            public void onScrollStart() {
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStart();
                }
            }

            @Override
            public void onScrollStop() {
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStop();
                }
            }
        });
    }

    public void setScrollStateListener(GestureProxy.ScrollStateListener listener){
        scrollStateListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches reach the gesture proxy only while a scroll state listener is set; the event
        // always continues to the superclass.
        if (scrollStateListener != null){
            gestureProxy.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled(left, top, oldLeft, oldTop);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.scrollChangedListener = onScrollChangedListener;
    }


    public void setJsBridgeListener(IJsBridgeListener jsBridgeListener) {
        this.jsBridgeListener = jsBridgeListener;
    }

    /**
     * Returns true when the page's main domain equals a listed host; pages on partner.example may
     * only call ui/payByToken, ui/openSharePage and ui/openUrl. Any exception thrown during the
     * check, e.g. from a URL without a path, ends in the log line and false.
     */
    private boolean isUrlAllowed (String url) {
        if (allowedHosts.size() == 0) {
            return false;
        }
        try {
            // Uses getPageUrl so a page shown from its offline package is matched by the host it
            // stands for, not by its file: location.
            String pageUrl = getPageUrl();
            for (String host : allowedHosts) {
                if (BasicUtils.getMainDomain(pageUrl).equals(host)) {
                    if ("partner.example".equals(host)) {
                        Uri uri = Uri.parse (url);
                        if (uri != null) {
                            String host1 = uri.getAuthority ();
                            String path = uri.getPath();
                            // Drops the leading slash, e.g. "/payByToken" becomes "payByToken".
                            String method = path.substring(1, path.length());

                            if ("ui".equals(host1) && "payByToken".equals(method)) {
                                return true;
                            }
                            if ("ui".equals(host1) && "openSharePage".equals(method)) {
                                return true;
                            }
                            if ("ui".equals(host1) && "openUrl".equals(method)) {
                                return true;
                            }
                        }
                        return false;
                    }

                    return true;
                }
            }
        } catch (Exception e) {
        }
        LogUtil.e(TAG, "illegal url, url=" + getUrl());
        return false;
    }

    /**
     * The page's own address. A page served from its offline package is shown from
     * file://<package dir>/<host>/<path> (UrlTransferComponent) and stands for https://<host>/<path>.
     */
    private String getPageUrl() {
        String url = getUrl();
        if (url != null && url.startsWith("file://")) {
            String bid = Uri.parse(url).getQueryParameter("_bid");
            String packageDir = "file://" + OfflineUtils.getOfflineDir(bid) + bid + "/";
            // A file: URL outside its package directory, or without a _bid parameter, is returned
            // unchanged.
            if (!TextUtils.isEmpty(bid) && url.startsWith(packageDir)) {
                return "https://" + url.substring(packageDir.length());
            }
        }
        return url;
    }

    @Deprecated
    public void callJs(String functionName, JSONObject result, int code) {
        if (destroyed) {
            return;
        }
        String url = buildJsCall(functionName, result, code,0);
        // The javascript: URL goes through this class's loadUrl, which attaches the current page
        // as Referer.
        loadUrl(url);
        Log.i("JS_CALL", "old func end");
    }
    
    /**
     * @param functionName
     * @param result
     * @param code
     * @param timestamp  javascript call request time, added to the payload when positive
     */
    @Deprecated
    public void callJsWithTimestamp(String functionName, JSONObject result, int code, long timestamp) {
        if (destroyed) {
            return;
        }
        String url = buildJsCall(functionName, result, code, timestamp);
        loadUrl(url);
        Log.i("JS_CALL", "old func end --- url is " + url);
    }
    
    /**
     * Builds "javascript:<functionName>('<json>')" with the payload {"code":code,"result":result},
     * plus remoteCallTimestamp when positive. A null result becomes the empty string. On a
     * JSONException the keys put so far are still sent.
     */
    private String buildJsCall(String functionName, JSONObject result, int code, long timestamp) {
        String format;
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (timestamp > 0) {
                json.put("remoteCallTimestamp", timestamp);
            }
            if (result != null) {
                json.put("result", result);
                format = "javascript:" + functionName + "('" + escapeJsSingleQuoted(json.toString()) + "')";
            } else {
                json.put("result", "");
                format = "javascript:" + functionName + "('" + escapeJsSingleQuoted(json.toString()) + "')";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            format = "javascript:" + functionName + "('" + escapeJsSingleQuoted(json.toString()) + "')";
        }
        return format;
    }

    /**
     * Backslashes are doubled before quotes are escaped; reversing the order would double the
     * backslash just added, turning \' into \\' and ending the string early. Example: a'b\c
     * becomes a\'b\\c.
     */
    private static String escapeJsSingleQuoted(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
    
    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private void removeJsInterfaces() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Each of these three interface names is removed on API 11 and above.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    // On API 17, resets the AccessibilityManager state to 0 via reflection when accessibility is enabled
    private void resetAccessibilityState(Context context) {
        int version = Build.VERSION.SDK_INT;
        try {
            if (version == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                // Only when accessibility is on is the hidden setState method invoked with 0; any
                // Exception or Error from the reflection is ignored.
                if (accessibilityManager.isEnabled()) {
                    Class<?> class1 = accessibilityManager.getClass();
                    Method declaredMethod = class1.getDeclaredMethod("setState", Integer.TYPE);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(accessibilityManager, 0);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Clears the manager's high-text-contrast and accessibility state listener lists through
     * reflection; a missing field or any other Throwable is logged and ends the method.
     */
    private void clearAccessibilityListeners(Context context){
        if(context != null) {
            try {
                AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                Field fieldHighTextContrastStateChangeListeners = manager.getClass().getDeclaredField("mHighTextContrastStateChangeListeners");
                fieldHighTextContrastStateChangeListeners.setAccessible(true);
                Object fieldObject = fieldHighTextContrastStateChangeListeners.get(manager);
                if (fieldObject != null) {
                    ((List<?>) fieldObject).clear();
                }

                Field fieldAccessibilityStateChangeListeners = manager.getClass().getDeclaredField("mAccessibilityStateChangeListeners");
                fieldAccessibilityStateChangeListeners.setAccessible(true);
                Object fieldObject2 = fieldAccessibilityStateChangeListeners.get(manager);
                if (fieldObject2 != null) {
                    ((List<?>) fieldObject2).clear();
                }
            } catch (Throwable t) {
                LogUtil.e("clearAccessibilityForSamsung", "exception is " + t.getMessage());
            }
        }
        return;
    }

    /**
     * Reaches the display manager's internal mGlobal object and empties its mDisplayListeners
     * list; the list is cleared in full, not just entries for this view, and failures are logged.
     */
    private void clearDisplayListeners(Context context){
        if(context != null) {
            try {
                DisplayManager info = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Field fieldGlobal = info.getClass().getDeclaredField("mGlobal");
                fieldGlobal.setAccessible(true);
                Object global = fieldGlobal.get(info);

                Field fieldDisplayListeners = global.getClass().getDeclaredField("mDisplayListeners");
                fieldDisplayListeners.setAccessible(true);

                Object fieldObject = fieldDisplayListeners.get(global);
                if (fieldObject != null) {
                    ((List<?>) fieldObject).clear();
                }
            } catch (Throwable t) {
                LogUtil.e("clearDisplayManagerForSamsung", "exception is " + t.getMessage());
            }
        }
        return;
    }

    public interface OnLoadingPageStartListener{
        void onLoadingStart();
    }

    public interface OnLoadingPageCompleteListener{
        void onLoadingComplete();
    }

    public static class X5InitCompleteEvent {

    }
}
