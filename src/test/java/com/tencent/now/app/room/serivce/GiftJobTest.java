package com.tencent.now.app.room.serivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.ilivePartnerInfoSvr.AnchorCompanionInfoService;
import com.tencent.now.app.Finger;
import com.tencent.now.app.flutter.activity.CompanionFlutterActivity;
import android.widget.ViewFlipper;

import com.tencent.ilive_grab_headline.GrabHeadlineProto;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.GiftDialog;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.chargedialog.RechargeWebDialog;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.ilive_anchor_hour_rank;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.protobuf.iliveExpressTreasureLotterySvr.OpenExpressProtocol;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Gifts in a room entered from its link: the bottom bar's gift button opens the gift panel, which lists the gifts of
 * the gift-list reply (0x4008/119) with their prices; picking one and sending it with a balance of 0 (the billing
 * stand-in answers unpaid) sends nothing and tells the user to recharge (a finger on 充值 opens the recharge page,
 * titled 充值, whose back button closes it), and so does a count preset of the gift's amount panel, and so does an own
 * count typed in the panel's 其他 dialog (its send word, hint and number keyboard shown); another viewer's gift that
 * the server pushes (48) shows in the room. The panel's first hint is closed by a finger, a 定制 gift is picked by
 * finger with its mark, and a drawn gift (102) shows its sender and count. The room stays open with the headline
 * reply (1340/3), an hour-rank push (97) with a gap and a gift the server sent for the user (48), and shows the
 * headline bar, the hour rank's gap line and the gift's chat line.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static pbgiftinfo.GiftInfoRsp gift(int id, String name, int price) {
        pbgiftinfo.GiftInfoRsp g = new pbgiftinfo.GiftInfoRsp();
        g.gift_id.set(id);
        g.gift_name.set(ByteStringMicro.copyFromUtf8(name));
        g.price.set(price);
        g.gift_type.set(101);
        return g;
    }

    private static void idle(int ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        LiveRoomTestStart.idle();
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

    /** A gift of the anchor's companion (display type 10000): display 1 can be given, display 2 only on the companion page. */
    private static pbgiftinfo.GiftInfoRsp companionGift(int id, int display) {
        pbgiftinfo.GiftInfoRsp g = gift(id, "陪伴" + id, 10);
        AnchorCompanionInfoService.GiftDisplay shown = new AnchorCompanionInfoService.GiftDisplay();
        shown.display.set(display);
        AnchorCompanionInfoService.IDDisplayLogic logic = new AnchorCompanionInfoService.IDDisplayLogic();
        logic.display_type.set(10000);
        logic.display_content.set(ByteStringMicro.copyFrom(shown.toByteArray()));
        g.visible.set(1);
        g.display_config.set(ByteStringMicro.copyFrom(logic.toByteArray()));
        return g;
    }

    /**
     * The anchor's companion gifts in the panel: sending one that can be given asks first in the companion dialog (the
     * companion's picture, the gift's words, 送出 and the close button whole in the window); its close button sends
     * nothing; its 送出 goes on with the send, which the unpaid balance refuses, and a finger on 充值 opens the recharge
     * page (its title 充值 and back button whole; back closes it). Sending one that can't be given shows the way to the
     * companion page, and 去看看 opens it.
     */
    @Test
    public void aCompanionGiftAsksBeforeItGoesOut() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        pbgiftinfo.PersonGiftListNewRsp list = new pbgiftinfo.PersonGiftListNewRsp();
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_name.set("gifts");
        tab.tab_type.set(1);
        tab.gift_info_list.add(companionGift(11, 1));
        tab.gift_info_list.add(companionGift(12, 2));
        list.gift_info_list.add(tab);
        Backend.queueReply(0x4008, 119, list.toByteArray());
        LiveRoomTestStart.bottomButton(room, "show_gift").performClick();
        idle(1000);
        View page = null;
        for (Fragment f : room.getFragmentManager().getFragments()) {
            if (f instanceof GiftDialog) {
                page = ((GiftDialog) f).getDialog().getWindow().getDecorView();
            }
        }
        page.findViewById(R.id.gift_info_container).performClick();
        idle(1000);
        for (int i = 0; i < 2; i++) {
            ((View) shown(page, "赠送").getParent()).performClick();
            idle(500);
            Dialog ask = ShadowDialog.getLatestDialog();
            for (int id : new int[]{R.id.anchor_head_img, R.id.gift_name, R.id.redirect_btn, R.id.exit}) {
                Finger.assertWhole(ask.findViewById(id));
            }
            Finger.tap(ask.findViewById(i == 0 ? R.id.exit : R.id.redirect_btn));
            assertFalse(ask.isShowing());
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 送出 went on with the send, which the unpaid balance refuses
        assertNotNull(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足，快去充值"));
        assertNull(Backend.lastRequest(0x4006, 1));
        ShadowDialog.getLatestDialog().dismiss();

        Backend.queueReply(0x4008, 119, list.toByteArray());
        LiveRoomTestStart.bottomButton(room, "show_gift").performClick();
        idle(1000);
        for (Fragment f : room.getFragmentManager().getFragments()) {
            if (f instanceof GiftDialog) {
                page = ((GiftDialog) f).getDialog().getWindow().getDecorView();
            }
        }
        page.findViewById(R.id.gift_info_container1).performClick();
        idle(1000);
        ((View) shown(page, "赠送").getParent()).performClick();
        idle(500);
        Dialog redirect = ShadowDialog.getLatestDialog();
        Finger.assertWhole(redirect.findViewById(R.id.exit));
        Finger.assertWhole(redirect.findViewById(R.id.redirect_btn));
        Finger.tap(redirect.findViewById(R.id.redirect_btn));
        Intent companion = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompanionFlutterActivity.class.getName(), companion.getComponent().getClassName());
        assertEquals("partnercardpage", companion.getStringExtra("select_flutter_page"));
    }

    @Test
    public void thePanelListsTheGiftsAnUnpaidGiftIsRefusedAndOthersGiftsShow() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        pbgiftinfo.PersonGiftListNewRsp list = new pbgiftinfo.PersonGiftListNewRsp();
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_name.set("gifts");
        tab.tab_type.set(1);
        tab.gift_info_list.add(gift(7, "rose", 10));
        tab.gift_info_list.add(gift(8, "rocket", 5000));
        list.gift_info_list.add(tab);
        pbgiftinfo.TabAndGiftInfo drawn = new pbgiftinfo.TabAndGiftInfo();
        drawn.tab_name.set("custom");
        drawn.tab_type.set(2);
        pbgiftinfo.GiftInfoRsp heart = gift(9, "heart", 5);
        heart.gift_type.set(102);
        drawn.gift_info_list.add(heart);
        list.gift_info_list.add(drawn);
        Backend.queueReply(0x4008, 119, list.toByteArray());

        LiveRoomTestStart.bottomButton(room, "show_gift").performClick();
        idle(1000);
        GiftDialog panel = null;
        for (Fragment f : room.getFragmentManager().getFragments()) {
            if (f instanceof GiftDialog) {
                panel = (GiftDialog) f;
            }
        }
        assertNotNull(panel);
        View page = panel.getDialog().getWindow().getDecorView();
        assertEquals("10", ((TextView) page.findViewById(R.id.tv_pay_gift_price)).getText().toString());
        assertEquals("5000", ((TextView) page.findViewById(R.id.tv_pay_gift_price1)).getText().toString());
        assertEquals("余额:0", ((TextView) page.findViewById(R.id.left_balance)).getText().toString());

        page.findViewById(R.id.gift_info_container1).performClick();
        idle(1000);
        View send = shown(page, "赠送");
        ((View) send.getParent()).performClick();
        idle(500);
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertNotNull(shown(told.getWindow().getDecorView(), "余额不足，快去充值"));
        assertNull(Backend.lastRequest(0x4006, 1));
        View pay = shown(told.getWindow().getDecorView(), "余额不足，快去充值").getRootView().findViewById(R.id.dialogRightBtn);
        assertEquals("充值", ((TextView) pay).getText().toString());
        Finger.tap(pay); // the recharge page: its title and back button whole in the window; back closes it
        RechargeWebDialog recharge = (RechargeWebDialog) room.getFragmentManager().findFragmentByTag("recharge_dialog");
        TextView title = (TextView) recharge.getDialog().findViewById(R.id.recharge_title);
        assertEquals("充值", title.getText().toString());
        Finger.assertWhole(title);
        Finger.assertWhole(recharge.getDialog().findViewById(R.id.recharge_back));
        Finger.tap(recharge.getDialog().findViewById(R.id.recharge_back));
        assertNull(room.getFragmentManager().findFragmentByTag("recharge_dialog"));
        page.findViewById(R.id.gift_info_container1).performLongClick();
        idle(500);
        View preset = shown(page, "66");
        assertEquals(R.id.lcgl_tv_2, preset.getId());
        ((View) preset.getParent()).performClick();
        idle(500);
        Dialog toldAgain = ShadowDialog.getLatestDialog();
        assertTrue(toldAgain != told && toldAgain.isShowing());
        assertNotNull(shown(toldAgain.getWindow().getDecorView(), "余额不足，快去充值"));
        assertNull(Backend.lastRequest(0x4006, 1));
        toldAgain.dismiss();
        page.findViewById(R.id.gift_info_container1).performLongClick();
        idle(500);
        ((View) shown(page, "其他").getParent()).performClick();
        idle(500);
        View own = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView count = (TextView) own.findViewById(R.id.et_gift_num_input);
        assertEquals("请输入赠送数量", count.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, count.getInputType());
        count.setText("3");
        shown(own, "赠送").performClick();
        idle(500);
        Dialog toldForOwn = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && shown(d.getWindow().getDecorView(), "余额不足，快去充值") != null).findFirst().get();
        assertNull(Backend.lastRequest(0x4006, 1));
        toldForOwn.dismiss();

        View tabs = page.findViewById(R.id.gift_view_pager);
        long t = SystemClock.uptimeMillis();
        float y = tabs.getHeight() / 2f;
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tabs.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    tabs.getWidth() - 10 - i * tabs.getWidth() / 12f, y, 0));
        }
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, tabs.getWidth() / 6f, y, 0));
        idle(500);
        ImageView guide = (ImageView) page.findViewById(R.id.new_user_guard);
        assertTrue(guide.isShown() && ((AnimationDrawable) guide.getDrawable()).isRunning());
        idle(3100);
        assertFalse(guide.isShown());
        panel.dismiss();
        idle(500);
        pbpaygiftsvr.BroadcastPersonGift given = new pbpaygiftsvr.BroadcastPersonGift();
        given.dwUserUin.set(42L);
        given.userQtName.set(ByteStringMicro.copyFromUtf8("bob"));
        given.dwAnchorUin.set(LiveRoomTestStart.ANCHOR);
        given.anchorQtName.set(ByteStringMicro.copyFromUtf8("anchor"));
        given.room_id.set(LiveRoomTestStart.ROOM);
        given.sub_room_id.set(LiveRoomTestStart.SUB_ROOM);
        given.gift_id.set(7);
        given.gift_type.set(101);
        given.gift_num.set(1);
        given.combo_seq.set(1);
        given.combo_count.set(1);
        byte[] effect = given.toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeByte(4);
        b.writeShort(effect.length);
        b.write(effect);
        ByteArrayOutputStream push = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(push);
        p.writeInt(1011);
        p.writeInt(0);
        p.writeShort(body.size());
        p.write(body.toByteArray());
        Backend.push(LiveRoomTestStart.SUB_ROOM, 48, push.toByteArray());
        idle(1000);
        View row = shown(room.getWindow().getDecorView(), "bob");
        assertNotNull(row);
        ViewGroup card = (ViewGroup) row.getParent();
        assertEquals("送一个rose", ((TextView) card.findViewById(R.id.gift_name)).getText().toString());
        idle(5000); // the card has played and faded; bob's combo then reaches 10, a special count
        assertFalse(row.isShown());
        given.combo_count.set(10);
        pushGift(given);
        assertTrue(row.isShown());
        assertEquals("*10", ((TextView) ((View) card.getParent()).findViewById(R.id.gift_count)).getText().toString());
    }

    /** A finger's tap at the view's middle, through the window that holds it. */
    private static void tap(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f,
                    at[1] + v.getHeight() / 2f, 0));
        }
        idle(500);
    }

    /**
     * The panel's first opening shows its long-press hint, worded, which a finger closes; on the 定制 tab a finger on
     * the second gift marks it, not the first; another viewer's drawn gift (102, push 48 with its points) shows its
     * sender and count.
     */
    @Test
    public void aCustomGiftIsPickedByFingerAndADrawnGiftShowsItsSenderAndCount() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        pbgiftinfo.PersonGiftListNewRsp list = new pbgiftinfo.PersonGiftListNewRsp();
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_name.set("gifts");
        tab.tab_type.set(1);
        tab.gift_info_list.add(gift(7, "rose", 10));
        list.gift_info_list.add(tab);
        pbgiftinfo.TabAndGiftInfo drawn = new pbgiftinfo.TabAndGiftInfo();
        drawn.tab_name.set("定制");
        drawn.tab_type.set(2);
        for (int id = 9; id <= 10; id++) {
            pbgiftinfo.GiftInfoRsp g = gift(id, "heart" + id, 66 * id);
            g.gift_type.set(102);
            g.small_icon.set(ByteStringMicro.copyFromUtf8("heart" + id));
            drawn.gift_info_list.add(g);
        }
        list.gift_info_list.add(drawn);
        Backend.queueReply(0x4008, 119, list.toByteArray());
        LiveRoomTestStart.tap(room, LiveRoomTestStart.bottomButton(room, "show_gift"));
        idle(1000);
        GiftDialog panel = null;
        for (Fragment f : room.getFragmentManager().getFragments()) {
            panel = f instanceof GiftDialog ? (GiftDialog) f : panel;
        }
        View page = panel.getDialog().getWindow().getDecorView();
        View hint = shown(page, "长按礼物可以一次送多个");
        assertNotNull(hint);
        Rect seen = new Rect();
        assertTrue(hint.getGlobalVisibleRect(seen) && seen.height() == hint.getHeight() && seen.top >= 0);
        tap(hint);
        assertNull(shown(page, "长按礼物可以一次送多个"));

        tap(shown(page, "定制"));
        idle(1000);
        // a frame of the display: the pager's scroll to the tab settles as it is drawn (Robolectric draws no frame)
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(500);
        View second = shown(page, "660");
        assertNotNull(second);
        View cell = (View) second.getParent();
        View first = (View) shown(page, "594").getParent();
        tap(cell);
        View mark = cell.findViewById(R.id.selected_flag1);
        assertTrue(mark.isShown() && mark.getHeight() > 0);
        assertFalse(first.findViewById(R.id.selected_flag).isShown());
        assertTrue(cell.findViewById(R.id.iv_pay_gift_icon1).getHeight() > 0);
        panel.dismiss();
        idle(500);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the gift's picture was fetched before: it is in the image loader's disk cache
        ImageLoader.getInstance().getDiskCache().save(UrlConfig.getGiftLogoUrl("heart9", 0L),
                new ByteArrayInputStream(png.toByteArray()), null);
        pbpaygiftsvr.BroadcastPersonGift given = new pbpaygiftsvr.BroadcastPersonGift();
        given.dwUserUin.set(42L);
        given.userQtName.set(ByteStringMicro.copyFromUtf8("bob"));
        given.dwAnchorUin.set(LiveRoomTestStart.ANCHOR);
        given.anchorQtName.set(ByteStringMicro.copyFromUtf8("anchor"));
        given.room_id.set(LiveRoomTestStart.ROOM);
        given.sub_room_id.set(LiveRoomTestStart.SUB_ROOM);
        given.gift_id.set(9);
        given.gift_type.set(102);
        given.gift_num.set(3);
        for (int i = 1; i <= 3; i++) {
            pbpaygiftsvr.ILiveGiftSite site = new pbpaygiftsvr.ILiveGiftSite();
            site.x.set(500 * i);
            site.y.set(900 + 100 * i);
            given.iLiveGiftSites.add(site);
        }
        View show = room.findViewById(R.id.custom_gift_show_view);
        assertFalse(show.findViewById(R.id.send_count).isShown()); // before a drawn gift its banner shows nothing
        pushGift(given);
        TextView sender = (TextView) show.findViewById(R.id.sender_name);
        TextView count = (TextView) show.findViewById(R.id.send_count);
        PagesTestApp.idleUntil(() -> sender.length() > 0); // its pictures load first
        assertEquals("bob送给anchor", sender.getText().toString());
        assertEquals("x3个", count.getText().toString());
        for (TextView v : new TextView[]{sender, count}) { // each whole: as tall as its line, and shown so
            assertTrue(v.getWidth() > 0 && v.getLayout().getHeight() <= v.getHeight() && v.getGlobalVisibleRect(seen)
                    && seen.height() == v.getHeight());
        }
    }

    /** A paid-gift push (48) of this room carrying the gift. */
    private static void pushGift(pbpaygiftsvr.BroadcastPersonGift given) throws Exception {
        byte[] effect = given.toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeByte(4);
        b.writeShort(effect.length);
        b.write(effect);
        ByteArrayOutputStream push = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(push);
        p.writeInt(1011);
        p.writeInt(0);
        p.writeShort(body.size());
        p.write(body.toByteArray());
        Backend.push(LiveRoomTestStart.SUB_ROOM, 48, push.toByteArray());
        idle(1000);
    }

    @Test
    public void aHeadlineAnHourRankGapAndAPaidGiftsLineShowInTheRoom() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        GrabHeadlineProto.BroadcastPushMsg headline = new GrabHeadlineProto.BroadcastPushMsg();
        headline.msg_type.set(1);
        headline.headline_ext_info.next_ts.set(System.currentTimeMillis() / 1000 + 600);
        headline.headline_ext_info.broadcast_msg.set("bob抢到了头条");
        headline.headline_ext_info.pop_window_info.sender_uid.set(42L);
        headline.headline_ext_info.pop_window_info.recevier_uid.set(LiveRoomTestStart.ANCHOR);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 135, headline.toByteArray());
        idle(500);
        View bar = room.findViewById(R.id.grab_headline_msg_view);
        TextView said = bar.findViewById(R.id.msgTv);
        assertEquals("bob抢到了头条", said.getText().toString());
        assertTrue(said.isShown() && said.getHeight() > 0);

        ilive_anchor_hour_rank.BroadCastMessage rank = new ilive_anchor_hour_rank.BroadCastMessage();
        rank.rank_level.set(3);
        rank.score.set(500);
        rank.score_span.set(20);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 97, rank.toByteArray());
        idle(500);
        ViewFlipper lines = room.findViewById(R.id.hour_rank_flipper);
        assertTrue(lines.isShown());
        assertEquals(3, lines.getChildCount());
        assertEquals("落后上一名20魅力值", ((TextView) lines.getChildAt(2)).getText().toString());

        pbgiftinfo.PersonGetGiftRsp info = new pbgiftinfo.PersonGetGiftRsp();
        info.gift_info.gift_id.set(7);
        info.gift_info.gift_name.set(ByteStringMicro.copyFromUtf8("rose"));
        info.gift_info.gift_type.set(101);
        info.gift_info.price.set(10);
        Backend.queueReply(0x4008, 39, info.toByteArray());
        // a gift the server sent for the user (filter flag 1): its chat line
        pbpaygiftsvr.BroadcastPersonGift given = new pbpaygiftsvr.BroadcastPersonGift();
        given.dwUserUin.set(AppRuntime.getAccountInfo().getUin());
        given.dwAnchorUin.set(LiveRoomTestStart.ANCHOR);
        given.room_id.set(LiveRoomTestStart.ROOM);
        given.sub_room_id.set(LiveRoomTestStart.SUB_ROOM);
        given.gift_id.set(7);
        given.gift_type.set(101);
        given.gift_num.set(1);
        given.filter_flag.set(1);
        byte[] effect = given.toByteArray();
        java.nio.ByteBuffer push = java.nio.ByteBuffer.allocate(13 + effect.length);
        push.putInt(1011).putInt(0).putShort((short) (3 + effect.length)).put((byte) 4).putShort((short) effect.length)
                .put(effect);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 48, push.array());
        idle(1000);
        ArrayList<View> giftLines = new ArrayList<>();
        room.findViewById(R.id.lv_chat_msg).findViewsWithText(giftLines, "Tester   送了  x1个", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, giftLines.size());
        TextView giftLine = (TextView) giftLines.get(0);
        assertTrue(giftLine.isShown() && giftLine.getWidth() >= giftLine.getPaint().measureText(giftLine.getText().toString()));
        assertFalse(room.isFinishing());
    }

    /** A gift box the user unpacked (push 156 for the user's uid) puts its gift on the public screen under the user's nick. */
    @Test
    public void anUnpackedGiftBoxShowsUnderTheUsersNick() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        OpenExpressProtocol.ExpressLotteryGiftInfo box = new OpenExpressProtocol.ExpressLotteryGiftInfo();
        box.owner_uid.set(555L);
        OpenExpressProtocol.LotteryInfo got = new OpenExpressProtocol.LotteryInfo();
        got.gift_num.set(3);
        box.lottery_info.add(got);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 156, box.toByteArray());
        idle(1000);
        ArrayList<View> lines = new ArrayList<>();
        room.findViewById(R.id.lv_chat_msg).findViewsWithText(lines, "获得 x3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, lines.size());
        assertTrue(((TextView) lines.get(0)).getText().toString().startsWith("Tester "));
    }
}
