package com.tencent.biz.qqstory.takevideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.tencent.biz.qqstory.R;
import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.appx.utils.AppX;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.service.CoreService;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.misc.temp.StoryVideoPulishEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.launcher.ExtensionInitTask;
import com.tencent.now.app.launcher.ImageTask;
import com.tencent.now.app.mainpage.logic.ShortVideoStartup;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Publishing a recorded short video: the record entry sets up the feeds manager, the publish page
 * hands the video on, and the uploader applies for the upload (24592/1) after hashing the file.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobTest {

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

    @Test
    public void publishedVideoGoesToTheUploader() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ShortVideoStartup(home).launch(null, 0);

        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        StoryVideoPulishEvent.PulishInfo entry = new StoryVideoPulishEvent.PulishInfo();
        entry.videoPath = video.getAbsolutePath();
        Intent intent = new Intent(home, PublishActivity.class).putExtra("publishVideoEntry", entry);
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        page.findViewById(R.id.publish_publish).performClick();

        for (int i = 0; i < 300 && Backend.lastRequest(24592, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(Backend.lastRequest(24592, 1));
    }
}
