package com.tencent.now.app.privatemessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.imwording.IMWording;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The conversation list: PMMainActivity lists the chats the IM holds; the server's follow check puts a followed
 * friend's chat at the top of the list (the unfollowed ones go under one summary row after it, which opens their
 * own list, a paid chat marked), its nick comes from the user info request, the last message under it, its time beside
 * the nick; a row opens the chat. Six notices: a finger tap on the notice row opens the notice screen, its title bar
 * (back, 通知, 清空) at the top inside the window, the notices under it in rows like the chats'.
 */
@RunWith(RobolectricTestRunner.class)
public class PMConversationListJobTest {

    @Test
    public void theListShowsTheChatsAndARowOpensItsChat() throws Exception {
        PagesTestApp.startLoggedIn();
        TIMMessage message = new TIMMessage();
        TIMTextElem hi = new TIMTextElem();
        hi.setText("hi there");
        message.addElement(hi);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "43", message);
        IMWording.CheckFocusAndPayRsp focus = new IMWording.CheckFocusAndPayRsp();
        focus.focus_list.add(43L);
        // the message's arrival refreshes the list too
        for (int i = 0; i < 2; i++) {
            Backend.queueReply(0x4021, 4, focus.toByteArray());
        }
        IMWording.BatchGetPMUserInfoRsp users = new IMWording.BatchGetPMUserInfoRsp();
        IMWording.PMUserInfo alice = new IMWording.PMUserInfo();
        alice.uid.set(43L);
        alice.nick_name.set("Alice");
        users.user_info.add(alice);
        for (int i = 0; i < 6; i++) {
            Backend.queueReply(0x4021, 3, users.toByteArray());
        }

        final PMMainActivity page = Robolectric.buildActivity(PMMainActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> list.getChildCount() > 0
                && "Alice".equals(text(list.getChildAt(0), R.id.nick_name))
                && "hi there".equals(text(list.getChildAt(0), R.id.brief_context)));

