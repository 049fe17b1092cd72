// Stands in for the IM SDK's TIMManager (com.tencent, the maker's SDK, served by no registry): the IM client. The plain
// stand-in keeps conversations in memory; login is a sign-in stand-in that succeeds for the user the code
// names and then reports the connection and the refresh. Answers come on the main looper.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMConversation> conversations = new ArrayList<TIMConversation>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
    private TIMConnListener connListener;
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;
    private int mode;
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub; in the IM SDK it turns the SDK's log printing on or off.
     */
    public void setLogPrintEanble(boolean enable) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setEnv(int env) {
    }

    public void disableBeaconReport() {
    }

    public void disableCrashReport() {
    }

    public void disableAutoReport() {
    }

    /**
     * Ignores its arguments and only sets mode to 1, whereas the IM SDK initialises itself for the
     * given app id and account type.
     */
    public void init(Context context, int sdkAppId, String accountType) {
        mode = 1;
    }

    public int getMode() {
        return mode;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * Always succeeds here, with no server and no check of userSig, then reports connected and
     * refresh; the IM SDK verifies the signature and can answer with onError.
     */
    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loginUser = user.getIdentifier();
                callback.onSuccess();
                if (connListener != null) {
                    connListener.onConnected();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = "";
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /**
     * Only keeps the token and answers success; the IM SDK sends it to its server so offline
     * pushes can reach the device.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack callback) {
        offlinePushToken = token;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                return c;
            }
        }
        TIMConversation c = new TIMConversation(type, peer);
        conversations.add(c);
        return c;
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return index < conversations.size() ? conversations.get((int) index) : null;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                conversations.remove(c);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                synchronized (c) {
                    c.messages.clear();
                    c.unread = 0;
                }
                conversations.remove(c);
                return true;
            }
        }
        return false;
    }

    /** A message from peer arrives: stored as unread and handed to the message listeners on the main looper. */
    public void receiveMessage(TIMConversationType type, String peer, final TIMMessage message) {
        TIMConversation conversation = getConversation(type, peer);
        message.self = false;
        conversation.saveMessage(message, peer, false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> list = new ArrayList<TIMMessage>();
                list.add(message);
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
            }
        });
    }
}
