package com.tencent.now.app.followanchor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The follow-anchor list: the follow page asks for the anchors the user follows (0x218/23, type 1) and shows
 * one row per anchor of the stand-in's reply; a server error reaches the page as its code.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListJobTest {

    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.18.0";
        AppX.init(app);
        DeviceUtils.init(app);
        AppRuntime.init(app);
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

    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AnchorFollowProtos.UserInfo anchor(long uin, String nick) {
        AnchorFollowProtos.UserInfo u = new AnchorFollowProtos.UserInfo();
        u.uin.set(uin);
        u.nick_name.set(ByteStringMicro.copyFromUtf8(nick));
        u.head_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/head/" + uin));
        return u;
    }

    @Test
    public void theFollowedAnchorsOfTheReplyBecomeRowsAndAnErrorItsCode() throws Exception {
        AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
        rsp.userInfoList.add(anchor(1001L, "anchor one"));
        rsp.userInfoList.add(anchor(1002L, "anchor two"));
        Backend.queueReply(0x218, 23, rsp.toByteArray());
        Backend.queueError(0x218, 23, 7, "busy");

        FollowDataMgr mgr = new FollowDataMgr();
        mgr.setOnDataReadyListener(new FollowDataMgr.OnDataReadyListener() {
            @Override
            public void onDataReady(List<SecondEntranceFollowItem> itemList) {
                results.add(itemList);
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code);
            }
        });
        mgr.requestData();
        idleUntil(1);

        AnchorFollowProtos.UserListenListReq sent = new AnchorFollowProtos.UserListenListReq();
        sent.mergeFrom(Backend.lastRequest(0x218, 23).body);
        assertEquals(1, sent.type.get());
        @SuppressWarnings("unchecked")
        List<SecondEntranceFollowItem> rows = (List<SecondEntranceFollowItem>) results.get(0);
        assertEquals(2, rows.size());
        assertEquals("anchor two", rows.get(1).getNickname());

        mgr.requestData();
        idleUntil(2);
        assertEquals(7, results.get(1));
    }
}
