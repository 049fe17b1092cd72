package com.tencent.now.app.videoroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.ilive_activity_business.ilive_group_reward;
import com.tencent.ilive_new_anchor_follow_interface;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.widget.EnterFansGroupHintDialog;
import com.tencent.now.app.videoroom.widget.EnterFansGroupSuccessHintDialog;
import com.tencent.now.fans.ilive_fans_async;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The fans group from a room entered from its link, the anchor followed (536/65) and running a fans group (1315/1): a
 * finger on the fans button opens the fans-group page, whose script asks what the group is (openDialog type 1: the
 * explainer, whose 退出粉丝团 asks first and then leaves the group, 0x527/3), shows the joined hint (type 0, closed by
 * its 关闭) and asks to join (showJoinFansDialog): a finger on 确定开通 joins (1318/1), and the joined dialog tells the
 * medal and its expiry, and its 查看特权 opens the privilege page. Each dialog lies whole in the window. The anchor's
 * card shows their fans group.
 */
@RunWith(RobolectricTestRunner.class)
public class FansGroupJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    @Test
    public void aViewerJoinsTheFansGroupFromItsPage() throws Exception {
        RoomActivity room = enterFollowed();
        WebView page = openFansGroupPage(room);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/app/fans-group/room.html?anchoruin=9101&iHorizontal=0"));

        callFromPage(page, "jsbridge://ui/openDialog?type=1&isFans=1&anchorId=9101&from=room");
        View explainer = fragmentView(room, WhatIsFansGroupDialog.class);
        Finger.assertWhole(explainer.findViewById(R.id.dwifg_close_iv));
        Finger.assertWhole(explainer.findViewById(R.id.fans_group_quit_desc));
        Finger.tap(explainer.findViewById(R.id.fans_group_quit));
        Finger.tap(button(ShadowDialog.getLatestDialog(), "确定"));
        assertEquals(LiveRoomTestStart.ANCHOR,
                new ilive_fans_async.LeaveGroupReq().mergeFrom(Backend.lastRequest(0x527, 3).body).anchor_uin.get());
        Finger.tap(explainer.findViewById(R.id.dwifg_close_iv));

        callFromPage(page, "jsbridge://ui/openDialog?type=0");
        View hint = fragmentView(room, EnterFansGroupHintDialog.class);
        Finger.assertWhole(hint.findViewById(R.id.check_info));
        Finger.tap(hint.findViewById(R.id.defg_close_iv));
        assertEquals(null, fragmentView(room, EnterFansGroupHintDialog.class));

        ilive_group_reward.RenewalGroupRsp joined = new ilive_group_reward.RenewalGroupRsp();
        joined.exp_time.set(1893427200L); // 2030-01-01
        joined.fans_group_info.get().level.set(1);
        joined.fans_group_info.get().group_name.set("星光团");
        joined.fans_group_info.setHasFlag(true);
        Backend.queueReply(1318, 1, joined.toByteArray());
        callFromPage(page, "jsbridge://ui/showJoinFansDialog?type=0&coin=0&anchorUin=9101&roomType=0");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(shown(ask.getWindow().getDecorView(), "确定花0金币加入粉丝团吗？"));
        Finger.tap(button(ask, "确定开通"));
        assertEquals(LiveRoomTestStart.ANCHOR,
                new ilive_group_reward.RenewalGroupReq().mergeFrom(Backend.lastRequest(1318, 1).body).anchor_uin.get());
        View success = fragmentView(room, EnterFansGroupSuccessHintDialog.class);
        TextView medal = (TextView) success.findViewById(R.id.defsg_medal_info_tv);
        assertEquals("1 星光团", medal.getText().toString());
        Finger.assertWhole(medal);
        Finger.assertWhole(success.findViewById(R.id.defg_time_tv));
        Finger.assertWhole(success.findViewById(R.id.defg_close_iv));
        Finger.tap(success.findViewById(R.id.defg_privilege_btn));
        assertTrue(shadowOf(room).getNextStartedActivity().getStringExtra("url").contains("9101"));
    }

    /** In a landscape room the page opens at the side, and joining shows the landscape hint, whose 查看特权 opens the privilege page. */
    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void aViewerInALandscapeRoomJoinsToo() throws Exception {
        RoomActivity room = enterFollowed();
        WebView page = openFansGroupPage(room);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&iHorizontal=1"));
        Backend.queueReply(1318, 1, new ilive_group_reward.RenewalGroupRsp().toByteArray());
        callFromPage(page, "jsbridge://ui/showJoinFansDialog?type=0&coin=0&anchorUin=9101&roomType=0");
        Finger.tap(button(ShadowDialog.getLatestDialog(), "确定开通"));
        View hint = fragmentView(room, EnterFansGroupHintDialog.class);
        Finger.assertWhole(hint.findViewById(R.id.defg_close_iv));
        Finger.assertWhole(hint.findViewById(R.id.expire_desc));
        Finger.tap(hint.findViewById(R.id.check_info));
        assertTrue(shadowOf(room).getNextStartedActivity().getStringExtra("url").contains("9101"));
    }

    /** A finger on the anchor's picture opens their card, whose fans-group block (from 6002/1) shows the group's name
     * and words at the left and three members' faces in a row at the right, each whole; a finger on its close closes it. */
    @Test
    public void theAnchorsCardShowsTheirFansGroup() throws Exception {
        RoomActivity room = enterFollowed();
        NewUserCenterInfo.GetPersonalInfoRsp info = new NewUserCenterInfo.GetPersonalInfoRsp();
        info.fan_group_info.group_name.set("星光团");
        for (int i = 0; i < 3; i++) {
            info.fan_group_info.members.add(new NewUserCenterInfo.FanGroupMember());
        }
        info.fan_group_info.setHasFlag(true);
        Backend.queueReply(6002, 1, info.toByteArray());
        Finger.tap(room.findViewById(R.id.room_anchor).findViewById(R.id.cav_avatar));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View card = room.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog").getView();
        TextView name = (TextView) card.findViewById(R.id.new_mini_user_fans_name);
        assertEquals("星光团", name.getText().toString());
        Rect flag = seen(card, R.id.new_mini_user_fans_icon), named = seen(card, R.id.new_mini_user_fans_name);
        Rect words = seen(card, R.id.new_mini_user_fans_tip), first = seen(card, R.id.new_mini_user_group_avatar_1);
        Rect second = seen(card, R.id.new_mini_user_group_avatar_2), third = seen(card, R.id.new_mini_user_group_avatar_3);
        assertTrue(first.left >= Math.max(named.right, words.right) && second.left >= first.right && third.left >= second.right);
        assertTrue(first.top == second.top && second.top == third.top && flag.height() < first.height());
        Finger.assertWhole(card.findViewById(R.id.new_mini_user_close));
        Finger.tap(card.findViewById(R.id.new_mini_user_close));
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog") == null);
    }

    /** With the app's notifications turned off on the phone, a finger on the follow button asks to turn them on. */
    @Test
    public void followingWithNotificationsOffAsksToTurnThemOn() throws Exception {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        ilive_new_anchor_follow_interface.GetFansNumberRsp notFollowed = new ilive_new_anchor_follow_interface.GetFansNumberRsp();
        notFollowed.anchor_uid.set(LiveRoomTestStart.ANCHOR);
        notFollowed.is_fans.set(0);
        RoomActivity room = LiveRoomTestStart.enter(() -> Backend.queueReply(536, 65, notFollowed.toByteArray()));
        View followButton = ((ViewGroup) room.findViewById(R.id.follow_and_fans)).getChildAt(0);
        PagesTestApp.idleUntil(followButton::isShown);
        Finger.tap(followButton);
        LiveRoomTestStart.idle();
        assertNotNull(room.getFragmentManager().findFragmentByTag("notify_permission_warning"));
    }

    private static Rect seen(View root, int id) {
        View view = root.findViewById(id);
        Finger.assertWhole(view);
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        return at;
    }

    /** The room entered with its anchor followed (536/65); the anchor runs a fans group (1315/1), so the fans button shows. */
    private static RoomActivity enterFollowed() throws Exception {
        ilive_new_anchor_follow_interface.GetFansNumberRsp followed = new ilive_new_anchor_follow_interface.GetFansNumberRsp();
        followed.anchor_uid.set(LiveRoomTestStart.ANCHOR);
        followed.is_fans.set(1);
        return LiveRoomTestStart.enter(() -> Backend.queueReply(536, 65, followed.toByteArray()));
    }

    /** A finger on the fans button, once it has opened out, opens the fans-group page. */
    private static WebView openFansGroupPage(RoomActivity room) throws Exception {
        ViewGroup pendant = (ViewGroup) room.findViewById(R.id.follow_and_fans);
        View fansButton = pendant.getChildAt(2);
        PagesTestApp.idleUntil(() -> fansButton.isShown() && pendant.getWidth() == fansButton.getWidth());
        Finger.assertWhole(fansButton);
        Finger.tap(fansButton);
        return findWebView(((DialogFragment) room.getFragmentManager().findFragmentByTag("FansGroupDialog"))
                .getDialog().getWindow().getDecorView());
    }

    private static void callFromPage(WebView page, String bridgeUrl) throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bridgeUrl);
        LiveRoomTestStart.idle();
    }

    /** The window of the room's dialog fragment of that class, or null while none is showing. */
    private static View fragmentView(RoomActivity room, Class<?> type) {
        for (Fragment f : room.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private static View button(Dialog dialog, String word) {
        View found = shown(dialog.getWindow().getDecorView(), word);
        assertNotNull(word, found);
        return found;
    }

    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
