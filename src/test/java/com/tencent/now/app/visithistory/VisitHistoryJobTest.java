/*
 * Follows one visit from the main page's feed to the me page's history list. It sets up Wi-Fi and
 * login first, and queues the feed, enter-room and user-info replies before any page asks for
 * them. It then finds the visible feed list through the fragment tree, clicks a card's room image,
 * and lets the room run until the user-info request goes out. After the room closes, it opens the
 * me page and then the history activity. Last, it checks that exactly one entry exists, with the
 * anchor's uin and nick, and that the empty tip is hidden.
 */
package com.tencent.now.app.visithistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.litehomepage.WnsHomePage;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.app.userinfomation.userpage.RedPointListItemView;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.nowod.R;
import com.tencent.user.profile.UserProfileProtocol;
import com.tencent.wns.backend.Backend;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.component.room.protocol.pbenterroom.pbenterroom;

/**
 * Visit history: a room the user watches (opened from the main page's feed) puts its anchor, with the nick the
 * user info service (0x4301/9) gives, into the history that the me page's visit history row (titled) lists, with no
 * empty-history tip.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitHistoryJobTest {

    /** On screen: it and every parent visible (the other tabs' and pages' lists are hidden). */
    private static boolean shown(View v) {
        // The walk climbs the parents while each one is a View, so it stops at the root. A null
        // start skips the loop and counts as shown.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // Both INVISIBLE and GONE count as hidden, for the view itself or any parent.
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * This searches depth-first through every fragment and its child fragments. It returns the
     * first LiteHomePager list that is on screen and whose adapter has rows, or null if there is
     * none.
     */
    private static ListView feed(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            ListView list = f instanceof LiteHomePager && f.getView() != null && shown(f.getView())
                    ? (ListView) ((LiteHomePager) f).getListView() : null;
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
            // This step is reached even when the fragment's own view is hidden, because the
            // visible feed may sit inside a child fragment.
            list = feed(f.getChildFragmentManager());
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aWatchedAnchorIsListedInTheVisitHistory() throws Exception {
        PagesTestApp.start();
        // The active network is set to a connected Wi-Fi before login, as the room helper also
        // does before a room is opened.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();

        WnsHomePage.RecommendPageRsp cards = new WnsHomePage.RecommendPageRsp();
        WnsHomePage.RecommendItem card = new WnsHomePage.RecommendItem();
        card.string_key.set("card-1");
        card.msg_anchor.string_id.set("9001");
        card.msg_anchor.string_name.set("anchor one");
        // The card's jump link names room 12345, which matches the roomid of the enter reply
        // queued below.
        card.msg_anchor.string_jump_url.set("tnow://openpage/anchor?roomid=12345");
        cards.rpt_msg_rcmd.add(card);
        Backend.queueReply(0x5100, 100, cards.toByteArray());
        pbenterroom.EnterRoomRsp entered = new pbenterroom.EnterRoomRsp();
        entered.roomid.set(12345);
        entered.anchor_info.uin.set(9001L);
        Backend.queueReply(0x4027, 1, entered.toByteArray());
        UserProfileProtocol.BatchGetUserInfosRsp anchor = new UserProfileProtocol.BatchGetUserInfosRsp();
        UserProfileProtocol.UserTlvInfo info = new UserProfileProtocol.UserTlvInfo();
        info.uid.set(9001L);
        UserProfileProtocol.tlv nick = new UserProfileProtocol.tlv();
        nick.tid.set(1);
        nick.str_value.set(ByteStringMicro.copyFromUtf8("anchor one"));
        info.tlvs.add(nick);
        anchor.infos.add(info);
        // The nick in this reply is the one the history entry must show.
        Backend.queueReply(16403, 9, anchor.toByteArray());

        // the main page's feed: a live card opens the anchor's room
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // This switches the main page to its recommend tab, so a feed list with the queued card is
        // shown.
        main.onNewIntent(new Intent().putExtra("select_tab", "recommend"));
        PagesTestApp.idleUntil(() -> feed(main.getSupportFragmentManager()) != null);
        ListView list = feed(main.getSupportFragmentManager());
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // The scan finds the first row whose view type is 1. If no row has that type it stops at
        // the last row and never runs past the adapter.
        while (row < adapter.getCount() - 1 && adapter.getItemViewType(row) != 1) {
            row++;
        }
        // A fresh row view is built from the adapter and its room image is clicked, which runs the
        // card's click handler without the list having to lay the row out.
        adapter.getView(row, null, list).findViewById(R.id.room_img_container).performClick();
        RoomActivity room = PagesTestApp.next(RoomActivity.class).setup().get();
        // The user-info request is sent from inside the room, so this waits for it before the room
        // is closed.
        PagesTestApp.idleUntil(() -> Backend.lastRequest(16403, 9) != null);
        // The condition is never true, so idleUntil keeps idling for as long as it allows. This
        // lets the user-info reply land before the room is closed.
        PagesTestApp.idleUntil(() -> false);
        room.finish();

        // back on the main page: the avatar button, the me page's visit history
        main.findViewById(R.id.btn_left).performClick();
        // The click on the left button is expected to have started the me page, which is built
        // here so its visit history row can be read.
        RedPointListItemView visitRow = PagesTestApp.next(MineActivity.class).setup().get().findViewById(R.id.visit_history);
        assertEquals("访问记录", visitRow.titleText.getText().toString());
        visitRow.performClick();
        HistoryActivity history = PagesTestApp.next(HistoryActivity.class).setup().get();
        assertEquals("访问记录", history.getTitle().toString());
        ExpandableListAdapter visits = ((ExpandableListView) history.findViewById(R.id.listview)).getExpandableListAdapter();
        // The history list may fill after it is set up, so this waits for its first group.
        PagesTestApp.idleUntil(() -> visits.getGroupCount() > 0);

        // Exactly one group is expected, so a duplicate entry for the same visit would fail here.
        assertEquals(1, visits.getGroupCount());
        HistoryEntity visit = (HistoryEntity) visits.getChild(0, 0);
        assertNotNull(visit);
        assertEquals(9001L, visit.uin);
        assertEquals("anchor one", visit.nick);
        // The tips view counts as hidden if it or any parent is not visible.
        assertFalse(shown(history.findViewById(R.id.tips)));
    }
}
