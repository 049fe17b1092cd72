package com.tencent.mainpageshortvideo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.module.MainPageContentProxy.ShortVideoPageContentProxy;
import com.tencent.hy.module.callproto.CreateShortVideoContentImpl;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mainpageshortvideo.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.launcher.ExtensionInitTask;
import com.tencent.now.app.launcher.ImageTask;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The main page's short-video tab plays videos from its feed: the page the tab proxy makes asks the
 * feed (14593/1) and shows each video on its own page with the publisher and title, cover up until it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageShortVideoJobTest {

    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        AppRuntime.init(app);
        NetworkUtil.init(app);
        new ImageTask().execute(app);
        new ExtensionInitTask().execute(app);
        Backend.reset();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.setupService(CoreService.class).onBind(null));
        Tencent.signIn("OPENID9", "TOKEN9");
        LoginMergedProto.LoginRsp rsp = new LoginMergedProto.LoginRsp();
        rsp.account_base_info.uid.set(555L);
        rsp.account_base_info.tinyid.set(777L);
        rsp.tickets.auth_key.set("0a0b");
        Backend.queueReply(30840, 1, rsp.toByteArray());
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
        NewVideoReedProto.GetVideoListRsp list = new NewVideoReedProto.GetVideoListRsp();
        NewVideoReedProto.VideoInfo video = new NewVideoReedProto.VideoInfo();
        FeedsProtocol.ShortVideoInfo info = video.short_video_info;
        info.feeds_id.set(utf8("feed1"));
        info.video_url.set(utf8("http://127.0.0.1:9/feed1.mp4"));
        info.pic_url.set(utf8("http://127.0.0.1:9/feed1.jpg"));
        info.user_info.anchor_name.set(utf8("amy"));
        FeedsProtocol.RichTitleElement title = new FeedsProtocol.RichTitleElement();
        title.type.set(1);
        title.text.set(utf8("my first video"));
        info.rpt_msg_rich_title.add(title);
        list.video_info.add(video);
        Backend.queueReply(14593, 1, list.toByteArray());

        ShortVideoPageContentProxy proxy = openTab();
        FragmentActivity activity = (FragmentActivity) proxy.getFragment().getActivity();
        TextView name = null;
        for (int i = 0; i < 200 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            name = (TextView) activity.findViewById(R.id.tv_anchor_nickname);
        }
        assertEquals("amy", name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_view).getVisibility());
        assertTrue(proxy.isLoaded());
        NewVideoReedProto.GetVideoListReq sent = new NewVideoReedProto.GetVideoListReq();
        sent.mergeFrom(Backend.lastRequest(14593, 1).body);
        assertEquals("3", sent.biz_id.get());
    }

    /** The tab as the program makes it: the callproto handler's page proxy, its fragment shown. */
    private static ShortVideoPageContentProxy openTab() {
        Map<String, String> params = new HashMap<>();
        params.put("versioncode", "1");
        Bundle bundle = new Bundle();
        bundle.putInt("page_id", 3);
        ShortVideoPageContentProxy proxy = (ShortVideoPageContentProxy) new CreateShortVideoContentImpl().process(params, bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, proxy.getFragment()).commitNow();
        proxy.setVisible(true);
        return proxy;
    }

    @Test
    public void failedFeedShowsTheNetworkError() throws Exception {
        Backend.queueError(14593, 1, -1, "down");
        ShortVideoPageContentProxy proxy = openTab();
        View error = proxy.getFragment().getView().findViewById(R.id.root_network_error_view);
        for (int i = 0; i < 200 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(proxy.isLoaded());
    }
}
