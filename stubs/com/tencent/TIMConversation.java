// Stands in for the IM SDK's TIMConversation (com.tencent, the maker's SDK): the messages with one peer. The stand-in keeps
// them in memory; a sent message is stored and answered as sent on the main looper.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    /** Up to count messages before last (all when last is null), newest first. */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result = new ArrayList<TIMMessage>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        message.sender = TIMManager.getInstance().getLoginUser();
        message.self = true;
        message.conversation = this;
        if (TIMManager.getInstance().getLoginUser().length() == 0) {
            message.status = TIMMessageStatus.SendFail;
            post(callback, message, 6014, "not logged in");
            return;
        }
        message.status = TIMMessageStatus.SendSucc;
        synchronized (this) {
            messages.add(message);
        }
        post(callback, message, 0, null);
    }

    private void post(final TIMValueCallBack<TIMMessage> callback, final TIMMessage message, final int code, final String desc) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Stores a message locally (a received one counts as unread unless isRead). */
    public synchronized TIMMessage saveMessage(TIMMessage message, String sender, boolean isRead) {
        message.sender = sender;
        message.conversation = this;
        if (message.status == TIMMessageStatus.Sending) {
            message.status = TIMMessageStatus.SendSucc;
        }
        if (!messages.contains(message)) {
            messages.add(message);
            if (!isRead) {
                unread++;
            }
        }
        return message;
    }
}
