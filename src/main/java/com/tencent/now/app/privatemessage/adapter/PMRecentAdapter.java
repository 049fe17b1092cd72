package com.tencent.now.app.privatemessage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.privatemessage.data.PMRecentContent;
import com.tencent.now.app.privatemessage.data.PMRecentMessage;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.event.PMRecentData;
import com.tencent.now.app.privatemessage.logic.PMLogicDataProvider;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.privatemessage.logic.PrivateMessageProvider;
import com.tencent.now.app.privatemessage.utils.DateUtils;
import com.tencent.now.app.privatemessage.utils.PMCommonUtils;
import com.tencent.now.framework.hummer.HummerElement;
import com.tencent.now.framework.hummer.HummerMessage;
import com.tencent.now.framework.hummer.HummerStyle;
import com.tencent.now.framework.hummer.SysFaceElement;
import com.tencent.now.framework.hummer.SystemFaces;
import com.tencent.now.framework.hummer.TextElement;
import com.tencent.now.framework.im.event.PMSingleReadData;
import com.tencent.nowod.R;
import com.tencent.misc.utils.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 私信最近联系人adapter
 */
public class PMRecentAdapter extends BaseAdapter
{
    private List<PMRecentContent> contents = new ArrayList<>();
    private PrivateMessageProvider messageProvider;
    private PMLogicDataProvider logicDataProvider = null;
    private Context context;
    private TextView errorView;
    private View emptyView;
    private boolean focus;
    private Drawable payDrawable;
    /**
     * Key -1 holds the single summary row for unfocused conversations. Every other key is a friend
     * id.
     */
    private LongSparseArray<ViewHolder> holderMap = new LongSparseArray<>(); //<好友id,holder>
    public List<Long> unfocusFriendIds = null;

    public PMRecentAdapter(Context context, boolean focus)
    {
        messageProvider = AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider();
        logicDataProvider = AppRuntime.getComponent(PrivateMessageCenter.class).getLogicDataProvider();
        this.context = context;
        this.focus = focus;
        // setCompoundDrawables draws nothing without bounds, so the bounds are set once here to
        // the intrinsic size.
        payDrawable = context.getResources().getDrawable(R.drawable.pm_pay_person);
        int intrinsicHeight = payDrawable.getIntrinsicHeight();
        payDrawable.setBounds(0, 0, payDrawable.getIntrinsicWidth(), intrinsicHeight);
    }

    public void updateUnfocusUnread(long unreadMessageCount)
    {
        // Only the summary row under key -1 is touched, and if it has not been bound yet nothing
        // happens. The dot needs both a positive count and the showUnfocusRedDot switch.
        ViewHolder tmpHolder = holderMap.get((long)-1);
        if (tmpHolder != null)
        {
            if (unreadMessageCount > 0 && AppRuntime.getComponent(PrivateMessageCenter.class).showUnfocusRedDot)
            {
                tmpHolder.unreadCountView.setVisibility(View.VISIBLE);
            }
            else {
                tmpHolder.unreadCountView.setVisibility(View.GONE);
            }
        }
    }

    public void setErrorView(TextView errorView)
    {
        this.errorView = errorView;
    }

    public void setEmptyView(View emptyView)
    {
        this.emptyView = emptyView;
    }

    public void setContents(List<PMRecentContent> contents)
    {
        // setErrorView and setEmptyView must be called first, since an empty or null list uses
        // both. A non-empty list leaves them as they are, and getCount treats null as zero rows.
        this.contents = contents;
        if (contents == null || contents.size() == 0)
        {
            emptyView.setVisibility(View.GONE);
            Drawable iconDrawable = errorView.getResources().getDrawable(R.drawable.no_chat_content_ico);
            errorView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
            errorView.setText(context.getString(R.string.empty_tip_unfocus));
        }
    }

    public List<PMRecentContent> getContents()
    {
        return contents;
    }

    public class ViewHolder
    {
        public ColorfulAvatarView headerIcon;
        public TextView nickNameView;
        public TextView timeStampView;
        //未读消息数小红点
        public TextView unreadCountView;
        public TextView briefView;
        public View nickLayout;
        //官号
        public ImageView markIcon;
        public Long userId;
        public PMRecentContent content;
    }

