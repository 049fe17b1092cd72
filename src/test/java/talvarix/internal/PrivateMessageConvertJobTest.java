package talvarix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMNoticeSystemMessage;
import com.tencent.now.app.privatemessage.data.PMSystemStructMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's messages as the private message pages get them (PrivateMessageProvider hands each IM
 * message to MessageTransferUtil): text elements join into one text message, a custom element's
 * JSON becomes a notice, warning or system message whose fields are the ones the pages read.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageConvertJobTest {

    private static IMMessage message(String... jsonOrText) throws Exception {
        IMMessage m = new IMMessage();
        m.setStatus(2);
        for (String s : jsonOrText) {
            m.addElement(s.startsWith("{") ? new IMCustomMsgElem(s.getBytes("utf-8")) : new IMTextMsgElem(s));
        }
        return m;
    }

    @Test
    public void textAndCustomMessagesBecomeThePagesMessages() throws Exception {
        PMChatMessage text = MessageTransferUtil.convertMessage(message("hello ", "there"));
        assertEquals("hello there", ((PMTextMessage) text).getText());
        assertEquals(2, text.getStatus());

        // a notice (notifyType 2: a comment) from user 42: the notice list shows nick, cover,
        // comment and opens the sender's page; the item opens jumpUrl
        PMChatMessage notice = MessageTransferUtil.convertMessage(message("{\"type\":1,\"content\":{\"notifyType\":2,"
                + "\"nick\":\"Ann\",\"videoUrl\":\"v.jpg\",\"headUrl\":\"h.jpg\",\"comment\":\"nice\",\"sender_uid\":42,"
                + "\"jumpUrl\":\"tnow://x\",\"desc\":\"d\",\"notifyJumpUrl\":\"tnow://n\"}}"));
        PMNoticeSystemMessage n = (PMNoticeSystemMessage) notice;
        assertEquals(2, n.getPriority());
        assertEquals("Ann", n.getNoticeTitle());
        assertEquals("v.jpg", n.getNoticeBody());
        assertEquals("h.jpg", n.getHeadline());
        assertEquals("nice", n.getNoticeActionUrl());
        assertEquals(42L, n.getNoticeTime());
        assertEquals("tnow://x", n.getFooter());
        assertEquals("tnow://n", n.getRemark());
        assertEquals("d", n.getContent());
        assertEquals("查看详情", n.getExtra());

        // a warning wins over the text beside it; the chat shows its body as text (priority 7)
        PMChatMessage warn = MessageTransferUtil.convertMessage(message("hi",
                "{\"type\":7,\"content\":{\"text\":\"body\",\"warning\":\"careful\"}}"));
        assertEquals(7, ((PMWarnMessage) warn).getPriority());
        assertEquals("body", ((PMWarnMessage) warn).getWarnBody());
        assertEquals("careful", ((PMWarnMessage) warn).getWarnTitle());

        // an unknown custom type leaves the text message
        assertTrue(MessageTransferUtil.convertMessage(message("x", "{\"type\":99,\"content\":{}}")) instanceof PMTextMessage);
        assertTrue(MessageTransferUtil.convertMessage(message("{\"type\":1,\"content\":{}}")) instanceof PMSystemStructMessage);
    }
}
