package com.tencent.biz.qqstory.takevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.tencent.now.app.shortvideo.widget.BlankActivity;
import com.tencent.now.app.start.location.LocationInfo;
import com.tencent.biz.qqstory.location.SelectLocationActivity;
import com.tencent.now.app.shortvideo.widget.ShortVideoTopicActivity;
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
import org.robolectric.shadows.ShadowActivity;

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

    /** The record entry sets up the feeds manager and opens the publish page on a recorded video. */
    private static PublishActivity openPublishPage() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ShortVideoStartup(home).launch(null, 0);

        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        StoryVideoPulishEvent.PulishInfo entry = new StoryVideoPulishEvent.PulishInfo();
        entry.videoPath = video.getAbsolutePath();
        Intent intent = new Intent(home, PublishActivity.class).putExtra("publishVideoEntry", entry);
        return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
    }

    @Test
    public void publishedVideoGoesToTheUploader() throws Exception {
        PublishActivity page = openPublishPage();
        page.findViewById(R.id.publish_publish).performClick();

        for (int i = 0; i < 300 && Backend.lastRequest(24592, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(Backend.lastRequest(24592, 1));
    }

    /**
     * The add-topic label opens the topic page (through BlankActivity, which starts it from the
     * page on top: the publish page) for a video (type 1); the topics it returns show on the page.
     */
    @Test
    public void topicPickedOnTheTopicPageShows() throws Exception {
        PublishActivity page = openPublishPage();
        ViewGroup topics = (ViewGroup) page.findViewById(R.id.topic_share_list);
        topics.getChildAt(topics.getChildCount() - 1).performClick(); // "+标签"
        ShadowActivity.IntentForResult blank = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BlankActivity.class.getName(), blank.intent.getComponent().getClassName());
        assertEquals(1, blank.intent.getIntExtra("type", 0));

        Robolectric.buildActivity(BlankActivity.class, blank.intent).create();
        ShadowActivity.IntentForResult topicPage = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShortVideoTopicActivity.class.getName(), topicPage.intent.getComponent().getClassName());
        assertTrue(topicPage.intent.getStringExtra("url").contains("&type=1"));

        // the page's setTopicLabel answers with the chosen labels
        shadowOf(page).receiveResult(topicPage.intent, Activity.RESULT_OK,
                new Intent().putExtra("topic", "[\"cats\",\"dogs\"]"));
        assertEquals(3, topics.getChildCount());
        assertEquals("cats", ((TextView) topics.getChildAt(0)).getText().toString());
        assertEquals("dogs", ((TextView) topics.getChildAt(1)).getText().toString());
    }

    /** The location row opens the place picker for a video (content type 1); the place it returns shows. */
    @Test
    public void placeChosenOnTheLocationPageShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        PublishActivity page = openPublishPage();
        page.findViewById(R.id.add_location).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.intent.getIntExtra("content_type", 0));

        LocationInfo place = new LocationInfo();
        place.setLocation("116.40", "39.91", "Beijing", "Park");
        place.setAddress("1 Main St");
        shadowOf(page).receiveResult(picker.intent, 100, new Intent().putExtra("seleted", place));
        assertEquals("Park·1 Main St", ((TextView) page.findViewById(R.id.tv_location_desc)).getText().toString());
    }
}
