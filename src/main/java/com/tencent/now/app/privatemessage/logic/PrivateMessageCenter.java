package com.tencent.now.app.privatemessage.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.event.PMMessageComeData;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.OnIMMessagePush;
import com.tencent.now.im.proxy.IMMessage;

/**
 * The private message module: the message provider (IM) and the logic/data provider (system
 * accounts, follow state, nick names and heads). Names and heads loaded later are posted as
 * PMUserInfo; system account and follow changes reload the conversation list.
 * showUnfocusRedDot: the unfollowed chats' summary row shows a red dot until the list has been
 * visited (saveReddotFlag).
 * A message the IM pushes is posted as PMMessageComeData (an open chat with its sender reloads) and the
 * conversation list and unread count are refreshed.
 */
public class PrivateMessageCenter implements RuntimeComponent, IPMLogicDataHandler {

    private static final String KEY_UNFOCUS_RED_DOT = "private.message.unfocus.reddot";

    public boolean showUnfocusRedDot = true;

    private PrivateMessageProvider messageProvider;

    private PMLogicDataProvider logicDataProvider;

    private final OnIMMessagePush messagePushListener = new OnIMMessagePush() {
        @Override
        public void onMessagePush(IMMessage message) {
            PMMessageComeData data = new PMMessageComeData();
            try {
                data.senderId = Long.parseLong(message.getSender());
            } catch (NumberFormatException e) {
                return;
            }
            NotificationCenter.getInstance().post(data);
            messageProvider.refreshRecentList();
            messageProvider.refreshUnreadCount();
        }
    };

    @Override
    public void onCreate(Context context) {
        showUnfocusRedDot = StoreMgr.getBoolean(KEY_UNFOCUS_RED_DOT, true);
        messageProvider = new PrivateMessageProvider();
        logicDataProvider = new PMLogicDataProvider(this);
        logicDataProvider.init();
        logicDataProvider.start();
        AppRuntime.getComponent(IMManager.class).addMessagePushListener(messagePushListener);
    }

    @Override
    public void onDestroy() {
        AppRuntime.getComponent(IMManager.class).removeMessagePushListener(messagePushListener);
        if (logicDataProvider != null) {
            logicDataProvider.reset();
        }
    }

    public PrivateMessageProvider getMessageProvider() {
        return messageProvider;
    }

    public PMLogicDataProvider getLogicDataProvider() {
        return logicDataProvider;
    }

    public void saveReddotFlag() {
        showUnfocusRedDot = false;
        StoreMgr.saveBoolean(KEY_UNFOCUS_RED_DOT, false);
    }

    @Override
    public void onSystemUinChange() {
        messageProvider.refreshRecentList();
    }

    @Override
    public void onQueryNickName(PMUserInfo userInfo) {
        NotificationCenter.getInstance().post(userInfo);
    }

    @Override
    public void onQueryHeadUrl(PMUserInfo userInfo) {
        NotificationCenter.getInstance().post(userInfo);
    }

    @Override
    public void onFocusChange() {
        messageProvider.refreshRecentList();
    }
}
