package com.tencent.now.app.room.serivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.ViewFlipper;

import com.tencent.ilive_grab_headline.GrabHeadlineProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.GiftDialog;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.ilive_anchor_hour_rank;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Gifts in a room entered from its link: the bottom bar's gift button opens the gift panel, which lists the gifts of
 * the gift-list reply (0x4008/119) with their prices; picking one and sending it with a balance of 0 (the billing
 * stand-in answers unpaid) sends nothing and tells the user to recharge, and so does a count preset of the gift's
 * amount panel, and so does an own count typed in the panel's 其他 dialog (its send word, hint and number
 * keyboard shown); another viewer's gift that the server pushes (48) shows in the room. The room stays open with the
 * headline reply (1340/3), an hour-rank push (97) with a gap and a gift the server sent for the user (48), and shows
 * the headline bar, the hour rank's gap line and the gift's chat line.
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
        told.dismiss();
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
}
