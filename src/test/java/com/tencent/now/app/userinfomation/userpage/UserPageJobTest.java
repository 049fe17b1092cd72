package com.tencent.now.app.userinfomation.userpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.qq.anchorfollow.AnchorFollowProtos;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.ilive_feeds.ilive_feeds_read;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.userinfomation.activity.RelationshipListActivity;
import com.tencent.now.app.visithistory.HistoryActivity;
import com.tencent.now.app.visithistory.HistoryManager;
import com.tencent.nowod.R;
import com.tencent.user.profile.UserProfileProtocol;
import com.tencent.wns.backend.Backend;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Another user's page: a visited user's row on the visit history page opens ClientCenterActivity for that uid, which
 * fills its header from the backend: the nick (user service 0x4301/9) and the follow and fans counts on one line (0x218/22), asks
 * the user centre for the user's info (6002/1) and the feeds service for the user's records (24624/5); the fans count
 * opens the user's fans list (0x218/23), whose failed ask shows its words and 重试 apart, 重试 asking again; the follow button follows the user (536/64); the page has no edit button, no official mark and
 * no Like/Dislike buttons. Its 举报 then 向有关部门举报 reports that user to the 12318 service.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobTest {

    @Test
    public void visitedUserOpensTheirPageWithNickAndCounts() throws Exception {
        PagesTestApp.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the type name a device gives Wi-Fi
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        ((HistoryManager) ProtocolContext.getInstance().get("history_manager"))
                .addVisit(66L, "http://127.0.0.1/66", "Visited", "sig", 1);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        while (shadowOf(history).getNextStartedActivity() != null) {
            // the login's pages
        }
        ExpandableListView list = (ExpandableListView) history.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent toPage = shadowOf(history).getNextStartedActivity();
        assertEquals(ClientCenterActivity.class.getName(), toPage.getComponent().getClassName());

        UserProfileProtocol.tlv nick = new UserProfileProtocol.tlv();
        nick.tid.set(1);
        nick.str_value.set(ByteStringMicro.copyFromUtf8("Visited Now"));
        UserProfileProtocol.UserTlvInfo info = new UserProfileProtocol.UserTlvInfo();
        info.uid.set(66L);
        info.tlvs.add(nick);
        UserProfileProtocol.BatchGetUserInfosRsp users = new UserProfileProtocol.BatchGetUserInfosRsp();
        users.infos.add(info);
        Backend.queueReply(16403, 9, users.toByteArray());
        AnchorFollowProtos.UserListenCountRsp counts = new AnchorFollowProtos.UserListenCountRsp();
        counts.follow_count.set(3);
        counts.fans_count.set(12);
        Backend.queueReply(0x218, 22, counts.toByteArray());
        Backend.queueReply(6002, 1, new NewUserCenterInfo.GetPersonalInfoRsp().toByteArray());
        ClientCenterActivity page = Robolectric.buildActivity(ClientCenterActivity.class, toPage).setup().get();
        final TextView nickView = (TextView) page.findViewById(R.id.nest_scroll_header_nick);
        final TextView fansView = (TextView) page.findViewById(R.id.nest_scroll_header_fans_num);
        PagesTestApp.idleUntil(() -> "Visited Now".equals(nickView.getText().toString())
                && fansView.getText().toString().endsWith("12"));

        assertEquals("Visited Now", nickView.getText().toString());
        assertEquals("粉丝: 12", fansView.getText().toString());
        ViewGroup countsRow = (ViewGroup) page.findViewById(R.id.nest_scroll_header_fans_follow_num);
        assertEquals("关注: 3  |  粉丝: 12", ((TextView) countsRow.getChildAt(0)).getText().toString()
                + ((TextView) countsRow.getChildAt(1)).getText());
        assertFalse(page.findViewById(R.id.nest_scroll_header_edit).isShown());
        assertFalse(page.findViewById(R.id.like_btn).isShown()); // Like/Dislike only for a face match
        assertFalse(page.findViewById(R.id.official_mark).isShown()); // the mark only for an official account
        assertNull(((ImageView) page.findViewById(R.id.my_level_icon_right)).getDrawable()); // no level, no picture
        NewUserCenterInfo.GetPersonalInfoReq asked = new NewUserCenterInfo.GetPersonalInfoReq();
        asked.mergeFrom(Backend.lastRequest(6002, 1).body);
        assertEquals(66L, asked.to_uid.get());
        assertEquals(555L, asked.from_uid.get());
        // the first tab lists the user's records (feeds service 24624/5)
        ilive_feeds_read.ReadNewUserFeedsReq records = new ilive_feeds_read.ReadNewUserFeedsReq();
        records.mergeFrom(Backend.lastRequest(24624, 5).body);
        assertEquals(66L, records.uin.get());

        // the follow button follows the user (536/64)
        Backend.queueReply(536, 64, new ilive_new_anchor_follow_interface.FollowActionRsp().toByteArray());
        View follow = page.findViewById(R.id.nest_scroll_header_follow);
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        follow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        final TextView followText = (TextView) page.findViewById(R.id.nest_scroll_header_follow_text);
        PagesTestApp.idleUntil(() -> "已关注".equals(followText.getText().toString()));
        assertEquals("已关注", followText.getText().toString());
        ilive_new_anchor_follow_interface.FollowActionReq followAsked =
                new ilive_new_anchor_follow_interface.FollowActionReq();
        followAsked.mergeFrom(Backend.lastRequest(536, 64).body);
        assertEquals(66L, followAsked.anchor_uin.get());
        assertEquals(1, followAsked.action.get());

        // the fans count opens the user's fans list, filled from the follow service (0x218/23)
        AnchorFollowProtos.UserListenListRsp fans = new AnchorFollowProtos.UserListenListRsp();
        fans.userInfoList.add(fan(71L, "fan a"));
        fans.userInfoList.add(fan(72L, "fan b"));
        fans.uint32_end_flag.set(1);
        Backend.queueError(0x218, 23, 7, "busy"); // the first ask fails
        Backend.queueReply(0x218, 23, fans.toByteArray());
        fansView.performClick();
        Intent toFans = shadowOf(page).getNextStartedActivity();
        final RelationshipListActivity fansPage =
                Robolectric.buildActivity(RelationshipListActivity.class, toFans).setup().get();
        // the failed list's words and 重试 stand apart, each whole; a finger on 重试 asks again
        View tips = fansPage.findViewById(com.tencent.av.R.id.tips), retry = fansPage.findViewById(com.tencent.av.R.id.btn_action);
        PagesTestApp.idleUntil(() -> retry.isShown());
        Finger.assertWhole(tips);
        Finger.assertWhole(retry);
        Rect tipsAt = new Rect(), retryAt = new Rect();
        tips.getGlobalVisibleRect(tipsAt);
        retry.getGlobalVisibleRect(retryAt);
        assertFalse(tipsAt + " on " + retryAt, Rect.intersects(tipsAt, retryAt));
        Finger.tap(retry);
        final ListAdapter rows = ((HeaderViewListAdapter) ((ListView) fansPage.findViewById(R.id.listview))
                .getAdapter()).getWrappedAdapter();
        PagesTestApp.idleUntil(() -> rows.getCount() == 2);
        AnchorFollowProtos.UserListenListReq listAsked = new AnchorFollowProtos.UserListenListReq();
        listAsked.mergeFrom(Backend.lastRequest(0x218, 23).body);
        assertEquals(66L, listAsked.uin.get());
        assertEquals(RelationshipListActivity.FANS_TYPE, listAsked.type.get());
        assertEquals(2, rows.getCount());
    }

    /** On another user's page, 更多 then 举报 then 向有关部门举报 (the report reasons read from the offline package
     * on first use) reports that user to the 12318 service. */
    @Test
    public void theGovernmentReportOnAUsersPageNamesThatUser() throws Exception {
        PagesTestApp.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the type name a device gives Wi-Fi
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        PagesTestApp.login();
        ClientCenterActivity page = Robolectric.buildActivity(ClientCenterActivity.class,
                new Intent().putExtra("uin", 66L)).setup().get();
        page.findViewById(com.tencent.webview.R.id.rightImage).performClick();
        chooseMenuRow(page, page.getString(R.string.report));
        chooseMenuRow(page, page.getString(R.string.jubao_gov_title));

        PagesTestApp.idleUntil(() -> govReport() != null);
        assertEquals(66L, govReport().reportee_uin.get());
    }

    /** The report request sent for the 12318 service, or null. */
    private static ILiveApp.ReportReq govReport() throws Exception {
        for (Backend.Request r : Backend.requests()) {
            if ("ilive.commproxy.noauth.report".equals(r.serviceCmd)) {
                ILiveApp.ReportReq sent = new ILiveApp.ReportReq();
                sent.mergeFrom(r.body);
                if ("去12318网站举报".equals(sent.text.get())) {
                    return sent;
                }
            }
        }
        return null;
    }

    /** The row of the page's sliding menu that says text, chosen. */
    private static void chooseMenuRow(Activity page, String text) throws Exception {
        ArrayList<View> rows = new ArrayList<>();
        PagesTestApp.idleUntil(() -> {
            DialogFragment menu = (DialogFragment) page.getFragmentManager().findFragmentByTag("sliding_dialog");
            rows.clear();
            if (menu != null && menu.getDialog() != null) {
                menu.getDialog().getWindow().getDecorView().findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !rows.isEmpty();
        });
        View row = rows.get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static AnchorFollowProtos.UserInfo fan(long uin, String nick) {
        AnchorFollowProtos.UserInfo user = new AnchorFollowProtos.UserInfo();
        user.uin.set(uin);
        user.nick_name.set(ByteStringMicro.copyFromUtf8(nick));
        return user;
    }
}
