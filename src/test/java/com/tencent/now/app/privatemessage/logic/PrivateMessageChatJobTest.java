package com.tencent.now.app.privatemessage.logic;

import static org.junit.Assert.assertEquals;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: the chat page asks the message provider for the last messages with a friend; they come
 * from the IM (through the LCS service) and reach the page as PMChatData, custom messages as the
 * kinds the chat shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageChatJobTest {

    @Test
    public void aChatsMessagesComeFromTheIm() throws Exception {
        PagesTestApp.startLoggedIn();
        TIMMessage text = new TIMMessage();
        TIMTextElem hi = new TIMTextElem();
        hi.setText("hi");
        text.addElement(hi);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "42", text);
        TIMMessage warn = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData("{\"type\":7,\"content\":{\"text\":\"pay me\",\"warning\":\"beware of fraud\"}}".getBytes("utf-8"));
        warn.addElement(custom);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "42", warn);

        final List<PMChatData> got = new ArrayList<>();
        NotificationCenter.getInstance().subscribe(PMChatData.class, new Subscriber<PMChatData>() {
            @Override
            public void onEvent(PMChatData data) {
                got.add(data);
            }
        });
        AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider().deleteMessage(20, 42L);
        PagesTestApp.idleUntil(() -> !got.isEmpty());

        assertEquals(42L, got.get(0).peerId);
        List<PMChatMessage> messages = got.get(0).messages;
        assertEquals(2, messages.size());
        PMWarnMessage warning = (PMWarnMessage) (messages.get(0) instanceof PMWarnMessage ? messages.get(0) : messages.get(1));
        PMTextMessage plain = (PMTextMessage) (messages.get(0) instanceof PMTextMessage ? messages.get(0) : messages.get(1));
        assertEquals("hi", plain.getText());
        assertEquals("beware of fraud", warning.getWarnTitle());
        assertEquals(7, warning.getPriority());
        assertEquals(42L, warning.getPeerUid());
    }
}
