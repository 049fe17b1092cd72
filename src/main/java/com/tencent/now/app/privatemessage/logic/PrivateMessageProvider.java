package com.tencent.now.app.privatemessage.logic;

import android.util.LongSparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMRecentMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;
import com.tencent.now.app.privatemessage.event.PMRecentData;
import com.tencent.now.app.privatemessage.event.PMSendData;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.event.PMSingleReadData;
import com.tencent.now.framework.im.event.PMUnReadData;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;

import talvarix.internal.MessageTransferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages as the pages read them, over the IM module (IMManager): the conversation
 * list (PMRecentData), a chat's last messages (PMChatData), sending (PMSendData), read marks
 * (PMSingleReadData) and the unread total (PMUnReadData), each posted on NotificationCenter.
 * The callers' names are kept: deleteMessage(count, id) loads a chat, loadChatMessages(id) empties it.
 * Messages are read through MessageTransferUtil (text, gifts, notices); one counts as "read" when the current user sent it,
 * which is how the chat pages tell their own messages apart.
 */
public class PrivateMessageProvider {

    private static final String TAG = "PrivateMessageProvider";

    // last message of each conversation, by friend id
    private final LongSparseArray<PMRecentMessage> recentMessages = new LongSparseArray<>();

    private IMManager im() {
        return AppRuntime.getComponent(IMManager.class);
    }

    private PMLogicDataProvider logic() {
        return AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider();
    }

    /**
     * Loads the last count messages of the chat with friendId and posts them as PMChatData.
     */
    public void deleteMessage(int count, final long friendId) {
        im().loadChatMessage(count, friendId, new OnIMListener.OnLoadMessage() {
            @Override
            public void onLoaded(List<IMMessage> messages) {
                PMChatData data = new PMChatData();
                data.peerId = friendId;
                data.messages = toChatMessages(friendId, messages);
                NotificationCenter.getInstance().post(data);
            }
        });
    }

    /**
     * Empties the chat with friendId (the notice page's "clear all"); the list is reloaded after.
     */
    public void loadChatMessages(long friendId) {
        im().deleteConversation(friendId, new OnIMListener.OnDelConversation() {
            @Override
            public void onSuccess(long id) {
                recentMessages.remove(id);
                refreshRecentList();
            }

            @Override
            public void onFail() {
                LogUtil.i(TAG, "delete conversation failed");
            }
        });
    }

    /**
     * Sends msg to friendId; PMSendData tells the chat the outcome (content holds the error text).
     */
    public void saveMessage(final long friendId, final PMChatMessage msg) {
        IMMessage message = new IMMessage();
        message.setSender(String.valueOf(AppRuntime.getAccountInfo().getUid()));
        message.setTimestamp(msg.getTimestamp());
        String text = msg instanceof PMTextMessage ? ((PMTextMessage) msg).getText() : msg.getDisplayText();
        message.addElement(new IMTextMsgElem(text));
        final int msgType = msg instanceof PMTextMessage ? 0 : 1;
        im().sendMessage(friendId, message, new OnIMListener.OnSendMessage() {
            @Override
            public void onSuccess() {
                loadRecentMessage(friendId, friendId);
                refreshRecentList();
                postSend(friendId, msgType, "");
            }

            @Override
            public void onFail(int code, String errMsg, long msgId) {
                LogUtil.i(TAG, "send fail, code=" + code + ", msg=" + errMsg);
                postSend(friendId, msgType, errMsg == null ? "" : errMsg);
            }
        });
    }

    private void postSend(long friendId, int msgType, String content) {
        PMSendData data = new PMSendData();
        data.toUid = friendId;
        data.msgType = msgType;
        data.content = content;
        NotificationCenter.getInstance().post(data);
    }

    public void markConversationRead(final long friendId) {
        im().setConversationRead(new long[]{friendId}, new OnIMListener.OnSetConversationRead() {
            @Override
            public void onSuccess() {
                PMSingleReadData data = new PMSingleReadData();
                data.timestamp = friendId;
                data.isRead = logic().isFocused(friendId);
                NotificationCenter.getInstance().post(data);
                refreshUnreadCount();
            }
        });
    }

    /**
     * The last message of the chat with uid as far as it is known; a load is started each time (a
     * message may have come or gone out since) and its result posted as PMRecentMessage.
     */
    public PMRecentMessage getRecentMessage(long uid) {
        loadRecentMessage(uid, uid);
        return recentMessages.get(uid);
    }

    /**
     * The last message of the chat with itemId, posted as PMRecentMessage under uid (the summary
     * row of the unfollowed chats uses -1).
     */
    public void getConversationMessage(long uid, long itemId) {
        loadRecentMessage(itemId, uid);
    }

