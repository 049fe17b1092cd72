/*
 * Opens the pay page in a web view and renders with hardware acceleration. startWebPay adds query
 * parameters to the pay address and passes it in the "url" extra to StartWebViewHelper. The title
 * is always the webpay string, back closes the page at once, and closing it starts a balance query
 * for the current account.
 */
package com.tencent.now.app.userinfomation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.data.MoneyCountProvider;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.nowod.R;

public class WebPayActivity extends BaseWebActivity {

    /**
     * SDK 插件启动非SDK 插件 打开 h5页面
     */
    public static void startWebPay(Context context) {
        String url = "https://pay.example/h5/pay.html?_wv=7&al=100,200,300,500" +
                "&from=story&callback_url=pay&_ha=1";
        // Debug builds add sandbox=1 to the address.
        if (DebugSwitch.isDebug) {
            url += "&sandbox=1";
        }

        int pluginVersion = NowPluginProxy.getPluginVersion();
        // Plugin version 2 adds login_from=qq; every other version adds login_from=sdk.
        if (pluginVersion == 2) {
            url += "&login_from=qq";
        } else {
            url += "&login_from=sdk";
        }


        Intent activityIntent = new Intent(context, WebPayActivity.class);
        activityIntent.putExtra("url", url);

        StartWebViewHelper.startWebView(context,activityIntent);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Whatever text is passed in, the title shown is the webpay string.
        super.setTitle(getString(R.string.webpay));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getStringExtra("url");
        setTitle(getString(R.string.webpay));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public void initWebAccount(Bundle info) {

    }

    @Override
    public void networkChange(boolean isNetworkAvliable) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly and does not call the base class's back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        MoneyCountProvider moneyCountProvider = new MoneyCountProvider();

        // Starts a balance query for the current account's uid when the page is destroyed, before
        // the base class tears it down.
        moneyCountProvider.queryBalance(AppRuntime.getAccountInfo().getUid());
        super.onDestroy();
    }

    @Override
    public void onWebViewInit() {
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }


}
