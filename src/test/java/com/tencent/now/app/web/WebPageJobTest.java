package com.tencent.now.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page opens in the web activity through the web manager, and its script's jsbridge calls
 * reach the JS modules, which answer through a javascript: call of the page's callback. Only
 * pages of the app's own domains may call native code.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    private Application app;

    @Before
    public void setUp() throws InterruptedException {
        app = WebJobSupport.startLoggedIn();
    }

    private static String callFromPage(WebView view, String bridgeUrl) {
        ShadowWebView page = shadowOf(view);
        page.getWebViewClient().shouldOverrideUrlLoading(view, bridgeUrl);
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastLoadedUrl();
    }

    @Test
    public void pageScriptReachesTheUiModuleAndGetsItsAnswer() {
        WebView view = WebJobSupport.open(app, "https://app.example/act/index.html");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://app.example/act/index.html"));

        String answer = callFromPage(view, "jsbridge://ui/preloadImage?imageArray=%5B%5D&callback=onPreload");
        assertTrue(answer, answer.startsWith("javascript:onPreload("));
        assertTrue(answer, answer.contains("\"code\":0"));
    }

    @Test
    public void otherSitesCannotCallNativeCode() {
        WebView view = WebJobSupport.open(app, "https://elsewhere.example/page.html");
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertEquals(loaded, callFromPage(view, "jsbridge://ui/preloadImage?imageArray=%5B%5D&callback=onPreload"));
    }
}
