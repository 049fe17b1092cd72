/*
 * Opens the free-flow order page in the app's web container: startWebPage builds an intent for
 * this activity with the page address in its "url" extra and passes it to StartWebViewHelper; no
 * web-view setup or network reaction is added.
 */
package com.tencent.now.app.freeflow;

import android.content.Context;
import android.content.Intent;

import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;

/**
 * The free-flow order page (web).
 */
public class FreeFlowWebActivity extends BaseWebActivity {

    public static void startWebPage(Context context) {
        Intent intent = new Intent(context, FreeFlowWebActivity.class);
        intent.putExtra("url", "https://web.example/mobile/freeflow/order.html");
        StartWebViewHelper.startWebView(context, intent);
    }

    @Override
    public void onWebViewInit() {

    }

    @Override
    public void networkChange(boolean isNetAvailable) {

    }
}
