/*
 * Adapts the IM SDK's singleton TIMManager, plus TIMIntManager for id and raw requests, to the
 * IIMProxy interface, turning SDK callbacks into the app's callback types. Construction runs init,
 * which configures the SDK and registers this object's connection, refresh, user-status,
 * offline-push and message listeners. Later calls (login, message and conversation queries, raw
 * requests, id conversion) forward to the SDK. The listeners read the listener fields assigned by
 * the setters, so those can be set before or after login. Session state lives in two flags:
 * loggedIn, set by a successful login, and refreshed, set by the SDK refresh event; logout,
 * kickOut and the user-status events clear them.
 */
package com.tencent.now.im.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMRefreshListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.now.im.IMConfig;
import com.tencent.now.im.account.IMUser;
import com.tencent.now.im.util.IMUtils;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tencent.tls.platform.TLSHelper;

public class IMSDKProxy implements IIMProxy {
    /**
     * Stored by init; the SDK and TLS helper receive the same context directly during init, and
     * nothing else here reads this field.
     */
    Context context;
    private OnIMConnListener connStateListener = null;
    private OnIMPush pushListener;
    /**
     * Set true only in login's success callback; logout, kickOut and onUserSigExpired clear it,
     * but onForceOffline leaves it unchanged.
     */
    private boolean loggedIn = false;
    /**
     * Offline push notifications are only logged; nothing from them reaches pushListener or
     * messagePushListener.
     */
    TIMOfflinePushListener offlinePushListener = new TIMOfflinePushListener() {
        @Override
        public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
            LogUtil.i("IMSDKProxy", "handleNotification");
        }
    };
    private OnUserSigExpired userSigExpiredListener;
    private OnIMReady readyCallback = null;
    /**
     * isReady returns the refreshed flag set here. readyCallback fires on every SDK refresh, so a
     * listener registered after a refresh waits for the next one.
     */
    private TIMRefreshListener refreshListener = new TIMRefreshListener() {
        @Override
        public void onRefresh() {
            refreshed = true;
            if (readyCallback != null) {
                readyCallback.onReady();
            }
        }

        @Override
        public void onRefreshConversation(List<TIMConversation> list) {

        }
    };
    private OnIMMessagePush messagePushListener;
    /**
     * Each incoming message goes to handleSystemMessage first, and only messages it rejects reach
     * messagePushListener after IMUtils conversion. Messages from the reserved peer are never
     * forwarded as chat messages. The handler always returns false.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            LogUtil.i("IMSDKMessageProvider", "get new message");
            for (TIMMessage m : list) {
                if (!handleSystemMessage(m)) {
                    if (messagePushListener != null) {
                        messagePushListener.onMessageComing(IMUtils.toIMMessage(m));
                    }
                }
            }
            return false;
        }
    };
    /**
     * Cleared on forced offline, signature expiry, logout and kickOut; isReady reports it.
     */
    private boolean refreshed = false;
    /**
     * Maps SDK connection events onto one onConnectChange(code, text) call. Connect and Wi-Fi-auth
     * both report code 0, with the fixed text "connect" or the SDK's string. Disconnect passes the
     * SDK's code and description unchanged.
     */
    private TIMConnListener connListener = new TIMConnListener() {
        @Override
        public void onConnected() {
            LogUtil.e("IMSDKProxy", "connected");
            if (connStateListener != null) {
                connStateListener.onConnectChange(0, "connect");
            }
        }

        @Override
        public void onDisconnected(int i, String s) {
            LogUtil.e("IMSDKProxy", "disconnected code = " + i + " desc = " + s);
            if (connStateListener != null) {
                connStateListener.onConnectChange(i, s);
            }
        }

        @Override
        public void onWifiNeedAuth(String s) {
            if (connStateListener != null) {
                connStateListener.onConnectChange(0, s);
            }
        }
    };
    /**
     * Forced offline reports code -1 with a fixed user-facing message through the connection
     * listener and clears only refreshed. Signature expiry clears both flags and goes to
     * userSigExpiredListener instead.
     */
    private TIMUserStatusListener userStatusListener = new TIMUserStatusListener() {
        @Override
        public void onForceOffline() {
            LogUtil.i("IMSDKProxy", "onForceOffline");
            refreshed = false;
            if (connStateListener != null) {
                connStateListener.onConnectChange(-1, "你的帐号已在其他设备登录。如非本人操作，建议检查帐号安全。");
            }
        }

        @Override
        public void onUserSigExpired() {
            LogUtil.i("IMSDKProxy", "onUserSigExpired");
            loggedIn = false;
            refreshed = false;
            if (userSigExpiredListener != null) {
                userSigExpiredListener.onUserSigExpired();
            }
        }
    };

    /**
     * SDK setup runs during construction, so the SDK is configured before any other method of this
     * proxy can be called on the instance.
     */
    public IMSDKProxy(Context context) {
        init(context);
    }

    /**
     * Logging and environment flags are set before TIMManager.init and auto-report is disabled
     * after it. The listeners are registered last, after the SDK and TLS helper are initialised.
     * Any Exception or UnsatisfiedLinkError is logged and swallowed, so a failure partway through
     * can leave the proxy constructed with some listeners unregistered.
     */
    public void init(Context context) {
        this.context = context;
        try {
            TIMManager.getInstance().setLogPrintEanble(AppUtils.config.isDebug());
            TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
            TIMManager.getInstance().setEnv(0);
            TIMManager.getInstance().disableBeaconReport();
            TIMManager.getInstance().disableCrashReport();
            TIMManager.getInstance().init(context, IMConfig.sdkAppId, String.valueOf(IMConfig.accountType));
            TIMManager.getInstance().disableAutoReport();
            LogUtil.i("IMSDKProxy", "First TIMManager mode:" + TIMManager.getInstance().getMode());
            // Retry initialization a few times while the SDK still reports mode 0
            int tryTimes = 3;
            // Runs at most three extra init calls and stops as soon as getMode is non-zero. If the
            // first check already sees a non-zero mode, the loop is skipped. If the mode stays 0
            // throughout, init runs four times in total and execution continues regardless.
            while (tryTimes > 0 && TIMManager.getInstance().getMode() == 0) {
                LogUtil.i("IMSDKProxy", "reinit TIMManager mode:" + TIMManager.getInstance().getMode());
                TIMManager.getInstance().init(context, IMConfig.sdkAppId, String.valueOf(IMConfig.accountType));
                tryTimes--;
            }
            LogUtil.i("IMSDKProxy", "Finally TIMManager mode:" + TIMManager.getInstance().getMode());
            // The TLS helper is initialised with the same app id and given fixed timeout, locale
            // id and country values before the listeners are attached.
            TLSHelper idContext = TLSHelper.getInstance().init(context, IMConfig.sdkAppId, 0);
            idContext.setTimeOut(8000);
            idContext.setLocalId(2052);
            idContext.setCountry(Integer.parseInt("86"));
            // The anonymous listeners above are registered after the SDK has been initialised, so
            // connection, refresh, status, push and message events reach them.
            TIMManager.getInstance().setConnectionListener(connListener);
            TIMManager.getInstance().setRefreshListener(refreshListener);
            TIMManager.getInstance().setUserStatusListener(userStatusListener);
            TIMManager.getInstance().setOfflinePushListener(offlinePushListener);
            TIMManager.getInstance().addMessageListener(messageListener);
            LogUtil.i("IMSDKProxy", "initTIMSDK");
        } catch (Exception e) {
            LogUtil.logException("IMSDKProxy", e);
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e("IMSDKProxy", "imsdk UnsatisfiedLinkError");
        }
    }

    @Override
    public void login(final CommonValueCallback<IMUser> callback, Object... params) {
        final TIMUser timUser = new TIMUser();
        timUser.setIdentifier((String) params[0]);
        timUser.setAccountType(String.valueOf(IMConfig.accountType));
        timUser.setAppIdAt3rd(String.valueOf(IMConfig.sdkAppId));
        // 登录im server
        TIMManager.getInstance().login(IMConfig.sdkAppId, timUser, (String) params[1], new TIMCallBack() {
            @Override
            public void onSuccess() {
                // loggedIn is set before the caller is notified, so isLoggedIn is already true
                // inside the callback.
                loggedIn = true;
                LogUtil.i("IMSDKProxy", "login imserver success");
                if (callback != null) {
                    // The tiny id comes from TIMIntManager after login. A value of 0 is only
                    // logged, and the IMUser is still built with 0.
                    long tinyId = TIMIntManager.getInstance().getTinyId();
                    if (tinyId == 0) {
                        LogUtil.i("IMSDKProxy", "TIMIntManager.getInstance().getTinyId = 0");
                    }
                    IMUser user = new IMUser(tinyId, timUser.getIdentifier());
                    callback.onSuccess(user);
                }
                // Push setup runs after the caller's callback and even when callback is null. It
                // runs on every successful login.
                configOfflinePush();

            }

            @Override
            public void onError(int i, String s) {
                // Failure codes and messages pass through unchanged; loggedIn keeps its previous
                // value.
                if (callback != null) {
                    callback.onError(i, s);
                }
            }
        });

    }

    /**
     * Always enables offline push settings first. It then reads the stored push token and push
     * type, both defaulting to empty, from multi-process storage. The type selects a business id
     * for the token. An empty or unrecognised type registers no token. Registration results are
     * only logged and never reported to callers.
     */
    void configOfflinePush() {
        TIMOfflinePushSettings timOfflinePushSettings = new TIMOfflinePushSettings();
        timOfflinePushSettings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
        String pushToken = MultiProcessStorageCenter.getString("tpns_other_token", "");
        String pushType = MultiProcessStorageCenter.getString("tpns_other_push_type", "");
        LogUtil.i("NOW-TPush", "imsdk config-offlinePush: " + pushToken + ", type:" + pushType);
        // Each vendor branch builds a token from the same stored string and differs only in the
        // business id and log tag.
        if (TextUtils.equals(pushType, "xiaomi")) {
            TIMOfflinePushToken token = new TIMOfflinePushToken();
            LogUtil.i("NOW-TPush", "get regID " + pushToken);
            token.setToken(pushToken);
            // The business id depends on the build's debug flag: a debug build takes the first
            // value and a release build the second.
            token.setBussid(AppUtils.config.isDebug() ? 3473 : 3424);
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("NOW-TPush", "[xiaomi]set offline error " + i + ", msg " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("NOW-TPush", "[xiaomi]set offline succeed");
                }
            });
        } else if (TextUtils.equals(pushType, "huawei")) {
            // 华为推送
            TIMOfflinePushToken token = new TIMOfflinePushToken();
            LogUtil.i("NOW-TPush", "[HMS]configOfflinePush get token " + pushToken);
            token.setToken(pushToken);
            token.setBussid(3467);
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("NOW-TPush", "[HMS]set offline error " + i + ", msg " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("NOW-TPush", "[HMS]set offline succeed");
                }
            });
        } else if (TextUtils.equals(pushType, "meizu")) {
            // 魅族推送
            TIMOfflinePushToken token = new TIMOfflinePushToken();
            LogUtil.i("NOW-TPush", "[Meizu]configOfflinePush get token " + pushToken);
            token.setToken(pushToken);
            token.setBussid(3498);
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("NOW-TPush", "[Meizu]set offline error " + i + ", msg " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("NOW-TPush", "[Meizu]set offline succeed");
                }
            });
        } else if (TextUtils.equals(pushType, "oppo")) {
            TIMOfflinePushToken token = new TIMOfflinePushToken();
            LogUtil.i("NOW-TPush", "[Oppo]configOfflinePush get token " + pushToken);
            token.setToken(pushToken);
            // This branch and the next one also pick their business id by debug flag; the two
            // vendor branches in between use a single fixed id.
            token.setBussid(AppUtils.config.isDebug() ? 5145 : 5147);
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("NOW-TPush", "[Oppo]set offline error " + i + ", msg " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("NOW-TPush", "[Oppo]set offline succeed");
                }
            });
        } else if (TextUtils.equals(pushType, "vivo")) {
            TIMOfflinePushToken token = new TIMOfflinePushToken();
            LogUtil.i("NOW-TPush", "[Vivo]configOfflinePush get token " + pushToken);
            token.setToken(pushToken);
            token.setBussid(AppUtils.config.isDebug() ? 5144 : 5146);
            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtil.e("NOW-TPush", "[Vivo]set offline error " + i + ", msg " + s);
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("NOW-TPush", "[Vivo]set offline succeed");
                }
            });
        }
    }

    @Override
    public void logout(final CommonCallback callback) {
        LogUtil.i("IMSDKProxy", "logoutTMServer");
        TIMManager.getInstance().logout(null);
        refreshed = false;
        loggedIn = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void kickOut() {
        refreshed = false;
        loggedIn = false;
        LogUtil.i("IMSDKProxy", "kickOut");
    }


    @Override
    public void getMessages(int count, long friendId, final CommonValueCallback<ArrayList<IMMessage>> callback) {
        final TIMConversation conversation =
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(friendId));
        if (callback == null) {
            LogUtil.i("IMSDKProxy", "callback is null");
        } else if (conversation == null) {
            callback.onError(-1, "timConversation is null");
        } else {
            // Requests the given count of messages, passing null as the starting message.
            conversation.getMessage(count, null, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleMessages((List<TIMMessage>) o);
                }

                @Override
                public void onError(int i, String s) {
                    callback.onError(i, s);
                }

                public void handleMessages(List<TIMMessage> messages) {
                    ArrayList<IMMessage> resultMessages = new ArrayList<>();
                    // An empty history deletes the SDK conversation for this peer. The callback
                    // then still receives an empty list.
                    if (messages.size() == 0) {
                        TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getPeer());
                    }
                    for (TIMMessage msg : messages) {
                        // Messages with status HasDeleted are dropped and the rest keep the SDK's
                        // order. For example, five fetched messages with one deleted yield a
                        // four-element list.
                        if (msg.status() != TIMMessageStatus.HasDeleted) {
                            resultMessages.add(IMUtils.toIMMessage(msg));

                        }
                    }
                    callback.onSuccess(resultMessages);
                }
            });
        }
    }

    @Override
    public void getConversations(long[] friendIds, final CommonValueCallback<ArrayList<Conversation>> callback) {
        Conversation conversation;
        ArrayList<Conversation> conversations = new ArrayList<>();
        if (friendIds == null || friendIds.length <= 0) {
            // get all conversation
            long conversationNum = TIMManager.getInstance().getConversationCount();
            for (long i = 0; i < conversationNum; i++) {
                TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(i);
                long peer = IMUtils.toUid(timConversation.getPeer());
                // Skips the reserved system peer, whose messages handleSystemMessage consumes, and
                // any peer that IMUtils.toUid maps to 0. For example, three SDK conversations
                // including the reserved peer produce two entries.
                if (peer == 3480311233L || peer == 0) {
                    continue;
                }
                conversation = new Conversation();
                if (timConversation.getType() == TIMConversationType.C2C) {
                    conversation.setType(1);
                } else if (timConversation.getType() == TIMConversationType.System) {
                    conversation.setType(0);
                }
                conversation.setPeerId(peer);
                conversation.setUnreadCount(timConversation.getUnreadMessageNum());
                conversations.add(conversation);
            }
        } else {
            // In this branch the peer id is the caller's id rather than a parsed peer, and entries
            // follow the input order with no skipping.
            for (long friend : friendIds) {
                TIMConversation timConversation = TIMManager.getInstance()
                        .getConversation(TIMConversationType.C2C, String.valueOf(friend));
                conversation = new Conversation();
                if (timConversation.getType() == TIMConversationType.C2C) {
                    conversation.setType(1);
                } else if (timConversation.getType() == TIMConversationType.System) {
                    conversation.setType(0);
                }
                conversation.setPeerId(friend);
                conversation.setUnreadCount(timConversation.getUnreadMessageNum());
                conversations.add(conversation);
            }
        }

        if (callback != null) {
            callback.onSuccess(conversations);
        }
    }

    @Override
    public void sendMessage(long friendId, IMMessage message, final OnSendMessage sendCallback) {
        if (message != null) {
            final TIMMessage timMessage = new TIMMessage();
            for (IMMsgElem j : message.getElements()) {
                if (j.getType() == 0) {
                    IMTextMsgElem text = (IMTextMsgElem) j;
                    TIMTextElem e = new TIMTextElem();
                    e.setText(text.getText());
                    timMessage.addElement(e);
                } else if (j.getType() == 1) {
                    IMCustomMsgElem custom = (IMCustomMsgElem) j;
                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(custom.getData());
                    timMessage.addElement(customElem);
                }
            }
            // The caller's timestamp is copied onto the SDK message before sending.
            timMessage.setTimestamp(message.getTimestamp());

            final TIMConversation conversation =
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(friendId));

            conversation.sendMessage(timMessage, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleSent((TIMMessage) o);
                }

                @Override
                public void onError(int i, String s) {
                    if (sendCallback != null) {
                        // Error 6011 is reported as sent and the message is kept locally
                        if (i == 6011) {
                            // The caller is told of success before the message is saved locally
                            // with its sender.
                            sendCallback.onSuccess();
                            conversation.saveMessage(timMessage, timMessage.getSender(), true);
                            LogUtil.i("IMSDKProxy", "sendMessage onError, code=" + i);
                        } else {
                            // Other failures carry the SDK message's unique id so the caller can
                            // match the error to the message it sent.
                            sendCallback.onError(i, s, timMessage.getMsgUniqueId());
                        }
                    }
                }

                public void handleSent(TIMMessage message) {
                    if (sendCallback != null) {
                        sendCallback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void deleteConversation(long friendId, final CommonValueCallback<Long> callback) {
        long unreadNum = 0;
        boolean b = false;
        TIMConversation conversation =
                TIMManager.getInstance().getConversation(
                        TIMConversationType.C2C, String.valueOf(friendId));
        if (conversation != null) {
            unreadNum = conversation.getUnreadMessageNum();
            b = TIMManager.getInstance().deleteConversationAndLocalMsgs(
                    TIMConversationType.C2C, String.valueOf(friendId));
        }

        if (callback != null) {
            if (b) {
                callback.onSuccess(unreadNum);
            } else {
                callback.onError(-1, "deleteConversation fail, friendId=" + friendId);
            }
        }

    }

    @Override
    public void markConversationsRead(long[] friends, CommonCallback callback) {
        for (long friend : friends) {
            TIMConversation conversation =
                    TIMManager.getInstance().getConversation(
                            TIMConversationType.C2C, String.valueOf(friend));
            if (conversation != null) {
                conversation.setReadMessage();
            }
        }

        if (callback != null) {
            callback.onSuccess();
        }

    }

    @Override
    public void getUnreadCounts(long[] friends, CommonValueCallback<long[]> callback) {
        long[] unreadNum;
        if (friends == null || friends.length == 0) {
            return;
        } else {
            unreadNum = new long[friends.length];
            for (int i = 0; i < friends.length; i++) {
                TIMConversation conversation =
                        TIMManager.getInstance().getConversation(
                                TIMConversationType.C2C, String.valueOf(friends[i]));
                unreadNum[i] = conversation.getUnreadMessageNum();
            }
            if (callback != null) {
                callback.onSuccess(unreadNum);
            }
        }
    }

    @Override
    public void sendMultiVideoAppRequest(byte[] req, final CommonValueCallback<byte[]> callback, long timeout) {
        TIMIntManager.getInstance().requestMultiVideoApp(req, new com.tencent.imsdk.TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] o) {
                handleResult(o);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            public void handleResult(byte[] bytes) {
                if (callback != null) {
                    callback.onSuccess(bytes);
                }
            }
        });
    }

    @Override
    public void sendRequest(String cmd, byte[] req, final CommonValueCallback<byte[]> callback) {
        TIMIntManager.getInstance().request(cmd, req, new com.tencent.imsdk.TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] o) {
                handleResult(o);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            public void handleResult(byte[] bytes) {
                if (callback != null) {
                    callback.onSuccess(bytes);
                }
            }
        });
    }

    @Override
    public void reportQuality(int type, byte[] blob, final CommonValueCallback<byte[]> callback) {
        TIMIntManager.getInstance().requestQualityReport(type, blob, new com.tencent.imsdk.TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public void queryMultiVideoInfo(byte[] req, final CommonValueCallback<byte[]> callback) {
        TIMIntManager.getInstance().requestMultiVideoInfo(req, new com.tencent.imsdk.TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] o) {
                handleResult(o);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            public void handleResult(byte[] bytes) {
                if (callback != null) {
                    callback.onSuccess(bytes);
                }
            }
        });
    }

    @Override
    public void tinyIdsToUserIds(long[] tinyIds, final OnTransferId callback) {
        List<Long> ids= new ArrayList<>();
        if (tinyIds != null) {
            for (long id : tinyIds) {
                ids.add(id);
            }
        } else {
            LogUtil.i("IMSDKProxy", "tinyIdToUid, tinyIds is null");
            return;
        }
        TIMIntManager.getInstance().tinyIdToUserId(ids, new com.tencent.imsdk.TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleUsers((List<com.tencent.imsdk.TIMUser>) o);
            }

            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            // Builds two parallel arrays in the SDK's returned order, so returnUsers[k] and
            // returnTinyIds[k] describe the same user. The arrays may differ in length from the
            // input if the SDK returns fewer users.
            public void handleUsers(List<com.tencent.imsdk.TIMUser> users) {
                if (callback != null) {
                    String[] returnUsers = new String[users.size()];
                    long[] returnTinyIds = new long[users.size()];
                    for (int counter = 0; counter < returnUsers.length; counter++) {
                        returnUsers[counter] = users.get(counter).getIdentifier();
                        returnTinyIds[counter] = users.get(counter).getTinyId();
                    }
                    callback.onSuccess(returnUsers, returnTinyIds);
                }
            }
        });
    }

    @Override
    public void userIdsToTinyIds(String[] userIds, final OnTransferId callback) {
        List<String> ids = new ArrayList<>();
        if (userIds != null) {
            for (String id : userIds) {
                ids.add(id);
            }
            TIMIntManager.getInstance().userIdToTinyId(ids, new com.tencent.imsdk.TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleTinyIds((List<com.tencent.imsdk.TIMUser>) o);
                }

                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }

                public void handleTinyIds(List<com.tencent.imsdk.TIMUser> userList) {
                    if (callback != null) {
                        String[] uidList = new String[userList.size()];
                        long[] tinyIdList = new long[userList.size()];
                        // c tracks the loop position so each user's identifier and tiny id land at
                        // the same index in the two result arrays.
                        int c = 0;
                        for (com.tencent.imsdk.TIMUser user : userList) {
                            uidList[c] = userList.get(c).getIdentifier();
                            tinyIdList[c] = userList.get(c).getTinyId();
                            c++;
                        }
                        callback.onSuccess(uidList, tinyIdList);
                    } else {
                        LogUtil.i("IMSDKProxy", "tinyIdToUid, uidList is null");
                    }
                }
            });
        }
    }

    @Override
    public void setReadyCallback(OnIMReady callback) {
        readyCallback = callback;
    }

    @Override
    public boolean isReady() {
        return refreshed;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void setPushListener(OnIMPush l) {
        pushListener = l;
    }

    @Override
    public void setMessagePushListener(OnIMMessagePush l) {
        messagePushListener = l;
    }

    @Override
    public void setConnStateListener(OnIMConnListener listener) {
        connStateListener = listener;
    }

    @Override
    public void setUserSigExpiredListener(OnUserSigExpired listener) {
        userSigExpiredListener = listener;
    }

    // Messages from this peer carry push payloads in custom elements instead of chat content
    public boolean handleSystemMessage(TIMMessage message) {
        // Messages from the reserved peer are marked read at once and always reported as handled,
        // even when no element yields a usable payload. That keeps them out of
        // messagePushListener. Any other peer returns false without side effects.
        TIMConversation timConversation = message.getConversation();
        if (IMUtils.toUid(timConversation.getPeer()) == 3480311233L) {
            timConversation.setReadMessage();

            long msgSize = message.getElementCount();
            for (int i = 0; i < msgSize; i++) {
                // Each non-empty custom element is decoded as UTF-8 JSON that must hold an int
                // "type" and an object "content". A missing key or bad JSON throws, the exception
                // is logged, and the remaining elements are still processed. For example, a
                // payload with type 3 and timestamp 100 calls onPush(3, null, content JSON,
                // 100000).
                if (message.getElement(i) instanceof TIMCustomElem) {
                    byte[] data = ((TIMCustomElem) message.getElement(i)).getData();
                    if (data != null && data.length > 0) {
                        try {
                            String s = new String(data, "utf-8");
                            JSONObject jo = new JSONObject(s);
                            JSONObject dataJSON = jo.getJSONObject("content");
                            int type = jo.getInt("type");
                            if (pushListener != null) {
                                pushListener.onPush(type, null, dataJSON.toString(), message.timestamp() * 1000);
                            }
                        } catch (Exception e) {
                            LogUtil.logException("IMSDKProxy", e);
                        }
                    }

                }
            }
            return true;
        }
        // Non-system messages go back to the message listener for normal delivery.
        return false;
    }
}
