package com.tencent.now.app.room.serivce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilive_grab_headline.GrabHeadlineProto;
import com.tencent.ilive_roomsvr_pushmsg.Roompushmsg;
import com.tencent.ilive_word.PublishChat;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.Finger;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.videoroom.LiveRoomTestStart;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.pb.ProtocalChatMsg;
import com.tencent.pbenterroom.EnterRoomEffect;
import com.tencent.platform_msg_push.SystemPushMsg;
import com.tencent.proto.NobilityDanmakuProto;
import com.tencent.room.R;
import com.tencent.wns.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Public chat in a room entered from its link: the bottom bar's chat button opens the input; each message sent
 * shows at once on the public screen under the user's own nick and goes to the chat server (0x7501/2, text in
 * UTF-16LE); an empty one is not sent; a message of another viewer that the server pushes (33) shows there too. The
 * noble danmaku picker lies right above the chat list, inside the window, also once the medal panel lifts the block.
 * A viewer's join (200) is one line there, a labelled one with its label; a gift scroll message (135) shows its words
 * in a strip. A noble line sent with a tier chosen leaves the room drawing, its chat list and input shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @After
    public void tearDown() throws Exception {
        LiveRoomTestStart.leave();
    }

    private static int sent() {
        int n = 0;
        for (Backend.Request r : Backend.requests()) {
            if (r.cmd == 0x7501 && r.subCmd == 2) {
                n++;
            }
        }
        return n;
    }

    private static List<String> screen(RoomActivity room) {
        ListView list = (ListView) room.findViewById(R.id.lv_chat_msg);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.msg_content_tw);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    private static void send(RoomActivity room, String text) throws Exception {
        ((EditText) room.findViewById(R.id.et_chat_input)).setText(text);
        room.findViewById(R.id.btn_send_chat_msg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the input sends half a second later
        LiveRoomTestStart.idle();
    }

    @Test
    public void messagesGoOutAndShowAndOthersMessagesArrive() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.bottomButton(room, "show_chat").performClick();
        LiveRoomTestStart.idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_bottom_input_block).getVisibility());
        // the opened input's row, its 发送, the chat list and the noble danmaku picker lie whole inside the window
        for (int id : new int[]{R.id.rl_bottom_input_block, R.id.btn_send_chat_msg, R.id.lv_chat_msg, R.id.nobility_danmaku_root}) {
            View v = room.findViewById(id);
            Rect seen = new Rect();
            assertTrue(v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.width() == v.getWidth());
        }
        pickerRightAboveList(room);

        send(room, "hello");
        send(room, "again");
        send(room, "");
        PagesTestApp.idleUntil(() -> sent() >= 2);
        assertEquals(2, sent());
        PublishChat.NewPublicChatReq out = new PublishChat.NewPublicChatReq();
        out.mergeFrom(Backend.lastRequest(0x7501, 2).body);
        assertEquals(LiveRoomTestStart.ROOM, out.rootid.get());
        assertEquals("again", new String(out.msg_content.msg_elements.get(0).text_elem.text.get().toByteArray(), "utf-16LE"));

        PublishChat.BroadCastMsg pushed = new PublishChat.BroadCastMsg();
        pushed.from_user.uid.set(42L);
        pushed.from_user.nick_name.set("bob");
        PublishChat.MsgElement element = new PublishChat.MsgElement();
        element.elem_type.set(1);
        element.text_elem.text.set(ByteStringMicro.copyFrom("hi there".getBytes("utf-16LE")));
        pushed.msg_content.msg_elements.add(element);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 33, pushed.toByteArray());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveRoomTestStart.idle();
        assertEquals(java.util.Arrays.asList("Tester: hello", "Tester: again", "bob: hi there"), screen(room));
        // each line on the public screen, sent or pushed, is one text line high: the name is in the line itself
        ListView list = (ListView) room.findViewById(R.id.lv_chat_msg);
        int lines = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView line = (TextView) row.findViewById(R.id.msg_content_tw);
            if (line == null) {
                continue;
            }
            lines++;
            assertEquals(1, line.getLineCount());
            assertEquals(line.getHeight(), row.getHeight());
            assertEquals(0, row.findViewById(R.id.msg_name_tw).getHeight());
        }
        assertEquals(3, lines);
        // a finger on the medal icon opens the medal panel and lifts the bottom block: the picker stays above the list
        LiveRoomTestStart.tap(room, room.findViewById(R.id.lrbb_medal_iv));
        assertTrue(room.findViewById(R.id.lrbb_pick_view).isShown());
        pickerRightAboveList(room);
    }

    /** The noble danmaku picker lies whole inside the window, right above the chat list. */
    private static void pickerRightAboveList(RoomActivity room) {
        View picker = room.findViewById(R.id.nobility_danmaku_root);
        int[] at = new int[2];
        int[] list = new int[2];
        picker.getLocationInWindow(at);
        room.findViewById(R.id.lv_chat_msg).getLocationInWindow(list);
        Rect seen = new Rect();
        assertTrue(picker.getHeight() > 0 && picker.getGlobalVisibleRect(seen) && seen.height() == picker.getHeight());
        assertEquals(list[1], at[1] + picker.getHeight());
    }

    /** A noble (silver) line sent: the room still draws whole, its chat list and input shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNobleLineSentLeavesTheRoomDrawn() throws Exception {
        NobilityDanmakuProto.QueryDanmakuNumRsp noble = new NobilityDanmakuProto.QueryDanmakuNumRsp();
        noble.num.set(3);
        noble.noble_level.set(20);
        RoomActivity room = LiveRoomTestStart.enter();
        Backend.queueReply(0x7624, 1, noble.toByteArray()); // the picker, opened, asks for the user's tier
        LiveRoomTestStart.bottomButton(room, "show_chat").performClick();
        LiveRoomTestStart.idle();
        Finger.tap(room.findViewById(R.id.silver_block));
        send(room, "贵族来了");
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x7624, 2) != null);
        View decor = room.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int id : new int[]{R.id.lv_chat_msg, R.id.rl_bottom_input_block}) {
            Finger.assertWhole(room.findViewById(id));
        }
    }

    @Test
    public void afterHomeAndBackAMessageStillGoesOutAndShows() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        LiveRoomTestStart.homeAndBack();
        LiveRoomTestStart.bottomButton(room, "show_chat").performClick();
        LiveRoomTestStart.idle();
        send(room, "back");
        PagesTestApp.idleUntil(() -> sent() >= 1);
        assertEquals(java.util.Arrays.asList("Tester: back"), screen(room));
    }

    /** The public screen's row whose line names the viewer. */
    private static View row(ListView list, String name) {
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.msg_content_tw);
            row = text != null && text.getText().toString().contains(name) ? list.getChildAt(i) : row;
        }
        return row;
    }

    /**
     * A viewer's join (push 200) is one line on the public screen, no empty label line under it; the gift scroll line
     * rests hidden, and a synthesized gift's message (push 135) shows its words in a strip over the room's top.
     */
    @Test
    public void aJoinIsOneLineAndAGiftScrollMessageShowsItsWords() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        View strip = room.findViewById(R.id.gift_scroll_msg_view);
        assertTrue(!strip.isShown());
        Roompushmsg.PushUserEnterRoom join = new Roompushmsg.PushUserEnterRoom();
        join.roomid.set(LiveRoomTestStart.SUB_ROOM);
        join.op.set(1);
        join.user_info.get().uin.set(556L);
        join.user_info.get().nick_name.set("alice");
        join.user_list.get().user_num.set(3);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 200, join.toByteArray());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveRoomTestStart.idle();
        ListView list = (ListView) room.findViewById(R.id.lv_chat_msg);
        View row = row(list, "alice");
        TextView line = (TextView) row.findViewById(R.id.msg_content_tw);
        assertEquals("alice 来了", line.getText().toString().trim());
        assertEquals(1, line.getLineCount());
        assertEquals(line.getHeight(), row.getHeight());
        // a join with a label (its enter effect carries the label element): its line shows, the label beside it
        EnterRoomEffect.Effect effect = new EnterRoomEffect.Effect();
        EnterRoomEffect.EffectElement label = new EnterRoomEffect.EffectElement();
        label.type.set(4);
        label.user_label_text_element.text.set("土豪");
        effect.elements.add(label);
        effect.label_elements.add(label);
        join.user_info.get().nick_name.set("carol");
        join.effects.set(ByteStringMicro.copyFrom(effect.toByteArray()));
        Backend.push(LiveRoomTestStart.SUB_ROOM, 200, join.toByteArray());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveRoomTestStart.idle();
        row = row(list, "carol");
        assertEquals("carol 来了", ((TextView) row.findViewById(R.id.msg_content_tw)).getText().toString().trim());
        TextView tag = (TextView) row.findViewById(R.id.msg_user_label_tv);
        assertTrue(tag.isShown() && "土豪".equals(tag.getText().toString()) && tag.getBottom() <= row.getHeight());

        GrabHeadlineProto.BroadcastPushMsg scroll = new GrabHeadlineProto.BroadcastPushMsg();
        scroll.msg_type.set(3);
        scroll.synthesize_gift_ext_info.get().msg.set("bob合成了火箭");
        Backend.push(LiveRoomTestStart.SUB_ROOM, 135, scroll.toByteArray());
        LiveRoomTestStart.idle();
        TextView words = (TextView) strip.findViewById(R.id.msgTv);
        Rect seen = new Rect();
        assertEquals("bob合成了火箭", words.getText().toString());
        assertTrue(words.getHeight() > 0 && words.getGlobalVisibleRect(seen) && seen.height() == words.getHeight());
        assertTrue(strip.getHeight() < 3 * words.getHeight());
    }

    /** A rolling-topic line (push 70) whose text holds a "/:ab:" that names no emoticon still shows its words. */
    @Test
    public void aTopicLineWithABadEmoticonStillShows() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        ProtocalChatMsg.MsgInfo info = new ProtocalChatMsg.MsgInfo();
        info.NewMsgBody.Text.str.set(ByteStringMicro.copyFromUtf8("hi/:ab:yo"));
        info.NewMsgBody.Text.setHasFlag(true);
        info.NewMsgBody.setHasFlag(true);
        ProtocalChatMsg.PublicChatMsgBroadcast topic = new ProtocalChatMsg.PublicChatMsgBroadcast();
        topic.Nick_Name.set(ByteStringMicro.copyFromUtf8("bob"));
        topic.Msg.set(ByteStringMicro.copyFrom(info.toByteArray()));
        byte[] body = topic.toByteArray();
        byte[] push = new byte[body.length + 2];
        push[0] = (byte) body.length; // the length first, low byte first
        push[1] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, push, 2, body.length);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 70, push);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveRoomTestStart.idle();
        assertEquals(java.util.Arrays.asList("bob: hiyo"), screen(room));
    }

    /**
     * A system notice (push 77) that has its picture but no words shows nothing and ends, so the next notice's
     * words show in the notice strip.
     */
    @Test
    public void aNoticeWithoutWordsLetsTheNextNoticeShow() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        Backend.push(LiveRoomTestStart.SUB_ROOM, 77, notice(null));
        LiveRoomTestStart.idle();
        Backend.push(LiveRoomTestStart.SUB_ROOM, 77, notice("今晚八点开播"));
        LiveRoomTestStart.idle();
        TextView words = (TextView) room.findViewById(R.id.falr_notify_smv).findViewById(R.id.notice_text);
        assertTrue(words.getText().toString(), words.getText().toString().startsWith("今晚八点开播"));
        assertTrue(words.isShown());
    }

    /** A notice with the bundled notice background and, unless null, these words. */
    private static byte[] notice(String text) {
        SystemPushMsg.SystemNotification notice = new SystemPushMsg.SystemNotification();
        if (text != null) {
            SystemPushMsg.Element words = new SystemPushMsg.Element();
            words.type.set(0);
            words.el_text.text.set(text);
            notice.elments.add(words);
        }
        SystemPushMsg.Element picture = new SystemPushMsg.Element();
        picture.type.set(1);
        picture.el_pic.downgrade.set("notice");
        notice.elments.add(picture);
        return notice.toByteArray();
    }

    /**
     * The room's recent lines (push 32) hold a line of a newer client: an element this app does not know (type 3),
     * then its text. The line shows its text, nothing of the unknown element.
     */
    @Test
    public void aRecentLineWithAnUnknownElementShowsItsText() throws Exception {
        RoomActivity room = LiveRoomTestStart.enter();
        java.io.ByteArrayOutputStream hummer = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream h = new java.io.DataOutputStream(hummer);
        h.writeBytes("MSG");
        h.write(1);
        h.write(new byte[12]); // service type, time, seq
        h.write(new byte[8]); // style: colour, size, flags, align, spacing
        h.writeShort(0); // no font name
        h.writeShort(0); // no TLVs
        h.write(3); // the unknown element, its 2-byte body
        h.writeShort(2);
        h.writeShort(0x0102);
        byte[] text = "hi".getBytes("utf-16LE");
        h.write(1); // the text element: field 1, the text
        h.writeShort(3 + text.length);
        h.write(1);
        h.writeShort(text.length);
        h.write(text);
        byte[] msg = hummer.toByteArray();
        java.nio.ByteBuffer list = java.nio.ByteBuffer.allocate(25 + msg.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        list.putInt(LiveRoomTestStart.SUB_ROOM).putShort((short) 1);
        list.putInt(42).put((byte) 3).put("bob".getBytes("utf-8")).put((byte) 0).putInt(0).putInt(7);
        list.order(java.nio.ByteOrder.BIG_ENDIAN).putShort((short) msg.length).put(msg);
        Backend.push(LiveRoomTestStart.SUB_ROOM, 32, list.array());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveRoomTestStart.idle();
        assertEquals(java.util.Arrays.asList("bob: hi"), screen(room));
    }
}
