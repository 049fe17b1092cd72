/*
 * Shows the system notice messages exchanged with one peer as a list, with paging. requestMessages
 * records the row limit, sets the footer hint and calls the message provider. The rows arrive
 * later through onEvent as PMChatData. onEvent keeps only the notice messages for the fragment's
 * friend id, reverses their order and caps them at the limit. It wraps each one in CachedData,
 * updates the footer and the fragment's right button, and refreshes the list, which getView then
 * binds row by row. Load-more raises the shared limit by 20 and requests again, so each later
 * event fills up to the new size.
 */
package com.tencent.now.app.privatemessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMNoticeSystemMessage;
import com.tencent.now.app.privatemessage.event.PMChatData;
import com.tencent.now.app.privatemessage.fragment.PMNoticeMessageFragment;
import com.tencent.now.app.privatemessage.logic.PrivateMessageCenter;
import com.tencent.now.app.privatemessage.logic.PrivateMessageProvider;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.widget.CircleImageView;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 通知时消息列表
 */
public class PMNoticeMessageAdapter extends BaseAdapter implements Subscriber<PMChatData>
{

    private final String logTag = "PMNoticeMessageAdapter";
    private Context context;
    /**
     * Number of rows kept per event; requestMessages, onLoadMore and onEvent all read and write
     * it.
     */
    private int limit = 20;
    public PMNoticeMessageFragment fragment;
    private PrivateMessageProvider messageProvider;
    /**
     * Row count after the last onEvent; it decides whether the footer offers more rows.
     */
    private int visibleCount = 0;
    private DisplayImageOptions displayOptions;
    private LiteLiveListView listView;
    /**
     * Rows shown by the list, rebuilt from scratch on each matching event.
     */
    public ArrayList<CachedData> items;

    // Lazily caches the display values of a notice message
    public static class CachedData
    {
        PMNoticeSystemMessage message;
        String title;
        String content;
        String avatarUrl;
        String timeText;
        String extra;
        VipInfo vipInfo;

        public CachedData(PMNoticeSystemMessage message)
        {
            this.message = message;
        }

        public PMNoticeSystemMessage getMessage()
        {
            return message;
        }

        /**
         * An empty or null headline leaves title null, so each later call asks the message again
         * and still returns null.
         */
        public String getTitle()
        {
            if (title == null)
            {
                String s = message.getHeadline();
                if (!TextUtils.isEmpty(s))
                    title = s;
            }
            return title;
        }

        public String getContent()
        {
            if (content == null)
            {
                content = message.getNoticeTitle();
            }
            return content;
        }

        public String getTimeText()
        {
            if (timeText == null)
            {
                // The timestamp is treated as seconds, and the long literal makes the product a
                // long, so 1 becomes 1000 ms.
                timeText = BasicUtils.formatChatTime(message.getTimestamp() * 1000L);
            }
            return timeText;
        }

        public String getAvatarUrl()
        {
            if (avatarUrl == null)
            {
                avatarUrl = message.getNoticeBody();
            }
            return avatarUrl;
        }

        public VipInfo getVipInfo()
        {
            if (vipInfo == null)
            {
                vipInfo = message.getVipInfo();
            }
            return vipInfo;
        }

        public String getExtra()
        {
            if (extra == null)
            {
                extra = message.getNoticeActionUrl();
            }
            return extra;
        }

        public int getPriority()
        {
            return message.getPriority();
        }
    }

    /**
     * Holds the row's child views so a recycled row skips findViewById. headUrl remembers the last
     * avatar source bound into this holder.
     */
    public static class FavoriteMessageViewHolder
    {
        ColorfulAvatarView avatarView;
        TextView nickNameView;
        TextView dateView;
        CircleImageView coverImage;
        View fillView;
        TextView commentView;
        ImageView favoriteIcon;
        TextView followLabel;
        public String headUrl;

        public FavoriteMessageViewHolder(ColorfulAvatarView avatarView, TextView nickNameView, TextView dateView,
                CircleImageView coverImage, View fillView, TextView commentView, ImageView favoriteIcon,
                TextView followLabel)
        {
            this.avatarView = avatarView;
            this.nickNameView = nickNameView;
            this.dateView = dateView;
            this.coverImage = coverImage;
            this.fillView = fillView;
            this.commentView = commentView;
            this.favoriteIcon = favoriteIcon;
            this.followLabel = followLabel;
        }


    }

