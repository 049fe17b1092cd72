package com.tencent.now.app.privatemessage.logic;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.privatemessage.data.PMUserInfo;

/**
 * The private message module: the message provider (IM) and the logic/data provider (system
 * accounts, follow state, nick names and heads). Names and heads loaded later are posted as
 * PMUserInfo; system account and follow changes reload the conversation list.
 * showUnfocusRedDot: the unfollowed chats' summary row shows a red dot until the list has been
 * visited (saveReddotFlag).
 */
public class PrivateMessageCenter implements RuntimeComponent, IPMLogicDataHandler {

    private static final String KEY_UNFOCUS_RED_DOT = "private.message.unfocus.reddot";

    public boolean showUnfocusRedDot = true;

    private PrivateMessageProvider messageProvider;

    private PMLogicDataProvider logicDataProvider;

    @Override
    public void onCreate(Context context) {
        showUnfocusRedDot = StoreMgr.getBoolean(KEY_UNFOCUS_RED_DOT, true);
        messageProvider = new PrivateMessageProvider();
        logicDataProvider = new PMLogicDataProvider(this);
        logicDataProvider.init();
        logicDataProvider.start();
    }

    @Override
    public void onDestroy() {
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
