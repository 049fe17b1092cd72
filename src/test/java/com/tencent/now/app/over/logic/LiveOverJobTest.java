package com.tencent.now.app.over.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.pb.ProtocalLiveHarvest;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-over page: when a live ends the page asks for the show's summary (0x4005/5) and shows the stand-in's
 * totals; a failed summary gives the page nothing and an error dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveOverJobTest {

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
        for (int i = 0; i < 300 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theShowsSummaryReachesThePageAndAFailureShowsTheErrorDialog() throws Exception {
        ProtocalLiveHarvest.iLive_Harvest_Rsp rsp = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        rsp.nick_name.set("anchor");
        rsp.total_people.set(321L);
        rsp.total_time.set(3600);
        Backend.queueReply(0x4005, 5, rsp.toByteArray());
        ProtocalLiveHarvest.iLive_Harvest_Rsp failed = new ProtocalLiveHarvest.iLive_Harvest_Rsp();
        failed.retcode.set(2);
        Backend.queueReply(0x4005, 5, failed.toByteArray());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LiveOverManager manager = new LiveOverManager(page);
        manager.setLiveOverInfoListener(new LiveOverManager.LiveOverInfoListener() {
            @Override
            public void onInfoReceived(ProtocalLiveHarvest.iLive_Harvest_Rsp info) {
                results.add(info == null ? "none" : info);
            }
        });
        manager.queryLiveOverInfo(200L, false);
        idleUntil(1);

        ProtocalLiveHarvest.iLive_Harvest_Req sent = new ProtocalLiveHarvest.iLive_Harvest_Req();
        sent.mergeFrom(Backend.lastRequest(0x4005, 5).body);
        assertEquals(200, sent.roomid.get());
        assertEquals(0, sent.is_anchor.get());
        ProtocalLiveHarvest.iLive_Harvest_Rsp shown = (ProtocalLiveHarvest.iLive_Harvest_Rsp) results.get(0);
        assertEquals(321L, shown.total_people.get());
        assertEquals("anchor", shown.nick_name.get());
        assertNull(ShadowDialog.getLatestDialog());

        manager.queryLiveOverInfo(200L, false);
        idleUntil(2);
        assertEquals("none", results.get(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
