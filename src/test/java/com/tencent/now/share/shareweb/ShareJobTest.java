package com.tencent.now.share.shareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.WebJobSupport;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ShareManager;
import com.tencent.now.share.ui.BaseShareFragment;

import com.tencent.now.share.ui.normal.DefaultShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A page asks to share: the proxy screen opens with the page's share data, and the share dialog,
 * switched off in this version, only says so. A channel (WeChat) hands the page's card to the
 * WeChat app through its SDK; a channel whose app is missing refuses; the QQ SDK's answer comes
 * back to the page's share callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private Application app;
    private WebView page;

    @Before
    public void setUp() throws InterruptedException {
        app = WebJobSupport.startLoggedIn();
        page = WebJobSupport.open(app, "https://app.example/act/index.html");
    }

    private static Bundle pageShareData() {
        Bundle bundle = new Bundle();
        bundle.putString("callback", "onShare");
        bundle.putString("data", "{\"default\":{\"menuList\":[\"weixin\",\"qq\"]},"
                + "\"weixin\":{\"title\":\"My page\",\"desc\":\"Come and see\",\"url\":\"https://app.example/s\"},"
                + "\"qq\":{\"title\":\"My page\",\"desc\":\"Come and see\",\"url\":\"https://app.example/s\","
                + "\"imageUrl\":\"https://app.example/cover.png\"}}");
        return bundle;
    }

    @Test
    public void pageShareRequestOpensTheProxyWhoseDialogIsOff() {
        ShareInWebHelper.showSharePanel(pageShareData());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShareProxyActivity.class.getName(), next.getComponent().getClassName());

        Activity proxy = Robolectric.buildActivity(ShareProxyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时不支持分享", ShadowToast.getTextOfLatestToast());
        for (android.app.Fragment shown : proxy.getFragmentManager().getFragments()) {
            assertFalse(shown instanceof BaseShareFragment);
        }
    }

    @Test
    public void weChatChannelHandsThePageCardToWeChat() throws InterruptedException {
        installApp("com.tencent.mm");
        ShareManager manager = new ShareBuilder(new WebShareConfig(pageShareData()))
                .setContent(new DefaultShareContent()).build();
        Activity page = AppRuntime.getActivityMgr().getTopAliveActivity();
        shadowOf(app).clearNextStartedActivities();

        assertFalse("QQ is not installed", manager.share("qq", page));
        assertTrue(manager.share("wx", page));
        Intent toWeChat = null;
        for (int i = 0; i < 200 && toWeChat == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            toWeChat = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(toWeChat);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(SendMessageToWX.TYPE, toWeChat.getIntExtra("_wxapi_command_type", 0));
        assertTrue(toWeChat.getStringExtra("_wxapi_basereq_transaction").startsWith("hyshare_wx"));
    }

    @Test
    public void qqShareResultComesBackToThePage() throws InterruptedException {
        installApp("com.tencent.mobileqq");
        ShareManager manager = new ShareBuilder(new WebShareConfig(pageShareData())).setCallback("onShare")
                .setContent(new DefaultShareContent()).build();
        assertTrue(manager.share("qq", AppRuntime.getActivityMgr().getTopAliveActivity()));
        String toPage = null;
        for (int i = 0; i < 200 && (toPage == null || !toPage.startsWith("javascript:onShare(")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            toPage = shadowOf(page).getLastLoadedUrl();
        }
        // the QQ SDK took the share: the page's callback hears shareResult 0
        assertTrue(toPage, toPage.startsWith("javascript:onShare("));
        assertTrue(toPage, toPage.contains("\"shareResult\":0"));
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
