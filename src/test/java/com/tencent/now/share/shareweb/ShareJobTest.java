/*
 * Opens a web page through WebJobSupport in a logged-in app, then hands the page's WebViewClient a
 * jsbridge URL for ui/openSharePage. The URL's data parameter holds URI-encoded share JSON. After
 * the main looper runs, the next started activity must be ShareProxyActivity. The test builds it
 * from that very intent and checks two things: the toast says sharing isn't supported, and none of
 * the proxy's fragments is a BaseShareFragment.
 */
package com.tencent.now.share.shareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.now.app.web.WebJobSupport;
import com.tencent.now.share.ui.BaseShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A page asks to share (ui/openSharePage through the JS bridge): the proxy screen opens with the page's share data,
 * and the share panel, switched off in this version, only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void pageShareRequestOpensTheProxyWhosePanelIsOff() throws InterruptedException {
        Application app = WebJobSupport.startLoggedIn();
        WebView page = WebJobSupport.open(app, "https://app.example/act/index.html");
        // Drops activities started while the page opened, so the next started activity below is
        // the one the bridge call launched.
        shadowOf(app).clearNextStartedActivities();
        String data = "{\"default\":{\"menuList\":[\"weixin\",\"qq\"]},"
                + "\"weixin\":{\"title\":\"My page\",\"desc\":\"Come and see\",\"url\":\"https://app.example/s\"}}";
        // Uri.encode escapes the braces, quotes and commas, so the JSON arrives as one data value
        // and does not split the query.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "jsbridge://ui/openSharePage?callback=onShare&data=" + Uri.encode(data));
        // The bridge's work is posted to the main looper; without this idle no activity would have
        // been started yet.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShareProxyActivity.class.getName(), next.getComponent().getClassName());
        // setup drives create, start and resume, so whatever the proxy does on showing has run
        // before the toast is read.
        Activity proxy = Robolectric.buildActivity(ShareProxyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时不支持分享", ShadowToast.getTextOfLatestToast());
        // An empty fragment list also passes; the check is only that no share panel was added.
        for (android.app.Fragment shown : proxy.getFragmentManager().getFragments()) {
            assertFalse(shown instanceof BaseShareFragment);
        }
    }
}