    public PMNoticeMessageAdapter(Context context, LiteLiveListView listView, PMNoticeMessageFragment fragment)
    {
        items = new ArrayList<>(20);
        this.context = context;
        this.listView = listView;
        this.fragment = fragment;
        messageProvider = AppRuntime.getComponent(PrivateMessageCenter.class).getMessageProvider();

        // Load-more grows the page, for example from 20 to 40 rows, and requests again. The list
        // only changes once the provider's event reaches onEvent.
        this.listView.setXListViewListener(new LiteLiveListView.IXListViewListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                limit = limit + 20;
                requestMessages(limit, false);
            }
        });
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        FavoriteMessageViewHolder holder;
        final CachedData cachedData = items.get(position);
        // A new row is inflated and tagged with its holder. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null)
        {
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favorite_message_item, parent,
                            false);
            holder = new FavoriteMessageViewHolder(
                    (ColorfulAvatarView) convertView.findViewById(com.tencent.av.R.id.avatar), (TextView) convertView
                    .findViewById(com.tencent.av.R.id.nick_name), (TextView) convertView.findViewById(R.id.date),
                    (CircleImageView) convertView.findViewById(R.id.cover_image),
                    convertView.findViewById(R.id.fill_view),
                    (TextView) convertView.findViewById(R.id.comment),
                    (ImageView) convertView.findViewById(R.id.favorite_icon),
                    (TextView) convertView.findViewById(R.id.follow_label));
            convertView.setTag(holder);
        }
        else
        {
            holder = (FavoriteMessageViewHolder) convertView.getTag();
        }
        String headline = cachedData.getTitle();
        // A blank title keeps whatever headUrl the holder had before. A recycled row therefore
        // shows the avatar of the item it last displayed.
        if (!StringUtil.isBlank(headline) && !headline.equals(holder.headUrl))
        {
            holder.headUrl = headline;
        }
        holder.avatarView.setData(holder.headUrl, cachedData.getVipInfo());
        holder.avatarView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The click reads getNoticeTime from the message as the user id, and -1 means no
                // profile is opened.
                long fromId = cachedData.getMessage().getNoticeTime();
                if (fromId != -1L)
                {
                    BaseUserCenterActivity.show(context, fromId);
                }
            }
        });

        holder.nickNameView.setText(cachedData.getContent());
        holder.dateView.setText(cachedData.getTimeText());
        holder.coverImage.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        // Rows are recycled, so every branch sets each view's visibility. This stops state from an
        // earlier row leaking in. Priority 1 shows the favorite icon, priorities 2 and 4 show the
        // comment text, and any other value shows the follow label with the extra text.
        if (cachedData.getPriority() == 1)
        {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
            holder.fillView.setVisibility(View.VISIBLE);
            holder.commentView.setVisibility(View.INVISIBLE);
            holder.followLabel.setVisibility(View.GONE);
        }
        else if (cachedData.getPriority() == 2 || cachedData.getPriority() == 4)
        {
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.fillView.setVisibility(View.GONE);
            holder.commentView.setVisibility(View.VISIBLE);
            holder.commentView.setText(cachedData.getExtra());
            holder.followLabel.setVisibility(View.GONE);
        }
        else
        {
            holder.favoriteIcon.setVisibility(View.GONE);
            holder.fillView.setVisibility(View.VISIBLE);
            holder.commentView.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
            holder.followLabel.setVisibility(View.VISIBLE);
            holder.followLabel.setText(cachedData.getExtra());
        }
        // Priority 3 rows have their cover hidden by the else branch, so no image is loaded for
        // them.
        if (cachedData.getPriority() != 3)
        {
            ImageLoader.getInstance().displayImage(cachedData.getAvatarUrl(), holder.coverImage, displayOptions);
        }
        // The divider under the last row is inset 12dp on both sides, and every other row's
        // divider is inset 74dp on the left only. Both cases set the margins because the view may
        // be reused at another position.
        if (position == (getCount() - 1))
        {
            View tmpView = convertView.findViewById(R.id.split);
            if (tmpView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tmpView.getLayoutParams();
                int offset = DeviceManager.dip2px(context, 12.0F);
                layoutParams.setMargins(offset, 0, offset, 0);
                tmpView.requestLayout();
            }
        }
        else
        {
            View tmpView = convertView.findViewById(R.id.split);
            if (tmpView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tmpView.getLayoutParams();
                int offset = DeviceManager.dip2px(context, 74.0F);
                layoutParams.setMargins(offset, 0, 0, 0);
                tmpView.requestLayout();
            }
        }
        return convertView;
    }

    /**
     * Empties the rows and redraws at once, with no request to the provider.
     */
    public void clearData()
    {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * isFirst picks the footer hint: a first request shows the "earlier messages" text, and later
     * ones clear it. The limit is stored before calling the provider, so the next onEvent caps
     * rows at this value.
     */
    public void requestMessages(int limit, boolean isFirst)
    {
        // 请求消息
        if (!isFirst)
        {
            listView.getFooterView().setHint("", "", "");
        }
        else
        {
            listView.getFooterView().setHint("", "查看更早的消息", "");
        }
        this.limit = limit;
        messageProvider.deleteMessage(this.limit,fragment.getFriendId());
    }

    @Override
    public void onEvent(PMChatData pmChatData)
    {
        // Events for other peers or null events are ignored, so the list keeps its current rows.
        if (pmChatData != null && pmChatData.peerId == fragment.getFriendId())
        {
            items.clear();
            int count = 0;
            // Only the first limit filtered messages are added, and the loop still walks the rest.
            // With 45 notices and a limit of 40, 40 rows are kept.
            for (PMNoticeSystemMessage message : filterNoticeMessages(pmChatData.messages))
            {
                if (count < limit)
                {
                    count++;
                    items.add(new CachedData(message));
                }
            }
            visibleCount = items.size();
            // Fewer rows than the limit means nothing is left to load. With 30 rows and a limit of
            // 40, the footer is disabled and marked as having no more data. With exactly 40 rows
            // it stays enabled.
            if (visibleCount < limit)
            {
                listView.setFooterViewEnable(false);
                listView.setNoMoreData();
            }
            else
            {
                listView.setFooterViewEnable(true);
                listView.resetNoMoreData();
            }
            // The fragment's right button is enabled only while at least one row is shown.
            if (visibleCount == 0)
            {
                fragment.setRightButtonEnabled(false);
            }
            else
            {
                fragment.setRightButtonEnabled(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list of just the PMNoticeSystemMessage entries and reverses it, so the rows are
     * in the opposite order to the event's list. An empty input gives an empty result.
     */
    private List<PMNoticeSystemMessage> filterNoticeMessages(List<PMChatMessage> messages)
    {
        List<PMNoticeSystemMessage> filtered = new ArrayList<>();
        for (PMChatMessage message : messages)
        {
            if (message instanceof PMNoticeSystemMessage)
                filtered.add((PMNoticeSystemMessage) message);
        }
        Collections.reverse(filtered);
        return filtered;
    }
}
