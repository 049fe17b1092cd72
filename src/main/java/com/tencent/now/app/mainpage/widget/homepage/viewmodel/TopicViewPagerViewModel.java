/*
 * Observable view model for a horizontally scrolling topic strip in the discovery list. loadTopics
 * takes a DiscoveryTopicData and fills the bindable title, subtitle and more text. It then picks
 * the cover aspect ratio from the first non-null topic, sizes the list view from that ratio and
 * installs the adapter. The adapter renders one cell per topic, plus a trailing more cell when
 * isMore is set. Each cell's holder records the URLs and type that onItemClick uses to navigate
 * and report.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.mainpage.data.DiscoveryTopicData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.mainpage.widget.homepage.TopicViewItemView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutTopicViewPagerBinding;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

/**
 * 滑动的topicViewPager
 */

public class TopicViewPagerViewModel extends BaseObservable
{
    private Context context;
    private DiscoveryTopicData topic;

    private String title;
    private String subtitle;
    /**
     * Mirrors topic.isEnd and toggles the top zone; it is a plain property with no change
     * notification.
     */
    private boolean expanded;
    /**
     * Height-to-width ratio for cover images: 1 by default, or 4/3 when the first non-null topic
     * has type 3.
     */
    private float aspectRatio = 1f;
    private String moreText;

    private LayoutTopicViewPagerBinding binding;

    public TopicViewPagerViewModel(Context context, LayoutTopicViewPagerBinding binding)
    {
        this.context = context;
        this.binding = binding;
    }

    @Bindable
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        notifyPropertyChanged(107);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Bindable
    public String getMoreText()
    {

        return moreText;
    }

    public void setMoreText(String moreText)
    {
        this.moreText = moreText;
        notifyPropertyChanged(100);
    }

    public void onMoreClick(View view)
    {
        // Opens iconUrl and, on success, reports backgroundUrl, the same field updateTitles uses
        // as custom more text.
        if (MainPageHelper.openUri(topic.iconUrl))
        {
            new ReportTask().setModule("discover")
                    .setAction("topic_more")
                    .put("obj1", topic.backgroundUrl)
                    .send();
        }
    }

    /**
     * A non-empty moreText is dispatched as a native URL with no shared element and is always
     * reported. Otherwise jumpUrl goes through openUri and is reported only on success.
     */
    public void onTopicClick(View view)
    {
        if (!TextUtils.isEmpty(topic.moreText))
        {
            Bundle bundle = new Bundle();
            String nativeUrl = topic.moreText;
            String elementName = "title_topic";
            AnimationUtils.addTransitionInfo(bundle, null, elementName);
            AppRuntime.getNowHandler().dispatch(Uri.parse(nativeUrl), bundle);
            new ReportTask().setModule("discover")
                    .setAction("topic_click")
                    .put("obj1", topic.title)
                    .put("obj2", topic.getCount())
                    .send();
        }
        else
        {
            if (MainPageHelper.openUri(topic.jumpUrl))
            {
                new ReportTask().setModule("discover")
                        .setAction("topic_click")
                        .put("obj1", topic.title)
                        .put("obj2", topic.getCount())
                        .send();
            }
        }
    }

    /**
     * A non-empty nativeUrl takes precedence over topicUrl. A native dispatch always counts as
     * success and also sends topic_click.
     */
    public void onItemClick(View view, String topicUrl, String nativeUrl, int type)
    {
        boolean openSucc = false;
        if (!TextUtils.isEmpty(nativeUrl))
        {
            Bundle bundle = new Bundle();
            bundle.putInt("videosource", 3);
            bundle.putInt("_from", 3);
            AnimationUtils.addTransitionInfo(bundle, view.findViewById(R.id.cover_image), "topic_item");
            AppRuntime.getNowHandler().dispatch(Uri.parse(nativeUrl), bundle);

            new ReportTask().setModule("discover")
                    .setAction("topic_click")
                    .put("obj1", topic.title)
                    .put("obj2", topic.getCount())
                    .send();

            openSucc = true;
        }
        else
        {
            openSucc = MainPageHelper.openUri(topicUrl);
        }

        if (openSucc)
        {
            // Type -1 marks the more cell. Every other type reports topic_play with obj2 = type -
            // 1, so type 2 sends "1".
            if (type == -1)
            {
                new ReportTask().setModule("discover")
                        .setAction("topic_more_click")
                        .put("obj1", topic.title)
                        .send();
            }
            else
            {
                new ReportTask().setModule("discover")
                        .setAction("topic_play")
                        .put("obj1", topic.title)
                        .put("obj2", String.valueOf(type - 1))
                        .send();
            }
        }
    }

