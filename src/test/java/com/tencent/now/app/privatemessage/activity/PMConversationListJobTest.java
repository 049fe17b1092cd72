package com.tencent.now.app.privatemessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.imwording.IMWording;
import com.tencent.now.app.PagesTestApp;
import com.tencent.nowod.R;
import com.tencent.wns.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The conversation list: PMMainActivity lists the chats the IM holds; the server's follow check puts a followed
 * friend's chat at the top of the list (the unfollowed ones go under one summary row after it), its nick comes from the user info request, the last message under it; a row opens
 * the chat.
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
        Backend.queueReply(0x4021, 4, focus.toByteArray());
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

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PMChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(43L, next.getLongExtra("friend_id", 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