        assertEquals("Alice", text(list.getChildAt(0), R.id.nick_name));
        assertEquals("hi there", text(list.getChildAt(0), R.id.brief_context));
        IMWording.CheckFocusAndPayReq check = new IMWording.CheckFocusAndPayReq();
        check.mergeFrom(Backend.lastRequest(0x4021, 4).body);
        assertTrue(check.friend_list.get().contains(43L));
        // the row: the time of the message that just came (today's), the avatar with a size on the left, name and
        // time on one line, the message under them, the unread count right of the name
        View row = list.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(row, R.id.time_stamp), text(row, R.id.time_stamp).matches("\\d\\d:\\d\\d"));
        Rect avatar = rect(row, R.id.header_icon), nick = rect(row, R.id.nick_name), time = rect(row, R.id.time_stamp);
        Rect brief = rect(row, R.id.brief_context), unread = rect(row, R.id.unread_count);
        assertTrue(avatar.width() == avatar.height() && avatar.height() > nick.height() && avatar.right <= nick.left);
        assertEquals(nick.top, time.top);
        assertTrue(time.left >= nick.right && brief.top >= nick.bottom && unread.left >= nick.right);
        assertEquals("1", text(row, R.id.unread_count));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PMChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(43L, next.getLongExtra("friend_id", 0));
    }

    @Test
    public void unfollowedChatsGoUnderTheSummaryRowAndShowThePayMark() throws Exception {
        PagesTestApp.startLoggedIn();
        TIMMessage message = new TIMMessage();
        TIMTextElem yo = new TIMTextElem();
        yo.setText("yo");
        message.addElement(yo);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "45", message);
        IMWording.CheckFocusAndPayRsp check = new IMWording.CheckFocusAndPayRsp();
        check.pay_list.add(45L);
        for (int i = 0; i < 2; i++) {
            Backend.queueReply(0x4021, 4, check.toByteArray());
        }
        IMWording.BatchGetPMUserInfoRsp users = new IMWording.BatchGetPMUserInfoRsp();
        IMWording.PMUserInfo carl = new IMWording.PMUserInfo();
        carl.uid.set(45L);
        carl.nick_name.set("Carl");
        users.user_info.add(carl);
        // each shown row asks for its user, the other tests' chats (kept by the IM stand-in) too
        for (int i = 0; i < 30; i++) {
            Backend.queueReply(0x4021, 3, users.toByteArray());
        }

        PMMainActivity page = Robolectric.buildActivity(PMMainActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> list.getChildCount() > 0);
        View summary = list.getChildAt(list.getChildCount() - 1);
        list.performItemClick(summary, list.getChildCount() - 1, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("isFocused", true));

        PMMainActivity unfollowed = Robolectric.buildActivity(PMMainActivity.class, next).setup().get();
        final ListView rows = (ListView) unfollowed.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> rows.getChildCount() > 0);
        // the other tests' chats, kept by the IM stand-in, may lie above Carl's: a finger scrolls down to it
        View win = unfollowed.getWindow().getDecorView();
        for (int drag = 0; drag < 5 && rowOf(rows, 45L) == null; drag++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                win.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        win.getWidth() / 2f, win.getHeight() * (0.9f - 0.7f * i / 20), 0));
            }
            win.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, win.getWidth() / 2f, win.getHeight() * 0.2f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        PagesTestApp.idleUntil(() -> rowOf(rows, 45L) != null && "Carl".equals(text(rowOf(rows, 45L), R.id.nick_name)));
        TextView nick = (TextView) rowOf(rows, 45L).findViewById(R.id.nick_name);
        assertEquals("Carl", nick.getText().toString());
        assertNotNull(nick.getCompoundDrawables()[2]);
    }

    /** The list is open (its follow check made) when Hal, a followed friend, first writes: his chat is asked about and
     * gets its own row; his second message then shows in it, with its time. */
    @Test
    public void aFriendsNewMessagesShowInHisOwnRow() throws Exception {
        PagesTestApp.startLoggedIn();
        PMMainActivity page = Robolectric.buildActivity(PMMainActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x4021, 4) != null);
        IMWording.CheckFocusAndPayRsp focus = new IMWording.CheckFocusAndPayRsp();
        focus.focus_list.add(46L);
        Backend.queueReply(0x4021, 4, focus.toByteArray());
        hal("first from Hal", System.currentTimeMillis() / 1000 - 2 * 86400);
        PagesTestApp.idleUntil(() -> rowOf(list, 46L) != null && text(rowOf(list, 46L), R.id.brief_context).length() > 0);
        assertNotNull("Hal's own row", rowOf(list, 46L));
        assertEquals("first from Hal", text(rowOf(list, 46L), R.id.brief_context));

        hal("second from Hal", System.currentTimeMillis() / 1000);
        PagesTestApp.idleUntil(() -> "second from Hal".equals(text(rowOf(list, 46L), R.id.brief_context)));
        assertEquals("second from Hal", text(rowOf(list, 46L), R.id.brief_context));
        assertTrue(text(rowOf(list, 46L), R.id.time_stamp).matches("\\d\\d:\\d\\d"));
    }

    /** The list is open when Ivy, a followed friend, sends a gift: her row tells of it as one received. */
    @Test
    public void aFriendsGiftShowsAsReceivedInHerRow() throws Exception {
        PagesTestApp.startLoggedIn();
        PMMainActivity page = Robolectric.buildActivity(PMMainActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> Backend.lastRequest(0x4021, 4) != null);
        IMWording.CheckFocusAndPayRsp focus = new IMWording.CheckFocusAndPayRsp();
        focus.focus_list.add(51L);
        Backend.queueReply(0x4021, 4, focus.toByteArray());
        TIMCustomElem gift = new TIMCustomElem();
        gift.setData(("{\"type\":13,\"content\":{\"gift_id\":71,\"gift_name\":\"玫瑰\",\"gift_num\":2,"
                + "\"sender_uid\":51,\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}").getBytes("utf-8"));
        TIMMessage message = new TIMMessage();
        message.addElement(gift);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "51", message);
        PagesTestApp.idleUntil(() -> rowOf(list, 51L) != null && text(rowOf(list, 51L), R.id.brief_context).length() > 0);
        assertEquals("[新礼物]收到2个玫瑰", text(rowOf(list, 51L), R.id.brief_context));
    }

    private static void hal(String words, long time) {
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(words);
        message.addElement(text);
        message.setTimestamp(time);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "46", message);
    }

    @Test
    public void theNoticeScreenHasItsTitleBarOverItsRows() throws Exception {
        PagesTestApp.startLoggedIn();
        for (int i = 0; i < 6; i++) {
            TIMCustomElem notice = new TIMCustomElem();
            notice.setData(("{\"type\":1,\"content\":{\"notifyType\":2,\"nick\":\"Ann\",\"comment\":\"nice\","
                    + "\"sender_uid\":42,\"timestamp\":" + System.currentTimeMillis() / 1000 + "}}").getBytes("utf-8"));
            TIMMessage message = new TIMMessage();
            message.addElement(notice);
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "3247446671", message);
        }
        PMMainActivity page = Robolectric.buildActivity(PMMainActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.pm_recent_list);
        PagesTestApp.idleUntil(() -> rowOf(list, 3247446671L) != null);
        View noticeRow = rowOf(list, 3247446671L);
        int[] at = new int[2];
        noticeRow.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + noticeRow.getWidth() / 2f, at[1] + noticeRow.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PMChatActivity notices = PagesTestApp.next(PMChatActivity.class).setup().get();
        final ListView rows = (ListView) notices.findViewById(R.id.listview);
        PagesTestApp.idleUntil(() -> rows.getChildCount() > rows.getHeaderViewsCount());
        View win = notices.getWindow().getDecorView();
        Rect back = rect(win, R.id.pm_back), title = rect(win, R.id.message_title_name), clear = rect(win, R.id.message_title_right);
        assertEquals("通知", text(win, R.id.message_title_name));
        assertEquals("清空", text(win, R.id.message_title_right));
        for (Rect r : new Rect[] {back, title, clear}) {
            assertTrue(r.toString(), r.height() > 0 && r.bottom <= rect(win, R.id.listview).top);
        }
        assertEquals(win.findViewById(R.id.message_title_right).getHeight(), clear.height());
        assertTrue(back.right <= title.left && title.right <= clear.left);
        // a notice: the avatar with a size on the left, the nick and its time on one line
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        Rect avatar = rect(row, R.id.avatar), nick = rect(row, R.id.nick_name), date = rect(row, R.id.date);
        assertEquals("Ann", text(row, R.id.nick_name));
        assertTrue(avatar + " " + nick, avatar.width() == avatar.height() && avatar.height() > nick.height() && avatar.right <= nick.left);
        assertTrue(nick + " " + date, nick.top == date.top && date.left >= nick.right && row.getHeight() < win.getHeight() / 4);
    }

    /** The shown row of the chat with uid (the IM stand-in keeps other tests' chats too). */
    private static View rowOf(ListView list, long uid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((PMRecentContent) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getUserId() == uid) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Rect rect(View row, int id) {
        Rect rect = new Rect();
        row.findViewById(id).getGlobalVisibleRect(rect);
        return rect;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