    private BaseAdapter adapter = new BaseAdapter()
    {
        // Returns 0 before any topic is loaded. Otherwise it returns the topic count, plus one
        // when isMore is set; for example, 5 topics with isMore gives 6 cells, and position 5 is
        // the more cell.
        @Override
        public int getCount()
        {
            return topic == null ? 0 : topic.isMore ? topic.getCount() + 1 : topic.getCount();
        }

        @Override
        public Object getItem(int position)
        {
            // Items are not looked up through the adapter, because getView reads the topic list
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position,
                            View view,
                            ViewGroup parent)
        {
            TopicViewHolder holder;
            final TopicViewItemView itemView;
            // New cells are sized from the current aspectRatio. Recycled cells keep the size they
            // were created with.
            if (view == null)
            {
                holder = new TopicViewHolder();
                itemView = new TopicViewItemView(context);
                itemView.setImageViewWidth(getImageViewWidth());
                itemView.setImageViewHeight(getImageViewHeight());
                holder.cover = itemView.getBinding().coverImage;
                holder.titleView = itemView.getBinding().textDescribe;
                holder.badge = itemView.getBinding().playBackIcon;
                holder.liveLayout = itemView.getBinding().moreZone;
                // The listener reads the holder from the tag at click time, so it follows
                // whichever position the cell was last bound to.
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        TopicViewHolder holder = (TopicViewHolder)view.getTag();
                        if (holder != null)
                        {
                            onItemClick(view, holder.topicName, holder.schemeUrl, holder.topicType);
                        }
                    }
                });
                itemView.setTag(holder);
            }
            else
            {
                itemView = (TopicViewItemView) view;
                holder = (TopicViewHolder)view.getTag();
            }

            // The more cell shows only the more zone. Its holder points to jumpUrl and moreText,
            // the same pair onTopicClick uses.
            if (topic.isMore && position == topic.getCount())
            {
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.topicName = topic.jumpUrl;
                holder.schemeUrl = topic.moreText;
                holder.topicType = -1;
            }
            else
            {
                // For a topic cell, the native URL is nativeJumpUrl and the fallback URL is
                // anchorJumpUrl.
                holder.schemeUrl = topic.getTopics().get(position).nativeJumpUrl;
                holder.topicName = topic.getTopics().get(position).anchorJumpUrl;
                holder.topicType = topic.getTopics().get(position).type;
                holder.liveLayout.setVisibility(View.GONE);
                holder.cover.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(topic.getTopics().get(position).imgUrl, holder.cover, BaseHomepageListItem.discoveryOptions);
                // Only type 2 shows the badge. Types 1 and 3 hide it, and any other type leaves it
                // as it was.
                if (topic.getTopics().get(position).type == 1)
                {
                    holder.badge.setVisibility(View.GONE);
                }
                else if (topic.getTopics().get(position).type == 2)
                {
                    holder.badge.setVisibility(View.VISIBLE);
                }
                else if (topic.getTopics().get(position).type == 3)
                {
                    holder.badge.setVisibility(View.GONE);
                }

                // An empty description hides the title view rather than showing blank text.
                if (TextUtils.isEmpty(topic.getTopics().get(position).desc))
                {
                    holder.titleView.setVisibility(View.GONE);
                }
                else
                {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(LongWordBreaker.breakLongWords(topic.getTopics().get(position).desc));
                }
            }
            return itemView;
        }
    };

    /**
     * Ignores null and equal data. updateTitles must run first because it sets aspectRatio, which
     * updateLayoutHeight and newly created cells read.
     */
    public void loadTopics(DiscoveryTopicData data)
    {
        if (data == null || data.equals(this.topic))
            return;
        this.topic = data;
        updateTitles();
        updateLayoutHeight();
        updateAdapter();
    }

    private void updateTitles()
    {
        setTitle(topic.title);
        // Wraps the subtitle in double quotes; a null subtitle becomes the text null in quotes, by
        // string concatenation.
        setSubtitle("\"" + topic.subtitle + "\"");
        setExpanded(topic.isEnd);
        // More text changes only when isEnd is set; otherwise it keeps its earlier value.
        if (topic.isEnd)
        {
            if (TextUtils.isEmpty(topic.backgroundUrl))
                setMoreText(context.getString(R.string.more_topic));
            else
                setMoreText(topic.backgroundUrl);
        }
        // Both branches break, so only the first non-null topic decides the ratio. With no
        // non-null topics, the earlier ratio stays.
        for (DiscoveryTopicData.TopicInfo topicInfo : topic.getTopics())
        {
            if (topicInfo == null)
                continue;
            if (topicInfo.type == 3)
            {
                aspectRatio = 4f / 3f;
                break;
            }
            else
            {
                aspectRatio = 1f;
                break;
            }
        }
    }

    private void updateAdapter()
    {
        // Sets the adapter on every load and then notifies it, so existing cells are rebound to
        // the new topic.
        binding.listView.setAdapter(adapter);
        binding.listView.setDividerWidth(DeviceManager.dip2px(context, 2));
        binding.topZone.setVisibility(isExpanded() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private int getImageViewWidth()
    {
        // Takes the screen width minus 4 dp, divides it by 5 and multiplies by 2 using integer
        // division. Example: a 1080 px screen at 3x density gives (1080 - 12)/5*2 = 426 px.
        return (DeviceManager.getScreenWidth(context) - DeviceManager.dip2px(context, 2) * 2) / 5 * 2;
    }

    private int getImageViewHeight()
    {
        // Truncates to int; for example, 426 px at a ratio of 4/3 gives 568 px.
        return (int) (getImageViewWidth() * aspectRatio);
    }

    private void updateLayoutHeight()
    {
        ViewGroup.LayoutParams lp = binding.listView.getLayoutParams();
        // The list height is the cover height plus a fixed 50 dp.
        lp.height = DeviceManager.dip2px(context, 50) + getImageViewHeight();
        binding.listView.setLayoutParams(lp);
    }

    /**
     * Holds the cached child views plus the navigation values of the cell's current position; a
     * topicType of -1 marks the more cell.
     */
    static class TopicViewHolder
    {
        public ImageView cover;
        public TextView titleView;
        public ViewGroup liveLayout;
        public ImageView badge;
        public String topicName;
        public String schemeUrl;
        public int topicType;

        private TopicViewHolder()
        {
        }
    }
}