    private void loadRecentMessage(final long friendId, final long postAs) {
        im().loadChatMessage(1, friendId, new OnIMListener.OnLoadMessage() {
            @Override
            public void onLoaded(List<IMMessage> messages) {
                List<PMChatMessage> list = toChatMessages(friendId, messages);
                if (list.isEmpty()) {
                    return;
                }
                PMChatMessage last = list.get(list.size() - 1);
                PMRecentMessage recent = new PMRecentMessage();
                recent.setFriendId(postAs);
                recent.setItemId(friendId);
                recent.setTimeStamp(last.getTimestamp());
                recent.setContext(last.getDisplayText());
                recent.setMsgStatus(last.getStatus());
                if (postAs == friendId) {
                    recentMessages.put(friendId, recent);
                }
                NotificationCenter.getInstance().post(recent);
            }
        });
    }

    /**
     * Posts the conversations, followed ones and the rest apart (after the server's follow/pay check);
     * the unfollowed ones also appear as one summary row (user id -1, the newest of them as item id) in
     * the followed list.
     */
    public void refreshRecentList() {
        // the chats' follow and pay state comes from the server first (from cache after the first load)
        logic().queryFocusAndPay(new PMLogicDataProvider.IFocusAndPayListener() {
            @Override
            public void onResult(boolean success, List<Long> focusList, List<Long> payList) {
                loadRecentList(payList);
            }
        });
    }

    private void loadRecentList(final List<Long> payList) {
        im().loadConversations(new OnIMListener.OnLoadConversations() {
            @Override
            public void onLoadConversations(List<Conversation> conversations) {
                PMLogicDataProvider logic = logic();
                PMRecentData data = new PMRecentData();
                data.hasMore = true;
                data.recentContents = new ArrayList<>();
                data.unfocusedContents = new ArrayList<>();
                long unfocusedUnread = 0;
                for (Conversation conversation : conversations) {
                    PMRecentContent content = new PMRecentContent();
                    content.setUserId(conversation.getPeerId());
                    content.setItemId(conversation.getPeerId());
                    content.setUnReadNum(conversation.getUnreadCount());
                    content.setIsPayed(payList.contains(conversation.getPeerId()));
                    content.setType(logic.isSystemUin(conversation.getPeerId())
                            ? PMRecentContent.SYSTEM_TYPE : PMRecentContent.C2C_TYPE);
                    if (logic.isFocused(conversation.getPeerId())) {
                        data.recentContents.add(content);
                    } else {
                        data.unfocusedContents.add(content);
                        unfocusedUnread += conversation.getUnreadCount();
                    }
                }
                if (!data.unfocusedContents.isEmpty()) {
                    PMRecentContent summary = new PMRecentContent();
                    summary.setUserId(-1L);
                    summary.setItemId(data.unfocusedContents.get(0).getUserId());
                    summary.setUnReadNum(unfocusedUnread);
                    summary.setType(PMRecentContent.C2C_TYPE);
                    data.recentContents.add(summary);
                }
                NotificationCenter.getInstance().post(data);
            }
        });
    }

    public void refreshUnreadCount() {
        im().queryUnreadCount(new OnIMListener.OnQueryUnreadCount() {
            @Override
            public void onResult(LongSparseArray<Long> unreadArray) {
                PMUnReadData data = new PMUnReadData();
                for (int i = 0; i < unreadArray.size(); i++) {
                    if (PMLogicDataProvider.isNoticeUin(unreadArray.keyAt(i))) {
                        data.unReadNoticeCount += unreadArray.valueAt(i);
                    } else {
                        data.unReadMsgCount += unreadArray.valueAt(i);
                    }
                }
                NotificationCenter.getInstance().post(data);
            }
        });
    }

    /** The IM gives a chat's messages newest first; the chat shows them oldest first (the newest at the bottom). */
    private List<PMChatMessage> toChatMessages(long friendId, List<IMMessage> messages) {
        List<PMChatMessage> list = new ArrayList<>();
        if (messages == null) {
            return list;
        }
        String self = String.valueOf(AppRuntime.getAccountInfo().getUid());
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessage message = messages.get(i);
            PMChatMessage chatMessage = MessageTransferUtil.convertMessage(message);
            if (chatMessage instanceof PMTextMessage && ((PMTextMessage) chatMessage).getText() == null) {
                continue;
            }
            chatMessage.setPeerUid(friendId);
            chatMessage.setTimestamp(message.getTimestamp());
            chatMessage.setRead(self.equals(message.getSender()));
            list.add(chatMessage);
        }
        return list;
    }
}
