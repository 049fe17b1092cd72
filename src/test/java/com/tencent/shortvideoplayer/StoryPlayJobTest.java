package com.tencent.shortvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.core.event.EventCenter;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.shortvideoplayer.logic.DeleteFeedEvent;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Play a short video from a feed: NowVideoPlay asks the media detail service (cmd 30577) for the
 * feed's query and opens the story player, whose page shows that feed with its publisher.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayJobTest {

    @Before
    public void setUp() throws InterruptedException {
        Backend.reset();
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

    /** Opens the player the way NowVideoPlay does, with the service answering these feeds (anchor "amy"). */
    private StoryPlayVideoActivity openPlayer(String... feedIds) throws Exception {
        FeedsProtocol.GetMediaDetailRsp detail = new FeedsProtocol.GetMediaDetailRsp();
        for (String id : feedIds) {
            FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
            info.feeds_id.set(ByteStringMicro.copyFromUtf8(id));
            info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/" + id + ".mp4"));
            info.anchor_info.uid.set(42L);
            info.anchor_info.anchor_name.set(ByteStringMicro.copyFromUtf8("amy"));
            detail.infos.add(info);
        }
        Backend.queueReply(30577, 1, detail.toByteArray());

        Bundle extra = new Bundle();
        extra.putString("raw_url", "tnow://openpage/shortvideo?feeds_id=" + feedIds[0]);
        AppRuntime.getComponent(NowVideoPlay.class).play("feeds_id=" + feedIds[0], extra);
        for (int i = 0; i < 100 && Backend.lastRequest(30577, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryPlayVideoActivity.class.getName(), started.getComponent().getClassName());

        StoryPlayVideoActivity activity = Robolectric.buildActivity(StoryPlayVideoActivity.class, started).setup().get();
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        for (int i = 0; i < 200 && adapter.viewHolders.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void playsTheFeedsVideoWithItsPublisher() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1");
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        assertEquals("feed1", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        VideoPlayerPagerAdapter.VideoViewHolder page = adapter.viewHolders.get(0);
        assertEquals("amy", page.operationView.getPlayOperationViewModel().getNickName());
        FeedsProtocol.GetMediaDetailReq sent = new FeedsProtocol.GetMediaDetailReq();
        sent.mergeFrom(Backend.lastRequest(30577, 1).body);
        assertEquals("feeds_id=feed1&start=0&num=10", sent.querystring.get().toStringUtf8());
    }

    /** A deleted feed leaves the pages and the next one plays; deleting the last one closes the player. */
    @Test
    public void deletedFeedLeavesThePlayer() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1", "feed2");
        DeleteFeedEvent event = new DeleteFeedEvent();
        event.feedId = "feed1";
        EventCenter.post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mStoryVideoPlayer.indicator.getCount());
        assertEquals("feed2", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        assertFalse(activity.isFinishing());

        event = new DeleteFeedEvent();
        event.feedId = "feed2";
        EventCenter.post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
