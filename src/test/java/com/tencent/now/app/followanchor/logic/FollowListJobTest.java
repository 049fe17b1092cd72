/*
 * Each test starts logged in, queues canned backend replies, then drives either a launched page or
 * FollowDataMgr directly. Page tests find rows by nickname among the list's attached children and
 * tap through the window with real down and up events; the manager test collects callbacks into a
 * shared list and waits on its size. Replies and errors for one command are queued before the
 * request that consumes them, and the recorded request body is parsed back to check what was sent.
 */
package com.tencent.now.app.followanchor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.ilive_recommend_subscribe.RecommendSubscribeProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.followanchor.entity.SecondEntranceFollowItem;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.wns.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The follow-anchor list: the follow page asks for the anchors the user follows (0x218/23, type 1) and shows
 * one row per anchor of the stand-in's reply; a server error reaches the page as its code. The page
 * (tnow://openpage/allfollow) shows each anchor's room from the reply, a finger on a live anchor opens its room
 * and one on the back button closes the page. On the recommend page (tnow://openpage/rcmdanchor) the anchors
 * stand three a row, and a finger on 关注 follows the picked ones (21251/2).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListJobTest {

    /**
     * Receives each FollowDataMgr callback in order: a row list for data, an Integer code for an
     * error.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        PagesTestApp.startLoggedIn();
    }

    /**
     * At most 200 rounds of a 10 ms sleep plus a main-looper idle, about 2 s; it returns without
     * failing if n results never arrive, leaving the assertions to fail.
     */
    private void idleUntil(int n) throws InterruptedException {
        for (int i = 0; i < 200 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Nickname and head url go in as UTF-8 bytes; the head url ends with the uin, so each anchor's
     * is distinct.
     */
    private static AnchorFollowProtos.UserInfo anchor(long uin, String nick) {
        AnchorFollowProtos.UserInfo u = new AnchorFollowProtos.UserInfo();
        u.uin.set(uin);
        u.nick_name.set(ByteStringMicro.copyFromUtf8(nick));
        u.head_url.set(ByteStringMicro.copyFromUtf8("http://127.0.0.1/head/" + uin));
        return u;
    }

    /** A finger's tap on the view through its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Scans only the list's attached children, so a row not laid out yet is not found; the
     * nickname must match exactly.
     */
    private static View row(Activity page, String nick) {
        ListView list = (ListView) page.findViewById(com.tencent.nowod.R.id.lite_live_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(com.tencent.nowod.R.id.nickname_text);
            if (name != null && nick.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Null lets callers poll until the row appears.
        return null;
    }

    @Test
    public void theFollowPageShowsEachAnchorsRoomAndALiveOneOpensByFinger() throws Exception {
        // on Wi-Fi, where a room opens
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name the network info reports, by reflection, to WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
        AnchorFollowProtos.UserInfo lan = anchor(1001L, "Lan");
        lan.room_id.set(12345);
        rsp.userInfoList.add(lan);
        AnchorFollowProtos.UserInfo mei = anchor(1002L, "Mei");
        mei.room_id.set(67890);
        // Mei differs from Lan by this room type, and her row is expected to read 交友中 where Lan's
        // reads 直播中.
        mei.room_type.set(10001);
        rsp.userInfoList.add(mei);
        Backend.queueReply(0x218, 23, rsp.toByteArray());
        Activity page = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/allfollow")));
        // Mei comes second in the reply, so waiting for her row waits for both rows.
        PagesTestApp.idleUntil(() -> row(page, "Mei") != null);

        assertEquals("直播中", ((TextView) row(page, "Lan").findViewById(com.tencent.nowod.R.id.living_tips_text)).getText().toString());
        assertEquals("交友中", ((TextView) row(page, "Mei").findViewById(com.tencent.nowod.R.id.living_tips_text)).getText().toString());
        tap(row(page, "Lan"));
        // The tap on Lan's row starts a room with the room id from her reply entry.
        assertEquals(12345L, PagesTestApp.next(RoomActivity.class).getIntent().getLongExtra("room_id", 0L));
        tap(page.findViewById(com.tencent.nowod.R.id.live_list_main_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onTheRecommendPageAFingerOn关注FollowsThePickedAnchors() throws Exception {
        RecommendSubscribeProto.GetRecommendAnchorRsp rsp = new RecommendSubscribeProto.GetRecommendAnchorRsp();
        // Two groups of three: uin is 2000 + g*10 + a, so group 0 gives 2001 to 2003 and group 1
        // gives 2011 to 2013, nicknames 主播01 to 主播13.
        for (int g = 0; g < 2; g++) {
            RecommendSubscribeProto.RecommendAnchorGroup group = new RecommendSubscribeProto.RecommendAnchorGroup();
            group.title.set("热门" + g);
            for (int a = 1; a <= 3; a++) {
                RecommendSubscribeProto.RecommendAnchor anchor = new RecommendSubscribeProto.RecommendAnchor();
                anchor.uin.set(2000 + g * 10 + a);
                anchor.nick_name.set("主播" + g + a);
                group.anchors.add(anchor);
            }
            rsp.groups.add(group);
        }
        Backend.queueReply(21251, 1, rsp.toByteArray());
        Activity page = PagesTestApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tnow://openpage/rcmdanchor")));
        ListView list = (ListView) page.findViewById(com.tencent.nowod.R.id.list_view);
        // Two rows, one per group, as the anchors stand three a row.
        PagesTestApp.idleUntil(() -> list.getChildCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // With no layout pending, the positions the taps read are current.
        assertTrue(!list.isLayoutRequested());

        // The centre cell of the first row is group 0's second anchor, uin 2002.
        View second = list.getChildAt(0).findViewById(com.tencent.nowod.R.id.center_recommend);
        assertEquals("主播02", ((TextView) second.findViewById(com.tencent.nowod.R.id.nick_name)).getText().toString());
        tap(second.findViewById(com.tencent.nowod.R.id.avatar)); // no longer picked
        View follow = page.findViewById(com.tencent.nowod.R.id.btn_action_background);
        int[] at = new int[2];
        follow.getLocationInWindow(at);
        // The follow button must lie wholly inside the root view, otherwise a tap at its centre
        // could miss it.
        assertTrue(follow.getHeight() > 0 && at[1] + follow.getHeight() <= follow.getRootView().getHeight());
        tap(follow);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(21251, 2) != null);
        RecommendSubscribeProto.BatchFollowReq sent = new RecommendSubscribeProto.BatchFollowReq();
        sent.mergeFrom(Backend.lastRequest(21251, 2).body);
        // All six anchors minus the tapped 2002, in reply order.
        assertEquals(java.util.Arrays.asList(2001L, 2003L, 2011L, 2012L, 2013L), sent.anchor_uins.get());
    }

    @Test
    public void theFollowedAnchorsOfTheReplyBecomeRowsAndAnErrorItsCode() throws Exception {
        AnchorFollowProtos.UserListenListRsp rsp = new AnchorFollowProtos.UserListenListRsp();
        rsp.userInfoList.add(anchor(1001L, "anchor one"));
        rsp.userInfoList.add(anchor(1002L, "anchor two"));
        Backend.queueReply(0x218, 23, rsp.toByteArray());
        // Queued after the reply, so the first requestData gets the two anchors and the second
        // gets error 7.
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
        // Type 1 is the follow-list kind the request must carry.
        assertEquals(1, sent.type.get());
        @SuppressWarnings("unchecked")
        List<SecondEntranceFollowItem> rows = (List<SecondEntranceFollowItem>) results.get(0);
        assertEquals(2, rows.size());
        // Rows keep the reply's order.
        assertEquals("anchor two", rows.get(1).getNickname());

        mgr.requestData();
        idleUntil(2);
        // The code arrives boxed as an Integer, which assertEquals compares with 7.
        assertEquals(7, results.get(1));
    }
}
