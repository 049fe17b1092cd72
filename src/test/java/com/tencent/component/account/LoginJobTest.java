package com.tencent.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.hy.module.login.HuaYangLoginActivity;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.framework.login.ILoginManager;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.TabChooseWebActivity;
import com.tencent.now.noble.noblecenter.activity.NobleCenterActivity;
import com.tencent.nowod.R;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logging in with QQ on a fresh install, opened from the launcher icon or from a tnow link: the launcher
 * leads to the login screen; the user agrees to the terms and taps QQ; the QQ sign-in page (sign-in
 * stand-in) answers for the account signed in on this device, the merged login goes to the server with
 * its token, and the login screen goes on to the next screen (a first login picks its channels there)
 * and to the link's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the app with the intent, logs in with QQ from the login screen (the terms ticked first, or agreed to in
     * the question QQ asks with them unticked); the screens started after it. */
    private List<String> openAndLogInWithQq(Intent open, boolean agreeInQuestion) throws Exception {
        PagesTestApp.start();
        Activity login = PagesTestApp.launch(open);
        assertEquals(HuaYangLoginActivity.class, login.getClass());
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());

        if (agreeInQuestion) {
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogLeftBtn)); // the screen's first question: 取消
            Finger.tap(login.findViewById(R.id.centerBtnLoginByQQ));
            View agree = ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn); // 同意
            Finger.assertWhole(agree);
            Finger.tap(agree);
        } else {
            CheckBox agreed = login.findViewById(R.id.btnUserProtocolCheck);
            agreed.performClick();
            login.findViewById(R.id.centerBtnLoginByQQ).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent qqPage = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenSdkQQLoginActivity.class.getName(), qqPage.getComponent().getClassName());
        Robolectric.buildActivity(OpenSdkQQLoginActivity.class, qqPage).create();
        shadowOf(Looper.getMainLooper()).runOneTask(); // QQ's answer: the login goes to the server
        // the phone's clock moves on 100 ms (and its other threads with it) before the server's answer is handled
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        for (Looper other : ShadowLooper.getAllLoopers()) {
            if (other != Looper.getMainLooper()) {
                shadowOf(other).idle();
            }
        }
        PagesTestApp.idleUntil(() -> login.isFinishing());

        assertTrue(AppRuntime.getLoginManager().isLoggedIn());
        assertEquals(555L, AppRuntime.getAccountInfo().getUid());
        LoginMergedProto.LoginReq req = new LoginMergedProto.LoginReq();
        req.mergeFrom(Backend.lastRequest(30840, 1).body);
        assertEquals("OPENID9", req.login_ticket_info.account_id.get());
        assertEquals("TOKEN9", req.login_ticket_info.ticket_info.access_token.get());
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                started.add(next.getComponent().getClassName());
            }
        }
        return started;
    }

    @Test
    public void qqLoginFromTheLoginScreenGoesOnToTheNextScreen() throws Exception {
        List<String> started = openAndLogInWithQq(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()), false);
        // the channel page on a first login on this device
        assertEquals(Collections.singletonList(TabChooseWebActivity.class.getName()), started);
    }

    @Test
    public void aTnowLinkOpensItsScreenAfterTheLogin() throws Exception {
        List<String> started = openAndLogInWithQq(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/noble"))
                .setPackage(app.getPackageName()), false);
        assertEquals(NobleCenterActivity.class.getName(), started.get(0));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the question's words measured as drawn
    public void onASmallWindowTheTermsQuestionsAgreeGoesOnToLogIn() throws Exception {
        List<String> started = openAndLogInWithQq(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()), true);
        assertEquals(Collections.singletonList(TabChooseWebActivity.class.getName()), started);
    }

    @Test
    public void backWhileTheSideQqLoginIsBusyCancelsIt() throws Exception {
        PagesTestApp.start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat); // with WeChat on the phone the side QQ button shows
        Activity login = PagesTestApp.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()));
        ((CheckBox) login.findViewById(R.id.btnUserProtocolCheck)).performClick();
        login.findViewById(R.id.btnLoginByQQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        assertEquals(ILoginManager.LoginState.BUSY, AppRuntime.getLoginManager().getLoginState());

        busy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(busy.isShowing());
        assertNotEquals(ILoginManager.LoginState.BUSY, AppRuntime.getLoginManager().getLoginState());
    }
}
