package com.tencent.now.app.privatemessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.imwording.IMWording;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.userinfomation.userpage.ClientCenterActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.TabPlugin;
import com.tencent.nowod.R;
import com.tencent.pbgiftinfo.pbgiftinfo;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.pbtdian.pbtdian;
import com.tencent.qui.QQCustomDialog;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Sending in a chat: PMChatActivity for a friend; with the input empty the gift button shows and 发送 doesn't; typing
 * shows 发送; under the chat's messages the input strip and 发送 stay in the window, and the typed text goes out through the IM when a finger taps 发送,
 * the input empties and the chat, reloaded from the IM, shows the sent message as the user's own; the credit check
 * passed, so no no-permission line shows, and a friend with no VIP, level or noble data and no follow wording shows no
 * empty icons and no follow bar. A first message to Nina, sent from her page's 私信 while the main page's 消息 list is open,
 * gives her chat its row there, with the message and today's time. The title row is of usual height, the name set apart from 返回, 主页 (the friend's page) and 举报 separate taps of finger size. From a friend's page, the chat's face and gift buttons are 32 dp taps with the app's pictures, also after a finger on the input, the gift's keyboard picture too, and 发送 a finger-sized tap. Reporting the friend: a finger on 举报 opens the chat's report reasons (the bundled
 * offline package 2322) and a chosen reason goes out to the report service; its reasons and 取消 are rows of finger
 * height, and a finger on 取消 reports nothing. On 320x470 with the keyboard up, a sent message shows in the list. In the
 * chat's gift panel a pick leaves the cells in place, and a second gift picked by finger goes out by its 赠送; the
 * panel keeps the gifts listed earlier when the server answers its own ask with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PMChatSendJobTest {

    @Test
    public void aSentMessageGoesOutAndShows() throws Exception {
        PagesTestApp.startLoggedIn();
        // six messages from the friend already in the chat
        for (int i = 1; i <= 6; i++) {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText("note " + i);
            message.addElement(elem);
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "44", message);
        }
        Intent intent = new Intent().putExtra("friend_id", 44L);
        final PMChatActivity page = Robolectric.buildActivity(PMChatActivity.class, intent).setup().get();
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.content_edit_view) != null);
        final EditText input = (EditText) page.findViewById(R.id.content_edit_view);
        final ListView list = (ListView) page.findViewById(R.id.pm_chat_view);
        PagesTestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 6);

        // with the input empty the gift button shows, not 发送
        View send = page.findViewById(R.id.send_btn);
        assertFalse(send.isShown());
        assertTrue(page.findViewById(R.id.gift_btn).isShown());
        // typed text shows 发送; under the messages, the input strip (top to bottom) and 发送 are inside the window;
        // a finger tap on 发送 sends
        input.setText("hello friend");
        PagesTestApp.idleUntil(() -> send.isShown() && send.getHeight() > 0);
        View window = page.getWindow().getDecorView();
        View strip = page.findViewById(R.id.chat_bottom);
        int[] stripAt = new int[2], at = new int[2];
        strip.getLocationInWindow(stripAt);
        send.getLocationInWindow(at);
        assertTrue(stripAt[1] < window.getHeight() && stripAt[1] + strip.getHeight() <= window.getHeight());
        assertTrue(at[1] + send.getHeight() <= window.getHeight());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + send.getWidth() / 2f,
                    at[1] + send.getHeight() / 2f, 0));
        }
        PagesTestApp.idleUntil(() -> findSent(list.getAdapter()) != null && input.getText().length() == 0);

        PMTextMessage sent = findSent(list.getAdapter());
        assertTrue(sent.isRead());
        assertEquals(0, input.getText().length());
        // the credit check (24585/5) passed, its answer handled (the reason filled in): no no-permission line
        final TextView reason = (TextView) page.findViewById(R.id.nopermission_reason_tv);
        PagesTestApp.idleUntil(() -> reason.getText().length() > 0);
        assertFalse(reason.isShown());
        // a friend with no VIP, level or noble data and no follow wording: no empty icons, no follow bar
        for (int id : new int[] {R.id.iv_vip, R.id.iv_user_level, R.id.ic_user_nobility, R.id.follow_btn}) {
            assertFalse(page.findViewById(id).isShown());
        }
    }

    @Test
    public void aReportReasonChosenInTheChatIsSent() throws Exception {
        PagesTestApp.startLoggedIn();
        final PMChatActivity page = Robolectric.buildActivity(PMChatActivity.class,
                new Intent().putExtra("friend_id", 44L)).setup().get();
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.chat_title_report) != null
                && page.findViewById(R.id.chat_title_report).getHeight() > 0);
        // the title row: of usual height; the name set apart from 返回; 主页 and 举报 separate taps of finger size
        float dp = page.getResources().getDisplayMetrics().density;
        Rect back = new Rect(), name = new Rect(), settings = new Rect(), report = new Rect();
        assertTrue(page.findViewById(R.id.pm_back).getGlobalVisibleRect(back));
        assertTrue(page.findViewById(R.id.chat_title_name).getGlobalVisibleRect(name));
        assertTrue(page.findViewById(R.id.chat_title_right).getGlobalVisibleRect(settings));
        assertTrue(page.findViewById(R.id.chat_title_report).getGlobalVisibleRect(report));
        assertTrue(((View) page.findViewById(R.id.pm_back).getParent()).getHeight() >= 48 * dp);
        assertTrue(back + " " + name, name.left >= back.right + 4 * dp);
        assertTrue(settings + " " + report, report.left >= settings.right + 4 * dp);
        for (Rect r : new Rect[] {settings, report}) {
            assertTrue(r.toString(), r.width() >= 40 * dp && r.height() >= 40 * dp);
        }
        // the button that opens the friend's page says so
        assertEquals("主页", ((TextView) page.findViewById(R.id.chat_title_right)).getText().toString());
        tap(page, page.findViewById(R.id.chat_title_report));
        PagesTestApp.idleUntil(() -> page.getFragmentManager().findFragmentByTag("sliding_dialog") != null);
        DialogFragment menu = (DialogFragment) page.getFragmentManager().findFragmentByTag("sliding_dialog");
        ArrayList<View> reasons = new ArrayList<>();
        menu.getDialog().getWindow().getDecorView().findViewsWithText(reasons, "骚扰谩骂", View.FIND_VIEWS_WITH_TEXT);
        View row = reasons.get(0);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        PagesTestApp.idleUntil(() -> page.getString(R.string.pm_chat_report_success).equals(ShadowToast.getTextOfLatestToast()));

        ILiveApp.ReportReq sent = new ILiveApp.ReportReq();
        sent.mergeFrom(Backend.requests().stream().filter(r -> "ilive.commproxy.noauth.report".equals(r.serviceCmd))
                .findFirst().get().body);
        assertEquals(44L, sent.reportee_uin.get());
        assertEquals("骚扰谩骂", sent.text.get());
    }

    /** The chat's report menu: each reason and 取消 a separate row of finger height (48 dp); a finger on 取消, 44 dp
     * above its lower edge (inside a finger's height of it), closes the menu and reports nothing. */
    @Test
    public void aFingerOnCancelInTheReportMenuReportsNothing() throws Exception {
        PagesTestApp.startLoggedIn();
        final PMChatActivity page = Robolectric.buildActivity(PMChatActivity.class,
                new Intent().putExtra("friend_id", 4472L)).setup().get();
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.chat_title_report) != null
                && page.findViewById(R.id.chat_title_report).getHeight() > 0);
        tap(page, page.findViewById(R.id.chat_title_report));
        PagesTestApp.idleUntil(() -> page.getFragmentManager().findFragmentByTag("sliding_dialog") != null);
        DialogFragment menu = (DialogFragment) page.getFragmentManager().findFragmentByTag("sliding_dialog");
        View window = menu.getDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        window.findViewsWithText(found, "骚扰谩骂", View.FIND_VIEWS_WITH_TEXT);
        window.findViewsWithText(found, page.getString(R.string.cancel), View.FIND_VIEWS_WITH_TEXT);
        ListView reasons = (ListView) found.get(0).getParent();
        View cancel = found.get(1);
        ArrayList<Rect> rows = new ArrayList<>();
        for (int i = 0; i < reasons.getChildCount(); i++) {
            rows.add(new Rect());
            reasons.getChildAt(i).getGlobalVisibleRect(rows.get(i));
        }
        Rect cancelAt = new Rect();
        cancel.getGlobalVisibleRect(cancelAt);
        rows.add(cancelAt);
        float dp = page.getResources().getDisplayMetrics().density;
        assertTrue(rows.size() > 2);
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(rows.get(i).toString(), rows.get(i).height() >= 48 * dp);
            assertTrue(rows.get(i) + " " + rows, i == 0 || rows.get(i).top >= rows.get(i - 1).bottom);
        }
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + cancel.getWidth() / 2f,
                    at[1] + cancel.getHeight() - 44 * dp, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PagesTestApp.idleUntil(() -> page.getFragmentManager().findFragmentByTag("sliding_dialog") == null);
        assertNull(page.getFragmentManager().findFragmentByTag("sliding_dialog"));
        assertFalse(Backend.requests().stream().anyMatch(r -> "ilive.commproxy.noauth.report".equals(r.serviceCmd)));
    }

    /** On 320x470, a chat longer than the window: a finger on the input raises the keyboard, the window resized by
     * the platform to the 216 dp above it; a message sent by finger then shows whole inside the list's visible part. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aMessageSentWithTheKeyboardUpShows() throws Exception {
        PagesTestApp.startLoggedIn();
        for (int i = 1; i <= 12; i++) {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText("line " + i);
            message.addElement(elem);
            TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "4471", message);
        }
        final PMChatActivity page = Robolectric.buildActivity(PMChatActivity.class,
                new Intent().putExtra("friend_id", 4471L)).setup().get();
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.pm_chat_view) != null);
        final ListView list = (ListView) page.findViewById(R.id.pm_chat_view);
        PagesTestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 12);
        // the platform's keyboard, 216 dp: shown on the app's call, the window resized to the part of the screen above it
        float dp = page.getResources().getDisplayMetrics().density;
        Configuration screen = page.getResources().getConfiguration();
        shadowOf((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(
                shown -> {
                    ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "w" + screen.screenWidthDp + "dp-h"
                            + (screen.screenHeightDp - (shown ? 216 : 0)) + "dp");
                    ((ShadowViewRootImpl) Shadow.extract(page.getWindow().getDecorView().getParent())).callDispatchResized();
                });
        EditText input = (EditText) page.findViewById(R.id.content_edit_view);
        tap(page, input);
        PagesTestApp.idleUntil(() -> page.getWindow().getDecorView().getHeight() <= (screen.screenHeightDp - 216) * dp);
        assertTrue(page.getWindow().getDecorView().getHeight() <= (screen.screenHeightDp - 216) * dp);
        input.setText("keyboard up");
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.send_btn).isShown() && page.findViewById(R.id.send_btn).getHeight() > 0);
        tap(page, page.findViewById(R.id.send_btn));

        PagesTestApp.idleUntil(() -> rowOf(list, "keyboard up") != null);
        View row = rowOf(list, "keyboard up");
        assertNotNull("the sent message's row is on screen", row);
        Rect seen = new Rect(), shown = new Rect();
        assertTrue(list.getGlobalVisibleRect(seen) && row.getGlobalVisibleRect(shown));
        assertTrue(seen + " " + shown, seen.contains(shown) && shown.height() == row.getHeight() && shown.height() > 0);
    }

    /** The 消息 tab open on the main page; Nina (followed) has no chat yet. From her page, 私信 and a first message by
     * finger: back on the 消息 list her chat has its row, with that message and its time of today. */
    @Test
    public void aFirstMessageGivesTheChatItsRowInTheMessageList() throws Exception {
        PagesTestApp.startLoggedIn();
        IMWording.CheckFocusAndPayRsp focus = new IMWording.CheckFocusAndPayRsp();
        focus.focus_list.add(61L);
        for (int i = 0; i < 4; i++) {
            Backend.queueReply(0x4021, 4, focus.toByteArray());
        }
        TabPlugin.setFirstLoginFlag(false);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        tap(main, main.findViewById(R.id.home_tab_message));
        PagesTestApp.idleUntil(() -> main.findViewById(R.id.pm_recent_list) != null && Backend.lastRequest(0x4021, 4) != null);
        final ListView chats = (ListView) main.findViewById(R.id.pm_recent_list);

        // her page, on Wi-Fi (its info part loads only with a network), looked at a moment
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the type name a device gives Wi-Fi
        shadowOf((ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ClientCenterActivity nina = Robolectric.buildActivity(ClientCenterActivity.class,
                new Intent().putExtra("uin", 61L)).setup().get();
        PagesTestApp.idleUntil(() -> false);
        tap(nina, nina.findViewById(R.id.nest_scroll_header_pm));
        final PMChatActivity chat = PagesTestApp.next(PMChatActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.content_edit_view) != null);
        ((EditText) chat.findViewById(R.id.content_edit_view)).setText("hi Nina");
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.send_btn).isShown() && chat.findViewById(R.id.send_btn).getHeight() > 0);
        tap(chat, chat.findViewById(R.id.send_btn));

        PagesTestApp.idleUntil(() -> rowOf(chats, 61L) != null && "hi Nina".equals(text(rowOf(chats, 61L), R.id.brief_context)));
        assertNotNull("Nina's row", rowOf(chats, 61L));
        assertEquals("hi Nina", text(rowOf(chats, 61L), R.id.brief_context));
        assertTrue(text(rowOf(chats, 61L), R.id.time_stamp), text(rowOf(chats, 61L), R.id.time_stamp).matches("\\d\\d:\\d\\d"));
    }

    /** Mia's chat from her page's 私信: the face and gift buttons are 32 dp taps inside the window with the app's own pictures,
     * also after a finger on the input; a finger on the face opens the faces, on the gift button shows the keyboard picture at that size; 发送 a finger-sized tap. */
    @Test
    public void theChatsFaceGiftAndSendAreFingerSized() throws Exception {
        PagesTestApp.startLoggedIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        ClientCenterActivity mia = Robolectric.buildActivity(ClientCenterActivity.class,
                new Intent().putExtra("uin", 6705L)).setup().get();
        PagesTestApp.idleUntil(() -> false);
        tap(mia, mia.findViewById(R.id.nest_scroll_header_pm));
        final PMChatActivity chat = PagesTestApp.next(PMChatActivity.class).setup().get();
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.content_edit_view) != null && chat.findViewById(R.id.content_edit_view).getHeight() > 0);
        float dp = chat.getResources().getDisplayMetrics().density;
        ImageView face = (ImageView) chat.findViewById(R.id.system_face), gift = (ImageView) chat.findViewById(R.id.gift_btn);
        assertEquals(R.drawable.pm_chat_gift, shadowOf(gift.getDrawable()).getCreatedFromResId());
        tap(chat, chat.findViewById(R.id.content_edit_view));
        assertEquals(R.drawable.pm_chat_face, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertFingerSized(chat, face, 32 * dp);
        tap(chat, face);
        PagesTestApp.idleUntil(() -> ((ViewGroup) chat.findViewById(R.id.chatting_face_container)).getChildCount() > 0);
        assertTrue(((ViewGroup) chat.findViewById(R.id.chatting_face_container)).getChildCount() > 0);
        tap(chat, gift);
        PagesTestApp.idleUntil(() -> shadowOf(gift.getDrawable()).getCreatedFromResId() == R.drawable.pm_chat_keyboard);
        assertEquals(R.drawable.pm_chat_keyboard, shadowOf(gift.getDrawable()).getCreatedFromResId());
        assertFingerSized(chat, gift, 32 * dp);
        ((EditText) chat.findViewById(R.id.content_edit_view)).setText("hi Mia");
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.send_btn).isShown() && chat.findViewById(R.id.send_btn).getHeight() > 0);
        assertFingerSized(chat, chat.findViewById(R.id.send_btn), 40 * dp);
    }

    /** In a chat on 320x470 and on 360x740, the gift button by finger opens the gift panel at the chat's bottom: its
     * tabs, both cell rows, the balance and 充值 (showing its word) whole in the window, the messages above it; with the
     * server's balance of 500, a pick leaves the cells where they were, and a second gift picked by finger and 赠送 send it
     * to the friend (0x4006/1); a long press on a top-row gift shows the number bar whole in the panel, whose first number
     * sends ten; with the tips closed, that newest message lies whole above the open panel. */
    @Test
    public void theGiftPanelLiesInTheWindowAndSendsAPickedGift() throws Exception {
        PagesTestApp.startLoggedIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        for (long friend : new long[] {4473L, 4474L}) {
            RuntimeEnvironment.setQualifiers(friend == 4473L ? "w320dp-h470dp" : "w360dp-h740dp");
            pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
            tab.tab_type.set(1);
            for (int i = 0; i < 5; i++) {
                pbgiftinfo.GiftInfoRsp g = new pbgiftinfo.GiftInfoRsp();
                g.gift_id.set(70 + i);
                g.gift_name.set(ByteStringMicro.copyFromUtf8("玫瑰"));
                g.price.set(10);
                g.gift_type.set(101);
                tab.gift_info_list.add(g);
            }
            pbgiftinfo.PersonGiftListNewRsp gifts = new pbgiftinfo.PersonGiftListNewRsp();
            gifts.gift_info_list.add(tab);
            for (int i = 0; i < 2; i++) { // the chat's gift messages, the panel
                Backend.queueReply(0x4008, 119, gifts.toByteArray());
            }
            pbtdian.GetBalanceRsp balance = new pbtdian.GetBalanceRsp();
            balance.u64_balance.set(500L);
            for (int i = 0; i < 6; i++) {
                Backend.queueReply(1025, 1, balance.toByteArray());
            }
            pbpaygiftsvr.GivePayOverRsp over = new pbpaygiftsvr.GivePayOverRsp(); // each send's end, 300 ms on
            over.balance.set(490L);
            for (int i = 0; i < 3; i++) {
                Backend.queueReply(0x4006, 0x10, over.toByteArray());
            }
            final PMChatActivity chat = Robolectric.buildActivity(PMChatActivity.class,
                    new Intent().putExtra("friend_id", friend)).setup().get();
            PagesTestApp.idleUntil(() -> chat.findViewById(R.id.gift_btn) != null && chat.findViewById(R.id.gift_btn).getHeight() > 0);
            tap(chat, chat.findViewById(R.id.gift_btn));
            PagesTestApp.idleUntil(() -> chat.findViewById(R.id.gift_info_container4) != null
                    && chat.findViewById(R.id.gift_info_container4).isShown() && chat.findViewById(R.id.left_balance).getHeight() > 0);
            assertEquals("充值", ((TextView) chat.findViewById(R.id.charge)).getText().toString());
            for (int id : new int[] {R.id.gift_classify, R.id.gift_info_container1, R.id.gift_info_container4, R.id.left_balance, R.id.charge}) {
                assertFingerSized(chat, chat.findViewById(id), 1);
            }
            assertTrue(chat.findViewById(R.id.pm_chat_view).getHeight() > 0);
            View second = chat.findViewById(R.id.gift_info_container1);
            int[] before = new int[2], after = new int[2];
            second.getLocationInWindow(before);
            tap(chat, chat.findViewById(R.id.gift_info_container));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            second.getLocationInWindow(after);
            assertEquals(before[1], after[1]); // a pick leaves the cells where they were
            tap(chat, second);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ArrayList<View> found = new ArrayList<>();
            chat.getWindow().getDecorView().findViewsWithText(found, "赠送", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> !v.isShown());
            View send = found.get(0);
            assertFingerSized(chat, send, 1);
            tap(chat, send);
            pbpaygiftsvr.GivePayGiftReq sent = new pbpaygiftsvr.GivePayGiftReq();
            PagesTestApp.idleUntil(() -> Backend.lastRequest(0x4006, 1) != null
                    && sent.mergeFrom(Backend.lastRequest(0x4006, 1).body).uin.get() == friend);
            assertEquals(friend, sent.uin.get());
            assertEquals(71, sent.gift_id.get());

            // a long press on a top-row gift shows the number bar whole in the panel; a finger on its first number, 10,
            // and on the question's 确定 sends ten
            View third = chat.findViewById(R.id.gift_info_container2), numbers = chat.findViewById(R.id.ll_num_container);
            int[] at = new int[2];
            third.getLocationInWindow(at);
            long t = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                chat.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                        at[0] + third.getWidth() / 2f, at[1] + third.getHeight() / 2f, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Rect bar = new Rect(), panel = new Rect();
            chat.findViewById(R.id.pmb_container).getGlobalVisibleRect(panel);
            assertTrue(numbers.getGlobalVisibleRect(bar) && bar.height() == numbers.getHeight() && panel.contains(bar));
            assertEquals("10", ((TextView) chat.findViewById(R.id.lcgl_tv_1)).getText().toString());
            tap(chat, chat.findViewById(R.id.lcgl_click1_ll));
            Dialog ask = ShadowDialog.getLatestDialog();
            tap(ask.getWindow().getDecorView(), ((QQCustomDialog) ask).getRightButton());
            pbpaygiftsvr.GivePayGiftReq ten = new pbpaygiftsvr.GivePayGiftReq();
            PagesTestApp.idleUntil(() -> ten.mergeFrom(Backend.lastRequest(0x4006, 1).body).gift_num.get() == 10);
            assertEquals(72, ten.gift_id.get());
            assertEquals(10, ten.gift_num.get());

            // with the tips closed by finger, its message, the newest, lies whole above the open panel
            tap(chat, chat.findViewById(R.id.fraud_close));
            ListView list = chat.findViewById(R.id.pm_chat_view);
            PagesTestApp.idleUntil(() -> rowOf(list, "[新礼物]送出10个玫瑰") != null);
            View newest = rowOf(list, "[新礼物]送出10个玫瑰");
            Rect seen = new Rect();
            assertTrue(newest.getGlobalVisibleRect(seen) && seen.height() == newest.getHeight() && seen.bottom <= panel.top);
        }
    }

    /** In a chat whose gifts the server listed once, the gift panel by finger keeps showing them when the server
     * answers the panel's own ask with an error. */
    @Test
    public void theGiftPanelKeepsTheListedGiftsWhenTheServerAnswersWithAnError() throws Exception {
        PagesTestApp.startLoggedIn();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        pbgiftinfo.TabAndGiftInfo tab = new pbgiftinfo.TabAndGiftInfo();
        tab.tab_type.set(1);
        for (int i = 0; i < 5; i++) {
            pbgiftinfo.GiftInfoRsp g = new pbgiftinfo.GiftInfoRsp();
            g.gift_id.set(70 + i);
            g.gift_name.set(ByteStringMicro.copyFromUtf8("玫瑰"));
            g.price.set(10);
            g.gift_type.set(101);
            tab.gift_info_list.add(g);
        }
        pbgiftinfo.PersonGiftListNewRsp gifts = new pbgiftinfo.PersonGiftListNewRsp();
        gifts.gift_info_list.add(tab);
        Backend.queueReply(0x4008, 119, gifts.toByteArray()); // the chat's gift messages
        pbgiftinfo.PersonGiftListNewRsp failed = new pbgiftinfo.PersonGiftListNewRsp();
        failed.retsult.set(1);
        Backend.queueReply(0x4008, 119, failed.toByteArray()); // the panel
        pbtdian.GetBalanceRsp balance = new pbtdian.GetBalanceRsp();
        balance.u64_balance.set(500L);
        for (int i = 0; i < 6; i++) {
            Backend.queueReply(1025, 1, balance.toByteArray());
        }
        final PMChatActivity chat = Robolectric.buildActivity(PMChatActivity.class,
                new Intent().putExtra("friend_id", 4475L)).setup().get();
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.gift_btn) != null && chat.findViewById(R.id.gift_btn).getHeight() > 0);
        tap(chat, chat.findViewById(R.id.gift_btn));
        PagesTestApp.idleUntil(() -> chat.findViewById(R.id.gift_info_container4) != null
                && chat.findViewById(R.id.gift_info_container4).isShown() && chat.findViewById(R.id.left_balance).getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View fifth = chat.findViewById(R.id.gift_info_container4);
        assertNotNull(fifth);
        assertTrue(fifth.isShown());
    }

    /** The view lies whole inside the window, at least size wide and high. */
    private static void assertFingerSized(Activity screen, View view, float size) {
        Rect r = new Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        assertTrue(r.toString(), r.width() >= size && r.height() >= size && r.width() == view.getWidth()
                && r.height() == view.getHeight() && r.bottom <= screen.getWindow().getDecorView().getHeight());
    }

    /** A finger tap: down and up through the window at the view's on-screen centre. */
    private static void tap(Activity screen, View view) {
        tap(screen.getWindow().getDecorView(), view);
    }

    /** A finger tap through the given window (a screen's or a dialog's) at the view's centre. */
    private static void tap(View window, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The shown row of the chat list holding the text message. */
    private static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            if (item instanceof PMTextMessage && text.equals(((PMTextMessage) item).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PMTextMessage findSent(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PMTextMessage && "hello friend".equals(((PMTextMessage) item).getText())) {
                return (PMTextMessage) item;
            }
        }
        return null;
    }
}
