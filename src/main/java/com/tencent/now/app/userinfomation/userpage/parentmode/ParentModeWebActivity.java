/*
 * Hosts a web page inside the shared web-view activity, gives it the signed-in account's identity
 * as cookies, and routes the page's file uploads to the system content picker. onCreate queues the
 * cookie task with Cookie4Web before the base class sets up, and setCookiesForDomain writes each
 * value from buildCookieParams. The inner chrome client stores the page's pending upload callback
 * in a field and opens a picker. onActivityResult later matches the request code, passes the
 * chosen Uri (or null) to that callback and clears the field, so each kind of callback holds at
 * most one pending upload.
 */
package com.tencent.now.app.userinfomation.userpage.parentmode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

@PermissionRequired(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
public class ParentModeWebActivity extends BaseWebActivity
{
    /**
     * go() starts the activity with this code so the caller's onActivityResult can recognise the
     * return from this page.
     */
    public static final int REQUEST_CODE = 13220;
    /**
     * Callback from the older openFileChooser path, answered in onActivityResult under request
     * code 2.
     */
    private ValueCallback<android.net.Uri> fileChooserCallback;
    /**
     * Wrapper around the newer onShowFileChooser callback, answered under INPUT_FILE_REQUEST_CODE.
     */
    private android.webkit.ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Used as the single result when the picker returns RESULT_OK with no Intent.
     */
    private String cameraOutputPath;
    public static final int INPUT_FILE_REQUEST_CODE = 1;

    public static void go(Activity context)
    {
        Intent intent = new Intent(context, ParentModeWebActivity.class);
        intent.putExtra("url", "https://guard.example/v2/teen_protection/index.html?p_type=3&p_ver=2");
        StartWebViewHelper.startWebViewForResult(context, intent, REQUEST_CODE);
    }


    /**
     * Unlike go(), starts without a request code, so no result comes back to the caller.
     */
    public static void goForgetPswPage(Activity context)
    {
        Intent intent = new Intent(context, ParentModeWebActivity.class);
        String url = "https://test.guard.example/v2/teen_protection/index.html?p_type=3&p_ver=2#/teen_forget_info";
        intent.putExtra("url", url);
        StartWebViewHelper.startWebView(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Queued before super.onCreate, so the task is registered before the base activity builds
        // its web view and loads the page.
        Cookie4Web.addPendingTask(() -> {
            setCookiesForDomain(".guard.example");
        });
        super.onCreate(savedInstanceState);
        // Logs only whether any cookie exists for the host, never the cookie values.
        LogUtil.i(TAG, "cookie set:" + !TextUtils.isEmpty(CookieManager.getInstance().getCookie("guard.example")));
    }

    private void setCookiesForDomain(String domain) {
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Each value keeps its own trailing semicolon, so with domain D the value "u_type=5;" is
        // written as "u_type=5;;Domain=D;Path=/;".
        String pathAndDomain = ";Domain=" + domain + ";Path=/;";
        List<String> values = buildCookieParams();
        for (String value : values) {
            // Empty entries are skipped rather than written as bare Domain/Path cookies.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String ck = value + pathAndDomain;
            instance.setCookie(domain, ck);
        }

        // Below Lollipop the flush call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }


    private List<String> buildCookieParams() {
        List<String> params = new ArrayList<>();
        long uin = AppRuntime.getAccountInfo().getUin();
        // A uid of 0 falls back to the uin, so with uid 0 and uin 12345 both u_id and u_uin carry
        // 12345.
        long uid = AppRuntime.getAccountInfo().getUid() == 0? uin : AppRuntime.getAccountInfo().getUid();
        byte[] sig = AppRuntime.getAccountInfo().getSigB();

        params.add("app_id=YOUR_APP_ID;");
        params.add("app_key=YOUR_APP_KEY;");
        params.add( "u_id=" + uid + ";");
        params.add("u_sig_type=1;");
        params.add("u_uin=" + uin + ";");
        // With no signature bytes the u_sig cookie is left out entirely; otherwise the bytes are
        // sent hex-encoded.
        if(sig != null) {
            params.add(String.format("u_sig=%s;", LoginUtil.toHexString(sig)));
        }
        params.add("u_type=5;");
        params.add("auth_type=0;");
        return params;
    }
    @Override
    public WebConfig createWebConfig()
    {
        // Fixed title shown until the page reports its own through onReceivedTitle.
        mTitle.setTitle("青少年保护功能");
        return new WebConfig.Builder().setEnableBackKey(false)
                .setEnableTitleBar(isHardwareAcceleration)
                .setEnableRefresh(mHideLoadingByWeb)
                .setToolbarHeight(DeviceManager.dip2px(this, 49))
                .setNeedPreloadUrl(true)
                .setNoDestroy(isForbidGoBack)
                .setLoading(isLoadingVisible)
                .setNeedCacheWebView(true)
                .setProgressBar(false)
                .setEnableBackKeyHandler(mIsSafeUrl)
                .setZoomScale(1.8f)
                .setChromeClient(new WebChromeClient())
                .setActionBar(mTitle)
                .build();
    }

    @Override
    public void onWebViewInit()
    {
        // Replaces the plain WebChromeClient from the config, so file-chooser and title events
        // reach this activity.
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    public class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)
        {
            fileChooserCallback = valueCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever accept type the page asked for.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams)
        {
            // The SDK callback is wrapped in an android.webkit ValueCallback to fit the field's
            // type; onActivityResult calls the wrapper, which forwards the array unchanged.
            filePathCallbacks = new android.webkit.ValueCallback<Uri[]>()
            {
                @Override
                public void onReceiveValue(Uri[] value)
                {
                    filePathCallback.onReceiveValue(value);
                }
            };

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), INPUT_FILE_REQUEST_CODE);
            // Returning true tells the web view this activity will answer the callback itself.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            // The page's title replaces the fixed one set in createWebConfig.
            mTitle.setTitle(title);
        }
    }

    /**
     * Empty, so no web account setup runs for this page.
     */
    public void initWebAccount(Bundle savedInstanceState)
    {

    }

    @Override
    public void networkChange(boolean isNetAlive)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2)
        {
            if (null == fileChooserCallback)
                return;
            // Cancelling or getting no Intent yields null, which still answers the page so its
            // upload request does not hang.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileChooserCallback.onReceiveValue(result);
            // Cleared so a later result cannot reach a callback that has already been answered.
            fileChooserCallback = null;
        }
        else if (requestCode == INPUT_FILE_REQUEST_CODE && filePathCallbacks != null)
        {
            // Stays null unless the result is RESULT_OK, so a cancel delivers null to the page.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK)
            {
                if (data == null)
                {
                    if (cameraOutputPath != null)
                    {
                        results = new Uri[] { Uri.parse(cameraOutputPath) };
                    }
                }
                else
                {
                    // Only one Uri is returned from the data string, so at most one file reaches
                    // the page.
                    String dataString = data.getDataString();
                    if (dataString != null)
                    {
                        results = new Uri[] { Uri.parse(dataString) };
                    }
                }
            }
            filePathCallbacks.onReceiveValue(results);
            // Cleared so the next chooser request starts with a fresh callback.
            filePathCallbacks = null;
        }
    }
}
