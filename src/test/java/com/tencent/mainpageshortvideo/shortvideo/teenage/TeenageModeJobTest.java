/*
 * Checks that teenage mode shows a queued feed. Setup brings up the app runtime, binds the core
 * service in-process and logs in through the QQ platform with a queued login reply, asserting the
 * login succeeded before any test runs. The test queues one video on 1397/1, builds
 * TeenageModeActivity and waits for the publisher's name. It then checks the name, the title text
 * and the cover, and confirms that the feed request carried a biz id.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.launcher.ExtensionInitTask;
import com.tencent.now.app.launcher.ImageTask;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.teenage.NowTeenageMode;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Teenage mode plays short videos from its feed: the page asks the feed service for videos and shows each on
 * its own page with the publisher and the title; the cover stays until the video plays.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenageModeJobTest {

    /**
     * Each test starts fully logged in: the asserted login at the end of setup comes before any
     * activity is built.
     */
    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        AppRuntime.init(app);
        NetworkUtil.init(app);
        new ImageTask().execute(app); // as the app's start tasks do
        new ExtensionInitTask().execute(app);
        // Reset before anything is queued, so the login reply below is the one the login request
        // gets.
        Backend.reset();
        // Binding to CoreService hands back the binder of a service set up in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());
        // The callbacks are left empty; success is read from isLoggedIn in the loop below.
        AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, null, new OnLoginResult() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        boolean pageShown = false;
        // Polls up to 100 rounds, 50 ms apart, about 5 s in all. The QQ login activity is created
        // once, at the first BUSY state seen, and pageShown keeps it from being built again.
        for (int i = 0; i < 100 && !AppRuntime.getLoginManager().isLoggedIn(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (!pageShown && account.getLoginState() == Account.LoginState.BUSY) {
                Robolectric.buildActivity(OpenSdkQQLoginActivity.class).create();
                pageShown = true;
            }
        }
        assertTrue(AppRuntime.getLoginManager().isLoggedIn());
    }

    private static ByteStringMicro utf8(String s) {
        return ByteStringMicro.copyFromUtf8(s);
    }

    @Test
    public void showsTheFeedsVideosPageByPage() throws Exception {
        NowTeenageMode.GetVideoListRsp list = new NowTeenageMode.GetVideoListRsp();
        NowTeenageMode.VideoInfo video = new NowTeenageMode.VideoInfo();
        NowTeenageMode.ShortVideoInfo info = video.short_video_info;
        info.feeds_id.set(utf8("feed1"));
        info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        info.pic_url.set(utf8("http://127.0.0.1:9/feed1.jpg"));
        info.anchor_info.anchor_name.set(utf8("amy"));
        NowTeenageMode.RichTitleElement title = new NowTeenageMode.RichTitleElement();
        title.text.set(utf8("my first video"));
        info.rpt_msg_rich_title.add(title);
        list.video_info.add(video);
        // The feed reply is queued on 1397/1 before the activity is built; the request is later
        // read back from the same command.
        Backend.queueReply(1397, 1, list.toByteArray());

        TeenageModeActivity activity = Robolectric.buildActivity(TeenageModeActivity.class).setup().get();
        TextView name = null;
        // Here the loop stops at the first non-null view, with no wait for its text to be filled.
        for (int i = 0; i < 200 && name == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.anchor_nickname);
        }
        assertEquals("amy", name.getText().toString());
        assertEquals("my first video", ((TextView) activity.findViewById(R.id.video_description)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_view).getVisibility());
        NowTeenageMode.GetVideoListReq sent = new NowTeenageMode.GetVideoListReq();
        sent.mergeFrom(Backend.lastRequest(1397, 1).body);
        // Only the presence of biz_id is checked, not its value.
        assertTrue(sent.biz_id.has());
    }
}
