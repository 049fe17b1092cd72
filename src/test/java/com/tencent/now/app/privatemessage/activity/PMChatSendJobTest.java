package com.tencent.now.app.privatemessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Sending in a chat: PMChatActivity for a friend; with the input empty the gift button shows and 发送 doesn't; typing
 * shows 发送; under the chat's messages the input strip and 发送 stay in the window, and the typed text goes out through the IM when a finger taps 发送,
 * the input empties and the chat, reloaded from the IM, shows the sent message as the user's own; the credit check
 * passed, so no no-permission line shows, and a friend with no VIP, level or noble data and no follow wording shows no
 * empty icons and no follow bar. Reporting the friend: 举报 opens the chat's report reasons (the bundled
 * offline package 2322) and a chosen reason goes out to the report service.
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
        PagesTestApp.idleUntil(() -> page.findViewById(R.id.chat_title_report) != null);
        page.findViewById(R.id.chat_title_report).performClick();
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
