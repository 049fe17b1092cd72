/*
 * Shows a web page in a dialog anchored to the bottom of the screen. Its height comes from the
 * "height" argument or, without one, from whether the viewer is the anchor. onCreate reads the
 * arguments, onDialogCreated sizes the window, initViews2 wires the title bar, and
 * registerJsModules installs HalfSizeUiJsModule under "ui" so page scripts can pay, open a map or
 * open URLs. backPressCount is shared by openUrl, the back icon and the scroll listener to decide
 * whether the back icon shows. A pay request starts the pay activity, and onActivityResult later
 * reports its outcome to the callback named in payCallback.
 */
package com.tencent.now.app.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.now.app.start.location.LocationListener;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.qui.NowDialogUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class HalfSizeWebviewDialog extends BaseWebDialogFragment
{
    /**
     * JavaScript module registered as "ui". Its methods take the page's parameters as a string map
     * and reach back into the enclosing dialog for navigation, location and pay state.
     */
    class HalfSizeUiJsModule extends UIJavascriptInterface
    {
        public HalfSizeUiJsModule(BaseWebManager manager)
        {
            super(manager);
        }
        
        /**
         * Starts a pay flow from a page token. An empty callback name ends the call with only a
         * log, since no event could be answered. An empty token is answered at once with code 1
         * and result "wrong token". Otherwise the pay activity is launched, and its outcome is
         * later sent with code 0. A later call overwrites the stored callback name, so only the
         * latest one receives a result.
         */
        @NewJavascriptInterface
        public void payByToken(Map<String, String> params)
        {
            LogUtil.i("UIJavascriptInterface", "payByToken");
            final String token = params.get("token");
            payCallback = params.get("callback");
            if (TextUtils.isEmpty(payCallback))
            {
                LogUtil.d("UIJavascriptInterface", "payByToken callback fail : callback is null");
                return;
            }
            if (TextUtils.isEmpty(token))
            {
                JSCallDispatcher dispatcher = new JSCallDispatcher(mWebManager);
                dispatcher.setEventName(payCallback).setCode(1).setUseOldFunc(false).putParam("result", "wrong token").dispatch();
                return;
            }
            // The launch is posted to the UI thread; token is final so the posted Runnable can
            // read it.
            ThreadCenter.postUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    final Intent intent = new Intent("com.tencent.now.paybytoken.od");
                    intent.putExtra("payToken", token);
                    intent.putExtra("from", "h5");
                    // the result comes back in onActivityResult with request code 100
                    HalfSizeWebviewDialog.this.startActivityForResult(intent, 100);
                }
            });
        }
        
        /**
         * Parses "lat" and "lng" as decimals, e.g. "22.5" and "113.9"; if either fails with a
         * NumberFormatException, the error is logged and no location request is made. The retry
         * budget is reset to 3 before each first request, so every call starts with a full budget.
         */
        @NewJavascriptInterface
        public void openQMap(Map<String, String> params)
        {
            String latText = params.get("lat");
            String lngText = params.get("lng");
            LogUtil.i("UIJavascriptInterface", "openQMap,lat: " + latText + ", lng: " + lngText);
            // lat starts at -1 only so it has a value before the try; any path that reaches
            // requestLocation has overwritten it.
            double lat = -1.0D;
            double lng;
            try
            {
                lat = Double.valueOf(latText).doubleValue();
                lng = Double.valueOf(lngText).doubleValue();
            }
            catch (NumberFormatException e)
            {
                ThrowableExtension.printStackTrace(e);
                LogUtil.e("UIJavascriptInterface", " openQmap: location: NumberFormatException:");
                return;
            }
            HalfSizeWebviewDialog.this.locationRetries = 3;
            HalfSizeWebviewDialog.this.requestLocation(lat, lng);
        }
        
        /**
         * target picks where url opens: 0 in this dialog, 1 in WebActivity, 2 in
         * MainProcessWebActivity; other numbers do nothing. A missing or non-numeric target makes
         * Integer.valueOf throw, and the catch turns that into an "illegal target" log.
         */
        @Override
        @NewJavascriptInterface
        public void openUrl(Map<String, String> params)
        {
            String url = params.get("url");
            String target = params.get("target");
            String height = params.get("height");
            try
            {
                switch (Integer.valueOf(target).intValue())
                {
                case 0:
                    // open inside this dialog
                    mWebManager.loadUrl(url);
                    // Counts the page opened in the dialog and resyncs the back icon, which is
                    // visible for any non-zero count.
                    HalfSizeWebviewDialog.this.backPressCount++;
                    HalfSizeWebviewDialog.this.initPreloadWebManager();
                    break;
                case 1:
                    // An empty url opens nothing; the same check guards target 2.
                    if (!TextUtils.isEmpty(url))
                    {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("needskey", true);
                        intent.putExtra("url", url);
                        // In the test environment on API 19 or lower, the started activity is told
                        // to run without hardware acceleration.
                        if ((BasicUtils.isTestEnvironment()) && (Build.VERSION.SDK_INT <= 19)) {
                            intent.putExtra("is_hardware_acceleration", false);
                        }
                        StartWebViewHelper.startWebView(mActivity, intent);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(url))
                    {
                        Intent intent = new Intent(mActivity, MainProcessWebActivity.class);
                        intent.putExtra("needskey", true);
                        intent.putExtra("url", url);
                        if ((BasicUtils.isTestEnvironment()) && (Build.VERSION.SDK_INT <= 19)) {
                            intent.putExtra("is_hardware_acceleration", false);
                        }
                        StartWebViewHelper.startWebView(mActivity, intent);
                    }
                    break;
                default:
                    break;
                }
            }
            catch (Exception e)
            {
                LogUtil.e("UIJavascriptInterface", "illegal target");
            }
        }
    }
    
    /**
     * Title bar settings read from the URL string: _bt_t as an integer type, _tb_c and _tb_fixed_c
     * as hex colours written without the leading '#'.
     */
    class WebUrlParams
    {
        public final int webTitleFlag = 1;
        public int webTitleMode = 0;
        public int titleBarColor;
        public int titleBarFixedColor;
        public int titleBarType;
        
        public WebUrlParams(String query)
        {
            parseParams(query);
        }
        
        // reads the "key=value" pairs separated by '&'
        void parseParams(String query)
        {
            if (query.length() > 0)
            {
                String[] pairs = query.split("&");
                int count = pairs.length;
                int i = 0;
                while (i < count)
                {
                    String pair = pairs[i];
                    int index = pair.indexOf("=");
                    // Pairs need a non-empty key and value: "_tb_c=ff8800" gives
                    // Color.parseColor("#ff8800"), while "_tb_c=" or "=ff8800" is skipped. The
                    // value keeps everything after the first '=', so "a=b=c" yields "b=c". A value
                    // that Integer.parseInt or Color.parseColor rejects throws out of the
                    // constructor.
                    if ((index > 0) && (index < pair.length() - 1))
                    {
                        String key = pair.substring(0, index);
                        String value = pair.substring(index + 1);
                        if ("_bt_t".equals(key)) {
                            this.titleBarType = Integer.parseInt(value);
                        } else if ("_tb_c".equals(key)) {
                            this.titleBarColor = Color.parseColor("#" + value);
                        } else if ("_tb_fixed_c".equals(key)) {
                            this.titleBarFixedColor = Color.parseColor("#" + value);
                        }
                    }
                    i += 1;
                }
            }
        }
    }
    
    /**
     * Uid passed in the arguments; when it equals the logged-in account's uid, onDialogCreated
     * picks the half-screen height.
     */
    private long anchorUin;
    /**
     * Pages opened inside the dialog through openUrl target 0, lowered by the back icon; at zero
     * the back icon is hidden.
     */
    private int backPressCount = 0;
    private ImageView backIcon;
    /**
     * Handed to the web framework in createWebConfig. It copies page titles into titleView, except
     * in the test environment and for empty titles or ones that start like a web address.
     */
    private final WebChromeClient chromeClient = new WebChromeClient()
    {
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            if ((!BasicUtils.isTestEnvironment()) && (!TextUtils.isEmpty(title)) && (!title.startsWith("http://")) && (!title.startsWith("https://")) && (!title.startsWith("now.qq.com"))) {
                HalfSizeWebviewDialog.this.titleView.setText(title);
            }
        }
    };
    private ImageView closeIcon;
    private String dismissParam;
    /**
     * Dialog height as a percentage of the screen height, from the "height" argument; 0 means it
     * was absent or unparsable and the default height applies.
     */
    private int heightPercent = 0;
    /**
     * Retries left for a failed location request; openQMap sets it to 3 and onFail counts it down.
     */
    private int locationRetries;
    private ViewGroup titleBar;
    private TextView titleView;
    /**
     * Read from the "showTitleBar" argument in onCreate and applied to the title bar in
     * initViews2.
     */
    private boolean showTitleBar = true;
    /**
     * Event name that onActivityResult answers with the pay result.
     */
    private String payCallback;
    private OfflineWebView offlineWebView;
    private WebUrlParams urlParams;
    
    /**
     * Only syncs the back icon with backPressCount: hidden at 0, shown for any other value.
     */
    private void initPreloadWebManager()
    {
        if (this.backPressCount == 0) {
            this.backIcon.setVisibility(View.GONE);
        } else {
            this.backIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Without coarse location permission, it shows the location permission dialog and stops.
     * Otherwise it asks TLocationManager for a fix. onFail retries while budget remains, then
     * shows a network toast when offline or the permission dialog when online. onSuccess posts to
     * the UI thread the start of the market map activity with the page's lat/lng and the device
     * LocationInfo.
     */
    private void requestLocation(final double lat, final double lng)
    {
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == -1)
        {
            initWebManager();
            return;
        }
        AppRuntime.getComponent(TLocationManager.class).sendLocationRequest(new LocationListener()
        {
            @Override
            public void onFail(LocationInfo info)
            {
                // Post-decrement: starting from 3, the test passes at 3, 2 and 1, so at most four
                // requests run before falling through.
                if (HalfSizeWebviewDialog.this.locationRetries-- > 0) {
                    HalfSizeWebviewDialog.this.requestLocation(lat, lng);
                } else if (!NetworkUtil.isNetworkAvailable()) {
                    UIUtil.showToast(HalfSizeWebviewDialog.this.getString(R.string.network_failed), false, 0);
                } else {
                    HalfSizeWebviewDialog.this.initWebManager();
                }
            }
            
            @Override
            public void onSuccess(final LocationInfo info)
            {
                ThreadCenter.postUITask(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.shortvideoplayer.map.MarketMapActivity");
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        intent.putExtra("location", info);
                        HalfSizeWebviewDialog.this.startActivity(intent);
                    }
                });
            }
        });
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.half_web_dialog_layout;
    }
    
    /**
     * The page container and the web container are the same web_container frame.
     */
    @Override
    public FrameLayout findPageContainer(View view)
    {
        return (FrameLayout)view.findViewById(R.id.web_container);
    }
    
    @Override
    public FrameLayout findWebContainer(View view)
    {
        return (FrameLayout)view.findViewById(R.id.web_container);
    }
    
    @Override
    public void initViews(View view)
    {
        initViews2(view);
    }
    
    /**
     * Finds the title bar views and wires the icons. Close always dismisses. Back dismisses when
     * the web manager has no history; otherwise it lowers backPressCount and resyncs the icon.
     */
    protected void initViews2(View view)
    {
        this.titleBar = ((ViewGroup)view.findViewById(R.id.hwdl_bar_ll));
        this.titleBar.setVisibility(this.showTitleBar ? View.VISIBLE : View.GONE);
        this.backIcon = ((ImageView)view.findViewById(R.id.hwdl_back_iv));
        this.titleView = ((TextView)view.findViewById(R.id.hwdl_title_tv));
        this.closeIcon = ((ImageView)view.findViewById(R.id.hwdl_close_iv));
        this.closeIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HalfSizeWebviewDialog.this.dismiss();
            }
        });
        this.backIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!HalfSizeWebviewDialog.this.webManager.canGoBack()) {
                    HalfSizeWebviewDialog.this.dismiss();
                } else {
                    HalfSizeWebviewDialog.this.backPressCount--;
                    HalfSizeWebviewDialog.this.initPreloadWebManager();
                }
            }
        });
    }
    
    /**
     * Shows the location permission dialog; requestLocation calls it when permission is missing or
     * when retries run out while the network is up.
     */
    private void initWebManager()
    {
        NowDialogUtil.showLocationPermissionDialog(getActivity());
    }
    
    /**
     * Handles only request code 100 from payByToken with non-null data and extras. pay_result and
     * pay_amount, each 0 when absent, are sent to payCallback with code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100) && (data != null))
        {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
                int payResult = extras.getInt("pay_result");
                float payAmount = extras.getFloat("pay_amount");
                LogUtil.v(this.tag, "onActivityResult: payResult=" + payResult + " payAmount=" + payAmount);
                new JSCallDispatcher(this.webManager).setEventName(this.payCallback).setCode(0).setUseOldFunc(false).putParam("result", Integer.valueOf(payResult)).putParam("amount", Float.valueOf(payAmount)).dispatch();
            }
        }
    }
    
    /**
     * Reads the dialog arguments: url feeds WebUrlParams, anchorUin and showTitleBar are kept, and
     * height is parsed as a percentage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            String height = arguments.getString("height");
            String url = arguments.getString("url");
            this.anchorUin = arguments.getLong("anchorUin");
            this.showTitleBar = arguments.getBoolean("showTitleBar", true);
            this.urlParams = new WebUrlParams(url);
            this.dismissParam = arguments.getString("withDismiss");
            try
            {
                this.heightPercent = Integer.parseInt(height);
                // Ends the method on success; a missing or non-numeric height falls to the catch,
                // is logged and leaves heightPercent at 0.
                return;
            }
            catch (Exception e)
            {
                LogUtil.e(this.tag, " cast fail " + height);
            }
        }
    }
    
    @Override
    public void onDialogCreated(Dialog dialog)
    {
        if (dialog != null)
        {
            // Outside touches cancel the dialog. The window uses the bottom in/out animation, sits
            // at the bottom and spans the full width.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null)
            {
                window.setWindowAnimations(R.style.HalfWebDialogBottomInOutAnimationStyle);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                int screenHeight = DeviceManager.getScreenHeight(dialog.getContext());
                // without a given percentage the anchor gets half the screen, everyone else almost all of it
                if (heightPercent == 0)
                {
                    // On a 1920 px screen the anchor gets 960 px; any other viewer gets 1920 minus
                    // 81 dp converted to pixels.
                    if (this.anchorUin == AppRuntime.getAccountInfo().getUid()) {
                        attributes.height = (screenHeight / 2);
                    }
                    else
                    {
                        attributes.height = (screenHeight - AppUtils.ui.dp2px(81.0F));
                    }
                }
                else {
                    // Multiplying before dividing keeps integer precision: with 60 and a 1920 px
                    // screen, 60 * 1920 / 100 = 1152 px, whereas 60 / 100 first would give 0.
                    attributes.height = (heightPercent * screenHeight / 100);
                }
                window.setAttributes(attributes);
            }
        }
    }
    
    /**
     * Keeps the web view and listens to its scrolling; each scroll event is logged and, whenever
     * backPressCount is 0, hides the back icon again.
     */
    @Override
    public void onWebViewReady(OfflineWebView webView)
    {
        this.offlineWebView = webView;
        this.offlineWebView.setOnScrollChangedListener(new OfflineWebView.OnScrollChangedListener()
        {
            @Override
            public void onScrolled(int left, int top, int oldLeft, int oldTop)
            {
                LogUtil.e(HalfSizeWebviewDialog.this.tag, "onScroll()  Y=" + HalfSizeWebviewDialog.this.offlineWebView.getView().getScrollY() + "left = [" + left + "], top = [" + top + "], oldLeft = [" + oldLeft + "], oldTop = [" + oldTop + "]");
                if (HalfSizeWebviewDialog.this.offlineWebView.getView().getScrollY() == 0) {}
                for (;;)
                {
                    if (HalfSizeWebviewDialog.this.backPressCount == 0) {
                        HalfSizeWebviewDialog.this.backIcon.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        });
    }
    
    @Override
    public WebConfig createWebConfig()
    {
        // Title bar and loading indicator on, no cached web view, not full screen, and
        // chromeClient attached so page titles reach titleView.
        return new WebConfig.Builder().setEnableTitleBar(true).setLoading(true).setNeedCacheWebView(false).setEnableFullScreen(false).setChromeClient(this.chromeClient).build();
    }
    
    @Override
    public void registerJsModules(final JsModuleProvider provider)
    {
        // Keeps the base modules, then adds "ui"; each get() on the provider builds a new
        // HalfSizeUiJsModule bound to the provider's web manager.
        super.registerJsModules(provider);
        provider.register("ui", new Provider()
        {
            public BaseJSModule createModule()
            {
                return new HalfSizeWebviewDialog.HalfSizeUiJsModule(provider.getWebManager());
            }
            
            @Override
            public Object get()
            {
                return createModule();
            }
        });
    }
}
