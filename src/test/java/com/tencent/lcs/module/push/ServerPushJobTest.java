package com.tencent.lcs.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.now.app.PagesTestApp;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A server push for the account (no room): the kick notice (push 24) travels from the WNS transport
 * through the LCS push module and the push pump to the account's push receivers; the kick-out manager
 * closes the main page and opens the launcher theme with the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPushJobTest {

    @Test
    public void theServersKickNoticeClosesTheMainPageForTheLauncherTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        // room id, uid, five bytes, error code 5 (logged in elsewhere), the notice as a C string
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        notice.write(new byte[]{0, 0, 0, 0, 0, 0, 2, 43, 0, 0, 0, 0, 0, 5});
        notice.write("elsewhere".getBytes(StandardCharsets.UTF_8));
        notice.write(0);
        Backend.push(24, notice.toByteArray());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.now.launchertheme.od", next.getAction());
        assertEquals(4, next.getIntExtra("KEY_ERR_TYPE", 0));
        assertEquals("elsewhere", next.getStringExtra("KEY_ERR_MSG"));
    }
}
