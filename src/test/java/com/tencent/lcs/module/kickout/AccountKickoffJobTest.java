/*
 * Drives two server kickoffs through the WNS backend into a running, logged-in app and checks what
 * follows. Each test starts the app, clears the first-login flag, builds the main page, drains the
 * main looper and then clears the started activities, so the next started activity read afterwards
 * is the one the kickoff caused. The first test checks the account state, the login manager, the
 * main page and the launcher theme's extras. The second checks that a tip holding an "&" reaches
 * the launcher theme unchanged.
 */
package com.tencent.lcs.module.kickout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server takes a logged-in user's session away (logged in elsewhere, WNS 3020): the account
 * service signs the account out and tells the app, which logs the user out, closes its screens and
 * opens the launcher theme on its way to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountKickoffJobTest {

    @Test
    public void aServerKickoffLogsTheUserOutOfTheOpenApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the activities started during setup, so getNextStartedActivity below returns the
        // launcher theme intent rather than a leftover from building the main page.
        shadowOf(app).clearNextStartedActivities();

        Backend.kickoff("logged in elsewhere");
        // The kickoff is handled on the main looper; the assertions read the account and the
        // screens only after draining it.
        shadowOf(Looper.getMainLooper()).idle();

        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        // The account service marks the account FAIL, and the app's login manager follows it to
        // logged out.
        assertEquals(Account.LoginState.FAIL, account.getLoginState());
        assertFalse(AppRuntime.getLoginManager().isLoggedIn());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.now.launchertheme.od", next.getAction());
        // For a WNS kickoff the launcher theme receives error type 5 and the server's message as
        // given.
        assertEquals(5, next.getIntExtra("KEY_ERR_TYPE", 0));
        assertEquals("logged in elsewhere", next.getStringExtra("KEY_ERR_MSG"));
    }

    /** The server's tip holds an "&": the launcher theme gets it whole. */
    @Test
    public void aKickoffTipWithAnAmpersandReachesTheLauncherWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PagesTestApp.startLoggedIn();
        TabPlugin.setFirstLoginFlag(false);
        Robolectric.buildActivity(LiveMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();

        Backend.kickoff("logged in on phone & tablet");
        // Same drain as above, so the launcher theme intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.now.launchertheme.od", next.getAction());
        // The message is compared whole, so an "&" that split or cut the text would fail here.
        assertEquals("logged in on phone & tablet", next.getStringExtra("KEY_ERR_MSG"));
    }
}
