package com.tencent.now.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.startup.LauncherActivity;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The app as the page jobs need it: the program started by the test application, and a user logged in with QQ
 * through the login the program runs (uid 555, tinyid 777), so CsTask requests reach the backend.
 */
public final class PagesTestApp {

    public static void startLoggedIn() throws InterruptedException {
        start();
        login();
    }

    /** The program started (the test application runs its start), nobody logged in; the backend stand-in emptied. */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        // A real process id: the login's kick broadcast carries it, and a broadcast with pid 0 reads
        // as another process's login, which logs this one out.
        ShadowProcess.setPid(4321);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        Backend.reset();
    }

    /** The user logs in with QQ as the login page does; the server gives uid 555, tinyid 777, a2 0a0b, st 0c0d; its user info (nick Tester, pay id 555) reaches the
     * app. */
    public static void login() throws InterruptedException {
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        rsp.tickets.st.set("0c0d");
        LoginMergedProto.RspBiz biz = new LoginMergedProto.RspBiz();
        biz.user_info.uid.set(555L);
        biz.user_info.nick.set("Tester");
        biz.user_info.payid.set(555L);
        rsp.bizinfo.rsp_biz.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(biz.toByteArray()));
        Backend.queueReply(30840, 1, rsp.toByteArray());
        // what the login page (an AppActivity) does first: the login manager hears account changes
        AppRuntime.getLoginManager().init();
        AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, null, new OnLoginResult() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        ActivityController<OpenSdkQQLoginActivity> qqPage = null;
        for (int i = 0; i < 100 && !AppRuntime.getLoginManager().isLoggedIn(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (qqPage == null && account.getLoginState() == Account.LoginState.BUSY) {
                // the QQ sign-in page the login starts
                Intent page;
                do {
                    page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } while (page != null && !OpenSdkQQLoginActivity.class.getName().equals(page.getComponent().getClassName()));
                if (page != null) {
                    qqPage = Robolectric.buildActivity(OpenSdkQQLoginActivity.class, page).create();
                }
            }
        }
        if (qqPage != null && qqPage.get().isFinishing()) {
            qqPage.destroy(); // the sign-in page closed itself, as on a phone
        }
        assertTrue(AppRuntime.getLoginManager().isLoggedIn());
    }

    /** The main page (a returning user's: the first login's channel choice was made) and its avatar button tapped: the me page. */
    public static MineActivity mePage() throws Exception {
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        idleUntil(() -> false);
        main.findViewById(com.tencent.nowod.R.id.btn_left).performClick();
        return next(MineActivity.class).setup().get();
    }

    /** The screen of the given type that the last steps started (earlier starts, e.g. the login page, passed over);
     * an intent naming only an action goes to the activity the manifest's filters give it, as on a phone. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        String name;
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (found != null) {
                    intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
                }
            }
            name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        } while (intent != null && !type.getName().equals(name));
        assertEquals(type.getName(), name);
        return Robolectric.buildActivity(type, intent);
    }

    /**
     * The user opens the app (from the launcher icon, or a link with a VIEW intent): LauncherActivity starts with the
     * intent, the start-up delay passes, and the screen it leads to is created from the intent it started.
     */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherUtil.getStartupDelay() + 500));
        Intent next = shadowOf(app).getNextStartedActivity();
        ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent() != null ? next.getComponent().getClassName()
                    : info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done() holds or about two seconds pass. */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private PagesTestApp() {
    }
}
