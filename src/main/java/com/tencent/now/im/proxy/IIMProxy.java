package com.tencent.now.im.proxy;

import com.tencent.now.im.account.IMUser;

import java.util.ArrayList;

/**
 * The IM client as the LCS service's IM module uses it: login and logout, conversations,
 * messages, the IM channel's requests, and the listeners of the SDK's state and pushes.
 */
public interface IIMProxy {

    void login(CommonValueCallback<IMUser> callback, Object... params);

    void logout(CommonCallback callback);

    void kickOut();

    void getMessages(int count, long friendId, CommonValueCallback<ArrayList<IMMessage>> callback);

    void getConversations(long[] friendIds, CommonValueCallback<ArrayList<Conversation>> callback);

    void sendMessage(long friendId, IMMessage message, OnSendMessage sendCallback);

    void deleteConversation(long friendId, CommonValueCallback<Long> callback);

    void markConversationsRead(long[] friends, CommonCallback callback);

    void getUnreadCounts(long[] friends, CommonValueCallback<long[]> callback);

    void sendMultiVideoAppRequest(byte[] req, CommonValueCallback<byte[]> callback, long timeout);

    void sendRequest(String cmd, byte[] req, CommonValueCallback<byte[]> callback);

    void reportQuality(int type, byte[] blob, CommonValueCallback<byte[]> callback);

    void queryMultiVideoInfo(byte[] req, CommonValueCallback<byte[]> callback);

    void tinyIdsToUserIds(long[] tinyIds, OnTransferId callback);

    void userIdsToTinyIds(String[] userIds, OnTransferId callback);

    void setReadyCallback(OnIMReady callback);

    boolean isReady();

    boolean isLoggedIn();

    void setPushListener(OnIMPush l);

    void setMessagePushListener(OnIMMessagePush l);

    void setConnStateListener(OnIMConnListener listener);

    void setUserSigExpiredListener(OnUserSigExpired listener);

    interface CommonValueCallback<T> {
        void onSuccess(T value);

        void onError(int code, String msg);
    }

    interface CommonCallback {
        void onSuccess();
    }

    interface OnSendMessage {
        void onSuccess();

        void onError(int code, String msg, long msgId);
    }

    interface OnTransferId {
        void onSuccess(String[] userIds, long[] tinyIds);

        void onError(int code, String msg);
    }

    interface OnIMReady {
        void onReady();
    }

    /** A push carried in a system message's custom element: its type, description, JSON content and time in ms. */
    interface OnIMPush {
        void onPush(int type, String desc, String data, long pushTimeStamp);
    }

    /** Code 0 connected, -1 forced offline, else the SDK's disconnect code. */
    interface OnIMConnListener {
        void onConnectChange(int code, String msg);
    }

    interface OnUserSigExpired {
        void onUserSigExpired();
    }
}
