package com.tencent.hy.module.pseudoproto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.freeflow.FreeFlowWebActivity;
import com.tencent.now.app.kroomactivity.KRoomCreateActivity;
import com.tencent.now.app.settings.SettingActivity;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.app.userinfomation.activity.ModifySelfInfoActivity;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.proxyinner.activity.PluginLoadingActivity;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Links that feeds, pages and pushes carry open their screens through the link table (uri_config): a video, the
 * K-song create page, the settings page, the start-live page, one's own info page, a fans list, a web page and the
 * plugin loading page; a short-video link delivered to the launcher opens its web page for a logged-in user, and a
 * record link opens its page for the app's own site only.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkPagesJobTest {

    /** The screen the link starts (passing the main page, which some links open first), or null. */
    private static String opened(String link, Class<?> screen) throws Exception {
        AppRuntime.getNowHandler().dispatch(Uri.parse(link), new Bundle());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (started != null) {
                if (started.getComponent().getClassName().equals(screen.getName())) {
                    return screen.getName();
                }
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The user logged in on Wi-Fi: the video and web links open only online. */
    private static void startLoggedInOnWifi() throws InterruptedException {
        PagesTestApp.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        startLoggedInOnWifi();
        // as on a phone, a screen the manifest lacks can't be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertEquals(StoryPlayVideoActivity.class.getName(),
                opened("tnow://openpage/mediaplayer?feeds_id=feed7", StoryPlayVideoActivity.class));
        assertEquals(KRoomCreateActivity.class.getName(),
                opened("tnow://openpage/ksongroomcreate?referer=3", KRoomCreateActivity.class));
        assertEquals(SettingActivity.class.getName(), opened("tnow://openpage/setting", SettingActivity.class));
        DynamicResDownloaderImpl.getInstance().onResReady(); // the live resources are on the device
        assertEquals(StartLiveActivity.class.getName(), opened("tnow://openpage/startlive", StartLiveActivity.class));
        assertEquals(ModifySelfInfoActivity.class.getName(),
                opened("tnow://openpage/modifyselfinfo", ModifySelfInfoActivity.class));
        assertEquals(RelationshipListActivity.class.getName(),
                opened("tnow://openpage/fanslist?uin=9001", RelationshipListActivity.class));
        assertEquals(FreeFlowWebActivity.class.getName(), opened("tnow://openpage/freeflow", FreeFlowWebActivity.class));
        assertEquals(PluginLoadingActivity.class.getName(), opened("tnow://openpage/loadplugin", PluginLoadingActivity.class));
    }

    @Test
    public void theShortVideoLinkOpensItsPageForALoggedInUser() throws Exception {
        startLoggedInOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        Activity page = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/shortvideo?url="
                + Uri.encode("https://app.example/sv?vid=7"))).setPackage(app.getPackageName()));
        assertEquals(WebActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://app.example/sv?vid=7"));
    }

    @Test
    public void aRecordLinkOpensItsPageForTheAppsSiteOnly() throws Exception {
        startLoggedInOnWifi();
        assertEquals(RecordWebActivity.class.getName(), opened("tnow://openpage/record?url="
                + Uri.encode("https://app.example/record/7"), RecordWebActivity.class));
        assertNull(opened("tnow://openpage/record?url=" + Uri.encode("https://elsewhere.example/record/7"),
                RecordWebActivity.class));
    }
}
