package com.tencent.hy.module.pseudoproto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.shortvideoplayer.StoryPlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Links that feeds, pages and pushes carry open their screens through the link table (uri_config): a video, the
 * K-song create page, the settings page, the start-live page, one's own info page, a fans list and a web page.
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

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        PagesTestApp.start();
        // on Wi-Fi: the video link plays only online
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();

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
    }
}
