/*
 * Feeds a pull-to-refresh chat list. The constructor hooks the list's refresh gesture and loads
 * the self and partner profiles, while the Subscriber callbacks (the PMChatData onEvent,
 * sendSubscriber, resendSubscriber and messageComeSubscriber) react to chat traffic for the
 * fragment's friend id. Only onEvent(PMChatData) replaces the shown messages: it copies the
 * event's list, may start a luxury gift effect, rewrites warn messages and swaps the list in on
 * the UI thread. pageSize grows by 20 per refresh and is the count passed to each
 * messageProvider.deleteMessage request. getView picks a builder per message type and sets
 * headline, VIP and time flags on each message before rendering.
 */
package com.tencent.now.app.privatemessage.adapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.common_gift.gift.handler.LuxuryGiftHandler;
import com.tencent.now.app.common_gift.gift.service.CommonGiftDataProxy;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMGiftMessage;
import com.tencent.now.app.privatemessage.data.PMNewerPartnerMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.data.PMWarnMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;
import com.tencent.now.app.privatemessage.event.PMMessageComeData;
import com.tencent.now.app.privatemessage.event.PMOrderInfo;
import com.tencent.now.app.privatemessage.event.PMResendData;
import com.tencent.now.app.privatemessage.event.PMSendData;
import com.tencent.now.app.privatemessage.fragment.PMChatFragment;
import com.tencent.now.app.privatemessage.logic.PMLogicDataProvider;
import com.tencent.now.app.privatemessage.logic.PMOneToOneMessageHandler;
import com.tencent.now.app.privatemessage.logic.PMServerDataProvider;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.privatemessage.logic.PrivateMessageProvider;
import com.tencent.now.app.privatemessage.widget.PMBaseChatItemBuilder;
import com.tencent.now.app.privatemessage.widget.PMChatItemBuilderFactory;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PMChatAdapter extends BaseAdapter implements OnEvent, Subscriber<PMChatData> {

    private View headerView;
    private TextView tipsView;

    private String selfNickname;
    private VipInfo selfVipInfo;

    private String headUrl;
    private VipInfo partnerVipInfo;
    private String userName;
    private long userId;

    private boolean paused;//用于控制礼物动效
    private CommonGiftDataProxy giftDataProxy;
    private LuxuryGiftHandler luxuryGiftHandler;
    private PrivateMessageProvider messageProvider;
    private PMLogicDataProvider logicDataProvider;

    private PMChatItemBuilderFactory itemBuilderFactory;

    /**
     * Set by bindHeader; when true, an empty message list shows the header with the say-hello tip.
     */
    private boolean showTipsWhenEmpty = true;
    /**
     * The number of messages requested; it starts at 20 and grows by 20 on each accepted
     * pull-to-refresh, and is never reduced.
     */
    private int pageSize = 20;
    private List<PMChatMessage> messages = new ArrayList<PMChatMessage>();

    private boolean loadingMore = false;
    private int messageCount = 0;//消息总条数, 用于Pull & Refresh时铺第二页时计算

    public PMChatFragment fragment;
    /**
     * When true, getView never pins unread messages.
     */
    private boolean mirrored;

    @Override
    public void onRecv(Object data) {
        handleOrderInfo((PMOrderInfo) data);
    }

    public PMChatAdapter(LiteLiveListView listView, PMChatFragment fragment,
                         CommonGiftDataProxy giftDataProxy, LuxuryGiftHandler luxuryGiftHandler,
                         String headUrl, boolean mirrored) {
        this.listView = listView;
        this.headUrl = headUrl;
        this.fragment = fragment;
        this.giftDataProxy = giftDataProxy;
        this.luxuryGiftHandler = luxuryGiftHandler;
        this.itemBuilderFactory = new PMChatItemBuilderFactory(giftDataProxy, luxuryGiftHandler);

        messageProvider = AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider();
        logicDataProvider = AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider();

        this.listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (messageCount < pageSize) { //已经没有更多的消息记录可以读取, 这里进行一下防御
                    PMChatAdapter.this.listView.stopRefresh();
                    return;
                }
                // For example, with pageSize 20 and 20 messages loaded, the check passes, pageSize
                // becomes 40 and 40 is requested; with 15 loaded, the refresh stops without a
                // request. loadingMore makes the next PMChatData event keep the scroll position
                // instead of jumping to the bottom.
                loadingMore = true;
                pageSize += 20;
                messageProvider.deleteMessage(pageSize, PMChatAdapter.this.fragment.getFriendId());
            }

            @Override
            public void onLoadMore() {
            }
        });

        User user = UserManager.getInstance().getCurrentUser();
        List<Long> uids = new ArrayList<>();
        // These two friend ids get a bundled asset head and are left out of the profile lookup, so
        // the array then holds only the current user's uin; otherwise it holds the friend first
        // and then the current user.
        if (fragment.getFriendId() == 2188179852L) {
            this.headUrl = "assets://head_system_assistant.png";
        } else if (fragment.getFriendId() == 3299095524L) {
            this.headUrl = "assets://head_system_noble_assistant.png";
        } else {
            uids.add(fragment.getFriendId());
        }
        uids.add(user.getUin());
        long[] array = new long[uids.size()];

        for (int i = 0, len = uids.size(); i < len; i++) {
            array[i] = uids.get(i);
        }
        // The callback ignores a null or empty result. Otherwise it assigns each profile by uid to
        // the self or partner fields, mirrors every profile into logicDataProvider, and redraws
        // once at the end.
        PMServerDataProvider.loadUserInfos((userInfos) -> {
            if (userInfos == null || userInfos.size() <= 0) {
                return;
            }
            for (PMUserInfo userInfo : userInfos) {
                if (userInfo.uid == user.getUin()) {
                    selfNickname = userInfo.headUrl;
                    selfVipInfo = userInfo.vipInfo;
                } else if (userInfo.uid == this.fragment.getFriendId()) {
                    this.headUrl = userInfo.headUrl;
                    this.partnerVipInfo = userInfo.vipInfo;
                    if (this.fragment != null) {
                        this.fragment.updateTitle(userInfo.nickName);
                    }
                }
                logicDataProvider.updateUserInfo(userInfo.uid, userInfo.nickName, userInfo.headUrl,
                        userInfo.vipInfo);
            }
            notifyDataSetChanged();
        }, array);
        this.mirrored = mirrored;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type and builder come from the same factory, and getItemViewType returns the same type,
        // so ListView hands back a convertView of a matching kind.
        int itemType = itemBuilderFactory.getItemType(messages.get(position));
        PMBaseChatItemBuilder builder = itemBuilderFactory.getItemBuilder(itemType);
        View view = convertView;
        if (builder != null) {
            PMChatMessage chatMessage = messages.get(position);
            // Unread messages from a non-system friend are pinned unless the adapter is mirrored;
            // all others are unpinned. The flag is rewritten on every bind.
            if (!chatMessage.isRead() && !AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider()
                    .isSystemUin(fragment.getFriendId())) {
                chatMessage.pinned = !mirrored;
            } else {
                chatMessage.pinned = false;
            }

            // Only text, gift and newer-partner messages carry a headline. Read ones get the self
            // fields and unread ones the partner fields, which stay null until loadUserInfos
            // answers.
            if (chatMessage instanceof PMTextMessage || chatMessage instanceof PMGiftMessage || chatMessage instanceof
                    PMNewerPartnerMessage) {
                if (chatMessage.isRead()) {
                    chatMessage.setHeadline(selfNickname);
                    chatMessage.setVipInfo(selfVipInfo);
                } else {
                    chatMessage.setHeadline(headUrl);
                    chatMessage.setVipInfo(partnerVipInfo);
                }
            }

            if (position == 0) {
                chatMessage.selected = shouldShowTime(chatMessage, null);
            } else {
                chatMessage.selected = shouldShowTime(chatMessage, messages.get(position - 1));
            }

            builder.setAdapter(this);
            // Views are tagged with their item type on creation; a recycled view with a different
            // type is dropped so the builder inflates a fresh one. When no builder exists for the
            // type, convertView is returned untouched.
            if (convertView != null) {
                int type = (Integer) convertView.getTag(R.id.tag_pm_chat_item_type);
                if (type != itemType) {
                    view = null;
                }
            }
            view = builder.getView(chatMessage, view, parent, position);
            view.setTag(R.id.tag_pm_chat_item_type, itemType);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 to 6 for this count, so the
        // factory's types must stay within that range.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        return itemBuilderFactory.getItemType(messages.get(position));
    }

    public void bindHeader(View headerView, boolean showTipsWhenEmpty) {
        this.headerView = headerView;
        tipsView = (TextView) this.headerView.findViewById(com.tencent.av.R.id.tips);
        this.showTipsWhenEmpty = showTipsWhenEmpty;
    }

    private boolean shouldShowTime(PMChatMessage current, PMChatMessage last) {
        // The time is shown for the first message and whenever the gap to the previous message
        // exceeds 15 * 60 = 900 timestamp units: 1000 then 1901 shows it, 1000 then 1900 does not.
        int interval = 15 * 60;
        return last == null || current.getTimestamp() - last.getTimestamp() > interval;
    }

    private LiteLiveListView listView;

    @Override
    public void onEvent(PMChatData event) {
        if (event == null || event.peerId != fragment.getFriendId()) {
            return;
        }
        // A copy is edited so that convertWarnMessages leaves the event's own list untouched.
        List<PMChatMessage> messages = new ArrayList<>();
        messages.addAll(event.messages);
        PMGiftMessage giftMessage = null;
        // The loop keeps overwriting, so only the last gift message in the list is checked for an
        // effect.
        for (PMChatMessage message : messages) {
            if (message instanceof PMGiftMessage) {
                giftMessage = (PMGiftMessage) message;
            }
        }
        if (giftMessage != null) {
            PMGiftMessage finalGiftMessage = giftMessage;
            giftMessage.queryGiftInfo(UserManager.getInstance().getCurrentUser(), createSelfUser(), giftDataProxy, new
                    CommonGiftDataProxy.OnQueryGiftInfoListener() {

                @Override
                public void onGiftInfoMap(boolean success, Map<Integer, List<GiftInfo>> map) {
                }

                @Override
                public void onGiftInfo(boolean success, GiftInfo giftInfo) {
                    // The effect plays only when a handler still exists (release clears it), the
                    // adapter is not paused, the gift info loaded, the message has an effect and
                    // its seq is new. recordSeq then marks the seq so later reloads of the same
                    // message do not replay it.
                    if (luxuryGiftHandler != null && !paused && giftInfo != null && finalGiftMessage.hasEffect() &&
                            finalGiftMessage.isNewSeq()) {
                        luxuryGiftHandler.showGift(finalGiftMessage.getGiftModel());
                        finalGiftMessage.recordSeq();
                    }
                }

        });
        }
        convertWarnMessages(messages);

        // Counted from the event's list before warn conversion, and set on the calling thread
        // before the UI task below reads it.
        messageCount = event.messages.size();
        // The list swap, the redraw and the scrolling all run in this order on the UI thread, so
        // the selection indexes refer to the new data.
        ThreadCenter.postUITask(() -> {
            PMChatAdapter.this.messages = messages;
            notifyDataSetChanged();

            if (loadingMore) {
                // Keeps the row that was on top before the refresh in view. For example, with
                // pageSize 40 and 40 messages, it selects the header rows plus 40 - 20 = 20, the
                // first message of the old page.
                listView.setSelection(listView.getHeaderViewsCount() + messageCount - (pageSize - 20));
                listView.stopRefresh();
                loadingMore = false;
            } else {
                // the list's header rows (pull header, top space) come before the messages
                listView.setSelection(listView.getHeaderViewsCount() + messageCount - 1);
            }

            // headerView and tipsView come from bindHeader, which therefore has to run before the
            // first event reaches this point.
            if (PMChatAdapter.this.messages.size() == 0 && showTipsWhenEmpty) {
                headerView.setVisibility(View.VISIBLE);
                tipsView.setText(AppRuntime.getContext().getString(R.string.say_hello_right_now));
            } else {
                headerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void handleOrderInfo(PMOrderInfo orderInfo) {
        if (orderInfo != null) {
            // Sends the order description and count through a handler built for the order id, then
            // redraws.
            new PMOneToOneMessageHandler(orderInfo.orderId).sendMessage(orderInfo.orderDesc, orderInfo.count);
            notifyDataSetChanged();
        }
    }

    //用于照顾礼物消息解析
    public User createSelfUser() {
        // Builds a User from the values given to setUserId and setUserName plus the current
        // headUrl field, which serves as both headUrl and headKey; onEvent passes it to the gift
        // lookup.
        User user1 = new User();
        user1.uin = userId;
        user1.name = userName;
        user1.headUrl = headUrl;
        user1.headKey = headUrl;
        return user1;
    }

    public Subscriber<PMSendData> sendSubscriber = new Subscriber<PMSendData>() {
        @Override
        public void onEvent(PMSendData event) {
            // Only sends addressed to the current friend are handled.
            if (event == null || event.toUid != fragment.getFriendId()) {
                return;
            }
            // For msgType 0, non-empty content is only shown as a toast, while empty content
            // resets the bottom panel and requests the page again. Other types toast any content
            // and always request the page.
            if (event.msgType == 0) {
                if (!TextUtils.isEmpty(event.content)) {
                    UIUtil.showToast(event.content, false);
                } else {
                    fragment.resetBottomPanel();
                    messageProvider.deleteMessage(pageSize, fragment.getFriendId());
                }
            } else {
                if (!TextUtils.isEmpty(event.content)) {
                    UIUtil.showToast(event.content, false);
                }
                messageProvider.deleteMessage(pageSize, fragment.getFriendId());
            }

        }
    };

    public Subscriber<PMResendData> resendSubscriber = new Subscriber<PMResendData>() {
        @Override
        public void onEvent(PMResendData event) {
            // Acts only when the event's messageId equals the friend id; it redraws first and then
            // hands the message to saveMessage.
            if (event != null && event.messageId == fragment.getFriendId()) {
                notifyDataSetChanged();
                messageProvider.saveMessage(fragment.getFriendId(), event.message);
            }
        }
    };

    public Subscriber<PMMessageComeData> messageComeSubscriber = new Subscriber<PMMessageComeData>() {
        @Override
        public void onEvent(PMMessageComeData event) {
            if (event != null && event.senderId == fragment.getFriendId()) {
                // When the fragment has a dialog, the request is made only while that dialog is
                // showing; without a dialog it is always made.
                Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        messageProvider.deleteMessage(pageSize, fragment.getFriendId());
                    }
                } else {
                    messageProvider.deleteMessage(pageSize, fragment.getFriendId());
                }
            }
        }
    };

    //警告消息特殊处理
    private void convertWarnMessages(List<PMChatMessage> messages) {
        // Null or empty lists are left unchanged.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        boolean hasWarnTip = false;
        // Walks backwards so that inserting at i leaves the unvisited indexes below i in place.
        for (int i = messages.size() - 1; i >= 0; i--) {
            PMChatMessage message = messages.get(i);
            if (!message.isRead()) {
                // Only unread warn messages of priority 7 are converted; the text copy keeps their
                // peer, timestamp, seq and status.
                if (message instanceof PMWarnMessage && ((PMWarnMessage) message).getPriority() ==
                        7) {
                    PMTextMessage textMessage = new PMTextMessage();
                    textMessage.setPeerUid(message.getPeerUid());
                    textMessage.setRead(false);
                    textMessage.setTimestamp(message.getTimestamp());
                    textMessage.setSeq(message.getSeq());
                    textMessage.setStatus(message.getStatus());
                    textMessage.setText(((PMWarnMessage) message).getWarnBody());
                    // Example: [A, W1, W2] with both warn messages matching. At W2, the text T2 is
                    // inserted in front and W2 is kept, giving [A, W1, T2, W2]. At W1, T1 is
                    // inserted and W1, now at i + 1, is removed, giving [A, T1, T2, W2], so only
                    // the latest warn message stays next to its text copy.
                    messages.add(i, textMessage);
                    if (!hasWarnTip) {
                        hasWarnTip = true;
                    } else {
                        //删除重复
                        messages.remove(i + 1);
                    }
                }
            }
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPaused(boolean paused) {
        // Read in onGiftInfo; while paused, no luxury gift effect starts.
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        // After release the handler field is null, so later gift events skip their effect.
        if (luxuryGiftHandler != null) {
            luxuryGiftHandler.release();
            luxuryGiftHandler = null;
        }
    }
}
