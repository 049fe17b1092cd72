/*
 * Relays private-message events to the outsourced model events and serves the IFaceValueApiDef
 * queries from the message provider. The constructor subscribes four listeners to
 * NotificationCenter. Each one converts or filters the event it gets and posts a NewRecentMessage,
 * NewFriendMsgArrival or UpdateAllUserMsgEvent. getConversationMessage returns its answer through
 * the Tuple's value field. loadConversations only triggers refreshes on the provider.
 */
package com.tencent.now.app.privatemessage.logic;

import android.util.LongSparseArray;

import com.torbenex.Tuple;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMRecentMessage;
import com.tencent.now.app.privatemessage.event.PMMessageComeData;
import com.tencent.now.app.privatemessage.event.PMRecentData;
import com.tencent.now.app.privatemessage.event.PMSendData;
import com.tencent.outsourcedef.facevalue.IFaceValueApiDef;
import com.tencent.outsourcedef.model.NewFriendMsgArrival;
import com.tencent.outsourcedef.model.NewRecentMessage;
import com.tencent.outsourcedef.model.UpdateAllUserMsgEvent;

public class IFaceValueApiImpl implements IFaceValueApiDef {

    /**
     * Null events are dropped, so toNewRecentMessage never gets null from this path.
     */
    private Subscriber<PMRecentMessage> recentMessageSubscriber = new Subscriber<PMRecentMessage>() {
        @Override
        public void onEvent(PMRecentMessage recentMessage) {
            if (recentMessage != null) {
                NotificationCenter.getInstance().post(toNewRecentMessage(recentMessage));
            }
        }
    };

    /**
     * 收到消息时通知有新消息到达
     */
    private Subscriber<PMMessageComeData> messageComeSubscriber = new Subscriber<PMMessageComeData>() {
        @Override
        public void onEvent(PMMessageComeData comeData) {
            // The sender's id becomes the id of the friend whose message arrived.
            NotificationCenter.getInstance().post(new NewFriendMsgArrival(comeData.senderId));
        }
    };
    /**
     * 发送消息时通知有新消息到达
     */
    private Subscriber<PMSendData> sendSubscriber = new Subscriber<PMSendData>() {
        @Override
        public void onEvent(PMSendData sendData) {
            // Only sends with msgType 1 that are not silent are reposted, keyed by the recipient uid.
            if (sendData.msgType == 1) {
                if (!sendData.isSilent) {
                    NotificationCenter.getInstance().post(new NewFriendMsgArrival(sendData.toUid));
                }
            }
        }
    };

    /**
     * 更新用户未读消息列表
     */
    private Subscriber<PMRecentData> recentDataSubscriber = new Subscriber<PMRecentData>() {
        @Override
        public void onEvent(PMRecentData data) {

            // A null event, or one with hasMore false, posts UpdateAllUserMsgEvent(null, false).
            // Otherwise a map is built from both lists keyed by user id and posted with true.
            boolean hasMore = false;
            if (data != null) {
                if (data.hasMore) {
                    hasMore = true;

                    LongSparseArray<NewRecentMessage> allUserUnReadMsg = new LongSparseArray<>();
                    if (data.recentContents != null) {
                        for (int i = 0; i < data.recentContents.size(); i++) {
                            PMRecentContent content = data.recentContents.get(i);
                            allUserUnReadMsg.put(content.getUserId(),
                                    toNewRecentMessageWithUnread(content.getRecentMessage(), content.getUnReadNum()));
                        }
                    }

                    if (data.unfocusedContents != null) {
                        for (int i = 0; i < data.unfocusedContents.size(); i++) {
                            PMRecentContent content = data.unfocusedContents.get(i);
                            // Unfocused entries are added after recent ones, so for a user present
                            // in both lists the unfocused entry replaces the recent one. A null
                            // result from the conversion is stored as a null value.
                            allUserUnReadMsg.put(content.getUserId(),
                                    toNewRecentMessageWithUnread(content.getRecentMessage(), content.getUnReadNum()));
                        }
                    }

                    NotificationCenter.getInstance().post(new
                            UpdateAllUserMsgEvent(allUserUnReadMsg, true));

                }
            }

            if (!hasMore) {
                NotificationCenter.getInstance().post(new
                        UpdateAllUserMsgEvent(null, false));
            }
        }
    };

    /**
     * Field initializers run before this body, so all four subscribers and messageProvider already
     * exist when these subscriptions are made.
     */
    public IFaceValueApiImpl() {

        NotificationCenter.getInstance().subscribe(PMRecentMessage.class, recentMessageSubscriber);
        NotificationCenter.getInstance().subscribe(PMRecentData.class, recentDataSubscriber);
        NotificationCenter.getInstance().subscribe(PMMessageComeData.class, messageComeSubscriber);
        NotificationCenter.getInstance().subscribe(PMSendData.class, sendSubscriber);
    }

    /**
     * Copies six fields and leaves the unread count unset; a null message gives null.
     */
    private NewRecentMessage toNewRecentMessage(PMRecentMessage message) {
        if (message == null) {
            return null;
        }
        NewRecentMessage result = new NewRecentMessage();
        result.setItemId(message.getItemId());
        result.setFriendId(message.getFriendId());
        result.setPay(message.isPay());
        result.setMsgStatus(message.getMsgStatus());
        result.setContext(message.getContext());
        result.setTimeStamp(message.getTimeStamp());
        return result;
    }

    private NewRecentMessage toNewRecentMessageWithUnread(PMRecentMessage message, long unread) {

        NewRecentMessage result;
        // With 3 unread and no message, the placeholder carries only the count. With 0 unread and
        // no message the result is null. With a message present, all six fields are copied plus
        // the count, even when the count is 0.
        if (unread > 0 && message == null) { //没有最近消息，设置个假的占位
            result = new NewRecentMessage();
            result.setUnreadNum(unread);
        } else if (message == null) { //无最近和未读消息
            return null;
        } else { //正常
            result = new NewRecentMessage();
            result.setItemId(message.getItemId());
            result.setFriendId(message.getFriendId());
            result.setPay(message.isPay());
            result.setMsgStatus(message.getMsgStatus());
            result.setContext(message.getContext());
            result.setTimeStamp(message.getTimeStamp());
            result.setUnreadNum(unread);
        }
        return result;
    }

    /**
     * Although it is declared below the constructor, this initializer still runs before the
     * constructor body, like the subscribers.
     */
    private final PrivateMessageProvider messageProvider = AppRuntime.getComponent(PrivateMessageCenter.class)
            .getMessageProvider();

    @Override
    public void getConversationMessage(Long aLong, Tuple<NewRecentMessage> result) {
        PMRecentMessage message = messageProvider.getRecentMessage(aLong);
        // The value is null when the provider has no recent message for this id.
        result.value = toNewRecentMessage(message);
    }

    @Override
    public void loadConversations() {
        // Asks the provider to refresh the recent list first and the unread counts second.
        messageProvider.refreshRecentList();
        messageProvider.refreshUnreadCount();
    }

}
