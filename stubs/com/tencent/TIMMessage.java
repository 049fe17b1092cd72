// Stands in for the IM SDK's TIMMessage (com.tencent, the maker's SDK, served by no registry): one message of a conversation,
// a list of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    final List<TIMElem> elements = new ArrayList<TIMElem>();
    final long uniqueId = ids.incrementAndGet();
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    String sender = "";
    boolean self = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
