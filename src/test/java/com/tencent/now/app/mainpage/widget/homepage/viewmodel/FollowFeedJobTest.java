package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The follow tab: its feed comes from the feed service (24624/4); a followed anchor who is live shows with the
 * living animation playing, and tapping a record's cover opens the record's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFeedJobTest {

    private static ilive_feeds_read.FeedsInfo feed(String id, int type, String jumpUrl) {
        ilive_feeds_read.FeedsInfo info = new ilive_feeds_read.FeedsInfo();
        info.feeds_id.set(ByteStringMicro.copyFromUtf8(id));
        info.feed_type.set(type);
        info.publish_uin.set(9001L);
        info.jump_url.set(ByteStringMicro.copyFromUtf8(jumpUrl));
        return info;
    }

    private static FollowFeedViewModel row(ListView list, String feedId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FollowFeedData
                    && feedId.equals(((FollowFeedData) adapter.getItem(i)).dataId)) {
                return (FollowFeedViewModel) adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** The follow tab's list once its feed has come. */
    private static ListView followList(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            ListView list = f instanceof LiteHomePager && f.getView() != null ? (ListView) ((LiteHomePager) f).getListView() : null;
            if (list != null && list.getAdapter() != null && row(list, "record-1") != null) {
                return list;
            }
            list = followList(f.getChildFragmentManager());
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Tapped with a finger, the follow tab shows its bar at the 推荐 bar's 44dp and its first row right under the bar. */
    @Test
    public void theFirstRowSitsRightUnderTheBar() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        rsp.infos.add(record);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        View tab = main.findViewById(R.id.home_tab_attention);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());
        PagesTestApp.idleUntil(() -> list.getLastVisiblePosition() >= list.getHeaderViewsCount());

        View group = list;
        while (group.findViewById(R.id.page_tab_bar) == null) {
            group = (View) group.getParent();
        }
        View bar = group.findViewById(R.id.page_tab_bar);
        int[] barAt = new int[2], rowAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getLocationInWindow(rowAt);
        assertEquals(barAt[1] + bar.getHeight(), rowAt[1] - list.getDividerHeight());
        assertEquals(Constants.COMPACT_TAB_HEIGHT, bar.getHeight());
    }

    @Test
    public void aLiveAnchorPlaysTheLivingAnimationAndARecordOpensItsPage() throws Exception {
        PagesTestApp.startLoggedIn();
        ilive_feeds_read.ReadFollowFeedsRsp rsp = new ilive_feeds_read.ReadFollowFeedsRsp();
        ilive_feeds_read.FeedsInfo live = feed("live-1", 5, "tnow://openpage/anchor?roomid=12345");
        live.live_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/live.jpg"));
        rsp.infos.add(live);
        ilive_feeds_read.FeedsInfo record = feed("record-1", 7, "tnow://openpage/record?url=https://127.0.0.1/record/7");
        record.chang_info.pic_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/record.jpg"));
        rsp.infos.add(record);
        rsp.end_flag.set(1);
        Backend.queueReply(24624, 4, rsp.toByteArray());

        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_attention).performClick();
        PagesTestApp.idleUntil(() -> followList(main.getSupportFragmentManager()) != null);
        ListView list = followList(main.getSupportFragmentManager());

        FollowFeedViewModel liveRow = row(list, "live-1");
        assertTrue(((AnimationDrawable) ((ImageView) liveRow.findViewById(R.id.animation_view)).getDrawable()).isRunning());

        FollowFeedViewModel recordRow = row(list, "record-1");
        // a while after the page came up (taps within two seconds of the last jump are dropped)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        recordRow.findViewById(R.id.live_layout).performClick();
        Intent page = PagesTestApp.next(RecordWebActivity.class).getIntent();
        assertTrue(page.getStringExtra("url").startsWith("https://127.0.0.1/record/7"));
    }
}
