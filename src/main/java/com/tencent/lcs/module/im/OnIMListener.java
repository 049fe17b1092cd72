package com.tencent.lcs.module.im;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMMessage;

import java.util.List;

/**
 * Gets the IM module's notifications in a client process (LCS module 12, by IM_CMD): login 1,
 * logout 2, a new message 15, an IM push 16. The nested callbacks answer the IM requests.
 */
public interface OnIMListener {

    void onLogin(Bundle bundle);

    void onLogout(Bundle bundle);

    void onIMMessagePush(Bundle bundle);

    void onPush(Bundle bundle);

    interface OnLoadConversations {
        void onLoadConversations(List<Conversation> conversations);
    }

    interface OnLoadMessage {
        void onLoaded(List<IMMessage> messages);
    }

    interface OnDelConversation {
        void onSuccess(long friendId);

        void onFail();
    }

    interface OnSendMessage {
        void onSuccess();

        void onFail(int code, String msg, long msgId);
    }

    interface OnSetConversationRead {
        void onSuccess();
    }

    interface OnQueryUnreadCount {
        void onResult(LongSparseArray<Long> unreadArray);
    }
}
