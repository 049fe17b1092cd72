package com.tencent.shortvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.component.account.impl.login.OpenSdkQQLoginActivity;
import com.tencent.component.interfaces.account.Account;
import com.tencent.ilive_feeds.ilive_feeds_write;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.loginmerge.LoginMergedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qui.QQCustomDialog;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.shortvideoplayer.data.Protocol.Like;
import com.tencent.shortvideoplayer.viewmodel.VideoPlayerPagerAdapter;
import com.tencent.tauth.Tencent;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        return openPlayer(0, feedIds);
    }

    private StoryPlayVideoActivity openPlayer(int feedType, String... feedIds) throws Exception {
        FeedsProtocol.GetMediaDetailRsp detail = new FeedsProtocol.GetMediaDetailRsp();
        for (String id : feedIds) {
            FeedsProtocol.ShortVideoInfo info = new FeedsProtocol.ShortVideoInfo();
            info.feeds_id.set(ByteStringMicro.copyFromUtf8(id));
            info.video_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/" + id + ".mp4"));
            info.anchor_info.uid.set(42L);
            info.anchor_info.anchor_name.set(ByteStringMicro.copyFromUtf8("amy"));
            info.user_info.uid.set(AppRuntime.getAccountInfo().getUin()); // the viewer's own feeds
            info.feed_type.set(feedType);
            info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1:9/" + id + ".jpg"));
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

    /**
     * The viewer deletes a feed of their own from the page's More sheet (delete, then confirm: 22528/5 with the
     * feed's id); it leaves the pages and the next one plays; deleting the last one closes the player.
     */
    @Test
    public void deletedFeedLeavesThePlayer() throws Exception {
        StoryPlayVideoActivity activity = openPlayer("feed1", "feed2");
        deleteThroughMore(activity);
        ilive_feeds_write.DelFeedReq sent = new ilive_feeds_write.DelFeedReq();
        sent.mergeFrom(Backend.lastRequest(22528, 5).body);
        assertEquals("feed1", sent.del_st.get(0).feed_id.get().toStringUtf8());
        assertEquals(1, activity.mStoryVideoPlayer.indicator.getCount());
        assertEquals("feed2", activity.mStoryVideoPlayer.getCurrentVideoData().feedId);
        assertFalse(activity.isFinishing());

        deleteThroughMore(activity);
        assertTrue(activity.isFinishing());
    }

    /** More on the current page, "删除" in the sheet, then the confirm dialog's "删除"; the server says done. */
    private static void deleteThroughMore(StoryPlayVideoActivity activity) throws Exception {
        Backend.queueReply(22528, 5, new ilive_feeds_write.DelFeedRsp().toByteArray());
        VideoPlayerPagerAdapter adapter = (VideoPlayerPagerAdapter) activity.videoViewPager.getAdapter();
        VideoPlayerPagerAdapter.VideoViewHolder page = adapter.viewHolders.get(
                activity.videoViewPager.getCurrentItem() - adapter.pageCount + adapter.indexOffset);
        page.operationView.getPlayOperationViewModel().operationBinding.moreLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getFragmentManager().findFragmentByTag("sliding_dialog");
        ListView items = (ListView) ((ViewGroup) sheet.getView()).getChildAt(0);
        items.performItemClick(null, 1, 1);
        ((QQCustomDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        int pages = activity.mStoryVideoPlayer.indicator.getCount();
        for (int i = 0; i < 200 && !activity.isFinishing() && activity.mStoryVideoPlayer.indicator.getCount() == pages; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A double tap on a picture feed likes it (24640/1 with the feed's id). */
    @Test
    public void doubleTapLikesTheFeed() throws Exception {
        StoryPlayVideoActivity activity = openPlayer(4, "pic1");
        View pictures = activity.findViewById(com.tencent.videoplayer.R.id.vpHeadDelegate);
        long t = SystemClock.uptimeMillis();
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        for (int[] tap : taps) {
            pictures.dispatchTouchEvent(MotionEvent.obtain(t + (tap[1] < 150 ? 0 : 150), t + tap[1], tap[0], 10, 10, 0));
        }
        for (int i = 0; i < 100 && Backend.lastRequest(24640, 1) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Like.FeedsLikeReq sent = new Like.FeedsLikeReq();
        sent.mergeFrom(Backend.lastRequest(24640, 1).body);
        assertEquals("pic1", sent.id.get().toStringUtf8());
    }
}
