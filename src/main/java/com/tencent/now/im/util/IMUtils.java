package com.tencent.now.im.util;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.now.im.proxy.IMCustomMsgElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;

/**
 * Turns the IM SDK's messages and peers into the forms the processes pass on.
 */
public class IMUtils {

    /** A peer's identifier is the uid in decimal; anything else is 0. */
    public static long toUid(String peer) {
        try {
            return Long.parseLong(peer);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Text elements become IMTextMsgElem, custom ones IMCustomMsgElem; status: 0 sending, 1 sent, 2 failed. */
    public static IMMessage toIMMessage(TIMMessage m) {
        IMMessage message = new IMMessage();
        message.setMsgId(m.getMsgUniqueId());
        message.setSender(m.getSender());
        message.setTimestamp(m.timestamp());
        if (m.status() == TIMMessageStatus.SendSucc) {
            message.setStatus(1);
        } else if (m.status() == TIMMessageStatus.SendFail) {
            message.setStatus(2);
        }
        for (int i = 0; i < m.getElementCount(); i++) {
            TIMElem elem = m.getElement(i);
            if (elem instanceof TIMTextElem) {
                message.addElement(new IMTextMsgElem(((TIMTextElem) elem).getText()));
            } else if (elem instanceof TIMCustomElem) {
                message.addElement(new IMCustomMsgElem(((TIMCustomElem) elem).getData()));
            }
        }
        return message;
    }
}