    @Override
    public int getCount()
    {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position)
    {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.private_message_recent_item, parent, false);
            holder = new ViewHolder();
            holder.headerIcon = (ColorfulAvatarView) convertView.findViewById(R.id.header_icon);
            holder.nickNameView = (TextView) convertView.findViewById(com.tencent.av.R.id.nick_name);
            holder.timeStampView = (TextView) convertView.findViewById(R.id.time_stamp);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_count);
            holder.briefView = (TextView) convertView.findViewById(R.id.brief_context);
            holder.nickLayout = convertView.findViewById(R.id.nick_layout);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.iv_mark);
            convertView.setTag(holder);
        }
        // The holder comes from the tag in both paths, so a recycled view carries the holder of
        // the row it showed before and every field below must be reset.
        holder = (ViewHolder) convertView.getTag();
        PMRecentContent recentContent = contents.get(position);
        if (recentContent.getUserId() != -1L)
        {
            holder.userId = recentContent.getUserId();
            String nickName = logicDataProvider.getNickName(holder.userId);
            String headUrl = logicDataProvider.getHeadUrl(holder.userId);
            VipInfo vipInfo = logicDataProvider.getVipInfo(holder.userId);
            // The tag records the URL last loaded into this avatar, so rebinding the same user
            // skips reloading. An empty URL keeps the previous image.
            if (!TextUtils.isEmpty(headUrl) && !headUrl.equals(holder.headerIcon.getTag()))
            {
                holder.headerIcon.setData(headUrl, vipInfo, "middle_");
                holder.headerIcon.setTag(headUrl);
            }
            holder.content = recentContent;
            bindNickName(holder, nickName);
            if (recentContent.getUnReadNum() == 0L)
            {
                holder.unreadCountView.setVisibility(View.GONE);
            }
            else
            {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText(PMCommonUtils.formatUnreadCount(recentContent.getUnReadNum()));
                // The count row clears the compound drawable and restores the background because a
                // recycled view may have shown the summary row's red dot, which sets both the
                // other way.
                holder.unreadCountView.setCompoundDrawables(null, null, null, null);
                holder.unreadCountView.setBackgroundResource(R.drawable.pm_unread_count_tip);
            }

            // Registered so the subscribers below can update this row in place without a full
            // refresh.
            holderMap.put(recentContent.getUserId(), holder);

            PMRecentMessage message = holder.content.getRecentMessage();
            // Falls back to the provider when the content has no cached message. A found message
            // is stored on the content so later binds skip the provider.
            if (message == null)
            {
                message = messageProvider.getRecentMessage(holder.userId);
            }
            if (message != null)
            {
                // Timestamps are in seconds, and times 1000L gives milliseconds.
                holder.timeStampView.setText(DateUtils.formatTime(message.getTimeStamp() * 1000L));
                holder.content.setRecentMessage(message);
                bindRecentMessage(holder);
            }
            if (logicDataProvider.isSystemUin(holder.content.getUserId()))
            {
                holder.markIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.markIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            //非关注
            String nickNameByKey = logicDataProvider.getNickNameByKey(recentContent.getUserId(), recentContent.getItemId());
            recentContent.setNickName(nickNameByKey);
            holder.userId = (long)-1;
            holder.headerIcon.setData(R.drawable.pm_unfocus_image);
            // An empty tag means the next friend bind with a non-empty URL always differs and
            // reloads the avatar.
            holder.headerIcon.setTag("");
            holder.nickNameView.setText(AppRuntime.getContext().getString(R.string.unfocus_message_name));
            holder.nickNameView.setCompoundDrawables(null, null, null, null);

            //写一个小红点 未读消息数大于0且显示小红点开关打开
            if (recentContent.getUnReadNum() > 0 && AppRuntime.getComponent(PrivateMessageCenter.class).showUnfocusRedDot)
            {
                holder.unreadCountView.setVisibility(View.VISIBLE);
                holder.unreadCountView.setText("");
                holder.unreadCountView.setBackground(null);
                Drawable drawable = context.getResources().getDrawable(com.tencent.av.R.drawable.red_dot_img);
                // The dot is an 8dp square drawn to the right of empty text, e.g. 16px at density
                // 2.0. setCompoundDrawables needs these bounds to draw it.
                int width = DeviceManager.dip2px(AppRuntime.getContext(),8.0F);
                //这里设置红点的图片大小
                drawable.setBounds(0,0,width,width);
                holder.unreadCountView.setCompoundDrawables(null, null, drawable, null);
            }
            else
            {
                holder.unreadCountView.setVisibility(View.GONE);
            }

            holder.content = recentContent;
            holderMap.put((long)-1, holder);

            // This branch sets no brief or time itself. They are filled by recentMessageSubscriber
            // when a message arrives under key -1.
            messageProvider.getConversationMessage(recentContent.getUserId(), recentContent.getItemId());

        }
        return convertView;
    }

    private void renderMessage(TextView briefView, String msgContent, SpannableString imageTypeInfo)
    {

        // An empty msgContent leaves the view untouched. Otherwise the text restarts from
        // imageTypeInfo, or from empty, and the parsed elements are appended after it.
        if (!TextUtils.isEmpty(msgContent))
        {
            if (imageTypeInfo != null)
            {
                briefView.setText(imageTypeInfo);
            }
            else
            {
                briefView.setText("");
            }

            HummerMessage message = HummerMessage.parse(msgContent);
            HummerStyle style = new HummerStyle();
            message.setStyle(style);
            for (HummerElement elem : message.getElements())
            {
                if (elem instanceof TextElement)
                {
                    TextElement text = (TextElement) elem;
                    briefView.append(text.toString());
                }
                else if (elem instanceof SysFaceElement)
                {
                    // Each face gets a space before it. An index with no resource (-1) appends the
                    // face's text without an image, and otherwise a 15dp ImageSpan covers that
                    // text.
                    briefView.append(" ");
                    SysFaceElement txtElem = (SysFaceElement) elem;
                    int res = SystemFaces.getFaceResId(txtElem.getFaceIndex());
                    String strImg = txtElem.toString();
                    SpannableString spannable = new SpannableString(strImg);
                    if (res != -1)
                    {
                        Drawable drawable = briefView.getContext().getResources().getDrawable(res);
                        if (drawable != null)
                        {
                            int dime = DeviceManager.dip2px(briefView.getContext(), 15.0f);
                            drawable.setBounds(0, 0, dime, dime);
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                            spannable.setSpan(span, 0, strImg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    briefView.append(spannable);
                }
            }
        }
    }

    private void bindNickName(ViewHolder holder, String nickName)
    {
        if (!TextUtils.isEmpty(nickName))
        {
            holder.nickNameView.setText(nickName);
            // The pay icon appears only in the unfocused adapter for paid contents. Every branch
            // sets the drawables so a recycled row does not keep it.
            if (!focus && holder.content.isPayed())
                holder.nickNameView.setCompoundDrawables(null, null, payDrawable, null);
            else
                holder.nickNameView.setCompoundDrawables(null, null, null, null);
        }
        else
        {
            holder.nickNameView.setText("-");
            holder.nickNameView.setCompoundDrawables(null, null, null, null);
        }
    }

    private void bindRecentMessage(ViewHolder holder)
    {
        PMRecentMessage message = holder.content.getRecentMessage();
        if (message != null)
        {
            if (message.getContentSpannable() != null)
            {
                // A gift message with a spannable shows only the spannable, while other messages
                // use it as a prefix before the parsed text. Nothing changes when there is no
                // message.
                if (message.isGiftMessage())
                    holder.briefView.setText(message.getContentSpannable());
                else
                    renderMessage(holder.briefView, holder.content.getRecentMessage().getContext(),
                            message.getContentSpannable());
            }
            else
            {
                renderMessage(holder.briefView, holder.content.getRecentMessage().getContext(), null);
            }
        }
    }

    private void updateUnReadNum(long userId, long unReadNum)
    {
        if (contents == null)
            return;
        // Every content with this id is updated, duplicates included. No redraw is triggered here.
        for (PMRecentContent content : contents)
        {
            if (content.getUserId() == userId)
            {
                content.setUnReadNum(unReadNum);
            }
        }
    }

    public Subscriber<PMRecentMessage> recentMessageSubscriber = new Subscriber<PMRecentMessage>()
    {
        @Override
        public void onEvent(PMRecentMessage pmRecentMessage)
        {
            if (pmRecentMessage == null)
                return;
            // Only rows bound since the last clear of holderMap receive the update.
            ViewHolder holder = holderMap.get(pmRecentMessage.getFriendId());
            if (holder != null)
            {
                if (pmRecentMessage.getFriendId() != -1L) //关注消息列表
                {
                    holder.content.setRecentMessage(pmRecentMessage);
                    holder.timeStampView.setText(DateUtils.formatTime(pmRecentMessage.getTimeStamp() * 1000L));
                    bindRecentMessage(holder);
                }
                else //非关注消息列表
                {
                    holder.content.setRecentMessage(pmRecentMessage);
                    holder.timeStampView.setText(DateUtils.formatTime(pmRecentMessage.getTimeStamp() * 1000L));
                    bindNickAndMessage(holder);
                }
            }
        }
    };

    private void bindNickAndMessage(ViewHolder holder)
    {
        PMRecentMessage message = holder.content.getRecentMessage();
        if (message != null)
        {
            // The summary row shows the sender's nick before the text, with a fixed placeholder in
            // place of gift content.
            if (message.isGiftMessage())
            {
                renderMessage(holder.briefView, holder.content.getNickName() + ": [礼物消息]", null);
            }
            else
            {
                renderMessage(holder.briefView, holder.content.getNickName() + ": " + message.getContext(), null);
            }
        }
    }

    public Subscriber<PMUserInfo> userInfoSubscriber = new Subscriber<PMUserInfo>()
    {
        @Override
        public void onEvent(PMUserInfo info)
        {
            if (info == null)
            {
                return;
            }
            ViewHolder holder = holderMap.get(info.uid);
            if (holder != null)
            {
                //用户信息通知
                if (info.uid != -1L)//关注消息列表
                {
                    // Friend rows change only the fields that arrive non-empty. The summary row
                    // takes the nick as given.
                    if (!TextUtils.isEmpty(info.nickName))
                    {
                        holder.content.setNickName(info.nickName);
                        bindNickName(holder, info.nickName);
                    }

                    if (!TextUtils.isEmpty(info.headUrl))
                    {
                        holder.content.setHeadUrl(info.headUrl);
                        holder.headerIcon.setData(info.headUrl, info.vipInfo, "middle_");
                    }
                }
                else //非关注消息列表
                {
                    //也一样设置nick就行了
                    holder.content.setNickName(info.nickName);
                    bindNickAndMessage(holder);
                }
                holderMap.put(info.uid, holder);
            }
        }
    };

    public Subscriber<PMRecentData> recentDataSubscriber = new Subscriber<PMRecentData>()
    {
        @Override
        public void onEvent(PMRecentData pmRecentData)
        {
            LogUtil.i("PMRecentAdapter", "onEvent PMRecentData");
            // A null event or one with hasMore false is shown as a network error, and emptyView
            // becomes visible.
            if (pmRecentData == null || !pmRecentData.hasMore)
            {
                LogUtil.i("PMRecentAdapter", "onEvent PMRecentData result=" + context.getString(R.string.net_work_exception_please_click));
                errorView.setCompoundDrawablesWithIntrinsicBounds(null, AppRuntime
                                .getContext().getResources().getDrawable(com.tencent.av.R.drawable.prompt_error), null,
                        null);
                errorView.setText(context.getString(R.string.net_work_exception_please_click));
                emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                LogUtil.i("PMRecentAdapter", "onEvent PMRecentData result=" + (pmRecentData.hasMore ? 0 : -1));
                if (focus)
                {
                    // Old holders are dropped before the list changes, since they may belong to
                    // rows that no longer exist. The focus adapter shows recentContents and
                    // records the unfocused ids. The other adapter shows unfocusedContents and
                    // only logs unfocusFriendIds, which it never fills itself.
                    holderMap.clear();
                    setContents(pmRecentData.recentContents);
                    unfocusFriendIds = new ArrayList<>();
                    if (pmRecentData.unfocusedContents != null)
                    {
                        for (PMRecentContent unfocusContent : pmRecentData.unfocusedContents)
                        {
                            unfocusFriendIds.add(unfocusContent.getUserId());
                        }
                    }
                    LogUtil.i("PMRecentAdapter", "mFocus = " + focus + ", focusRecents=" +
                            (pmRecentData.recentContents != null ? pmRecentData.recentContents.size() : 0));
                }
                else
                {
                    holderMap.clear();
                    setContents(pmRecentData.unfocusedContents);
                    LogUtil.i("PMRecentAdapter", "mFocus = " + focus + ", mUnfocusFriendIds=" +
                            (unfocusFriendIds != null ? unfocusFriendIds.size() : 0));
                }
                notifyDataSetChanged();
            }
        }
    };

    public Subscriber<PMSingleReadData> singleReadSubscriber = new Subscriber<PMSingleReadData>()
    {
        @Override
        public void onEvent(PMSingleReadData pmSingleReadData)
        {
            if (pmSingleReadData != null)
            {
                // The timestamp field is used as the friend id key here. The row is only changed
                // when isRead equals this adapter's focus flag, but the stored unread count is
                // zeroed either way.
                if (holderMap.get(pmSingleReadData.timestamp) != null && pmSingleReadData.isRead == focus)
                {
                    holderMap.get(pmSingleReadData.timestamp).unreadCountView.setVisibility(View.GONE);
                    holderMap.get(pmSingleReadData.timestamp).content.setUnReadNum(0L);
                    bindRecentMessage(holderMap.get(pmSingleReadData.timestamp));
                }
                updateUnReadNum(pmSingleReadData.timestamp, 0L);
            }
        }
    };
}
