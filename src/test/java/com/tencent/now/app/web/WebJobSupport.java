package com.tencent.now.app.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.now.app.PagesTestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The program's first steps, a QQ login and opening a page in the web activity, for the web job tests. */
public final class WebJobSupport {

    private WebJobSupport() {
    }

    public static Application startLoggedIn() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
        return app;
    }

    /** Opens url in the web activity and gives the system view that shows the page. */
    public static WebView open(Application app, String url) {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) activity.mWebView.getView();
    }
}
