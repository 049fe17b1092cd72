/*
 * Shows hot topics as a horizontal strip of cards. setParams stores HotTopicData; bindTopics pulls
 * its topic list into the shared topics field, initOptions computes the card size and a scale
 * factor, and the adapter is notified. getView sizes each card, paints its background, shows an
 * icon with or without a title, and reports the view. A click reports the topic and, when the
 * network is reachable, opens either a web page or a native jump URL.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.listview.AbsHListView;
import android.widget.AdapterView;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.HotTopicData;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.utils.AnimationUtils;

import java.util.List;

public class HotTopicView
  extends BaseHomepageListItem
{
  private HotTopicData data;
  private BaseAdapter adapter;
  /**
   * Shared by the adapter and the click listener; it is null until the first HotTopicData arrives,
   * and getCount returns 0 in that case.
   */
  private List<HotTopicData.TopicInfo> topics;
  private HListView subTopicsList;
  /**
   * Card height over width. A 93dp card is about 75dp high, because 93 * 0.8064516 = 75.
   */
  private final float ratio = 0.8064516F;
  private int itemWidth;
  private int itemHeight;
  /**
   * Card width divided by 93dp. adjustLayout multiplies icon size and margins by it so they shrink
   * or grow with the card.
   */
  private float scale;
  
  public HotTopicView(Context paramContext)
  {
    super(paramContext);
    this.adapter = new BaseAdapter()
    {
      @Override
      public int getCount()
      {
        if (HotTopicView.this.topics == null) {
          return 0;
        }
        return HotTopicView.this.topics.size();
      }
      
      @Override
      public Object getItem(int paramAnonymousInt)
      {
        // getItem returns null and getItemId returns 0; the click listener reads topics by
        // position instead.
        return null;
      }
      
      @Override
      public long getItemId(int paramAnonymousInt)
      {
        return 0L;
      }
      
      @Override
      public View getView(int paramAnonymousInt, View paramAnonymousView, ViewGroup paramAnonymousViewGroup)
      {
        TopicViewHolder localTopicViewHolder;
        if (paramAnonymousView == null)
        {
          paramAnonymousView = LayoutInflater.from(HotTopicView.this.getContext()).inflate(R.layout.listitem_hot_sub_topic_view, null, false);
          localTopicViewHolder = new TopicViewHolder((TextView)paramAnonymousView.findViewById(R.id.topic_text), (ImageView)paramAnonymousView.findViewById(R.id.topic_icon), (ImageView)paramAnonymousView.findViewById(R.id.topic_icon_center));
          paramAnonymousView.setTag(localTopicViewHolder);
          // A new card gets the current size here. Recycled cards have their params rewritten
          // below because initOptions may have changed the size since they were last bound.
          paramAnonymousView.setLayoutParams(new AbsHListView.LayoutParams(HotTopicView.this.itemWidth, HotTopicView.this.itemHeight));
        }
        else
        {
          localTopicViewHolder = (TopicViewHolder)paramAnonymousView.getTag();
          AbsHListView.LayoutParams localLayoutParams = (AbsHListView.LayoutParams)paramAnonymousView.getLayoutParams();
          localLayoutParams.width = HotTopicView.this.itemWidth;
          localLayoutParams.height = HotTopicView.this.itemHeight;
          paramAnonymousView.setLayoutParams(localLayoutParams);
        }
        HotTopicData.TopicInfo localTopicInfo = HotTopicView.this.topics.get(paramAnonymousInt);
        // When both colors equal this value, the card gets that solid color with no rounded
        // corners; otherwise it gets a 4dp-rounded gradient drawn from bottom-left to top-right.
        if ((localTopicInfo.bgColorStart == 218103808) && (localTopicInfo.bgColorEnd == 218103808)) {
          paramAnonymousView.setBackgroundColor(218103808);
        } else {
          paramAnonymousView.setBackground(createGradientBackground(localTopicInfo.bgColorStart, localTopicInfo.bgColorEnd));
        }
        ImageView localImageView;
        // A topic with a word shows the top icon and the title in the topic's text color. Without
        // a word, only the centered icon is visible, and the image loads into it.
        if (!TextUtils.isEmpty(localTopicInfo.topicWord))
        {
          localTopicViewHolder.centerIconView.setVisibility(View.GONE);
          localTopicViewHolder.iconView.setVisibility(View.VISIBLE);
          localTopicViewHolder.titleView.setVisibility(View.VISIBLE);
          localImageView = localTopicViewHolder.iconView;
          localTopicViewHolder.titleView.setText(localTopicInfo.topicWord);
          localTopicViewHolder.titleView.setTextColor(localTopicInfo.topicWordColor);
        }
        else
        {
          localTopicViewHolder.iconView.setVisibility(View.GONE);
          localTopicViewHolder.titleView.setVisibility(View.GONE);
          localTopicViewHolder.centerIconView.setVisibility(View.VISIBLE);
          localImageView = localTopicViewHolder.centerIconView;
        }
        // An empty icon URL falls back to the bundled default hot-topic drawable.
        if (!TextUtils.isEmpty(localTopicInfo.iconUrl)) {
          ImageLoader.getInstance().displayImage(localTopicInfo.iconUrl, localImageView, BaseHomepageListItem.liveRoomOptions);
        } else {
          localImageView.setImageDrawable(HotTopicView.this.getResources().getDrawable(R.drawable.icon_hottopic_default));
        }
        // Runs on every bind, so a recycled card picks up the current scale.
        localTopicViewHolder.adjustLayout();
        // Type 0 topics are reported as "view"; every other type as "live_view". This happens each
        // time getView binds the card.
        if (localTopicInfo.type == 0) {
          new ReportTask().setModule("video_topic").setAction("view").put("obj1", HotTopicView.this.topics.get(paramAnonymousInt).topicWord).send();
        } else {
          new ReportTask().setModule("video_topic").setAction("live_view").put("obj1", HotTopicView.this.topics.get(paramAnonymousInt).topicWord).send();
        }
        return paramAnonymousView;
      }
      
      private Drawable createGradientBackground(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        GradientDrawable localGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[] { paramAnonymousInt1, paramAnonymousInt2 });
        localGradientDrawable.setCornerRadius(DeviceManager.dip2px(HotTopicView.this.getContext(), 4.0F));
        return localGradientDrawable;
      }
      
      class TopicViewHolder
      {
        TextView titleView;
        ImageView iconView;
        ImageView centerIconView;
        
        public TopicViewHolder(TextView paramAnonymousTextView, ImageView paramAnonymousImageView1, ImageView paramAnonymousImageView2)
        {
          this.titleView = paramAnonymousTextView;
          this.iconView = paramAnonymousImageView1;
          this.centerIconView = paramAnonymousImageView2;
        }
        
        public void adjustLayout()
        {
          RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.iconView.getLayoutParams();
          // The icon is a square of 35dp*scale with a top margin of 10dp*scale, and the title gets
          // a bottom margin of 7dp*scale. For example, scale 1.2 gives a 42dp icon.
          localLayoutParams.width = Math.round(DeviceManager.dip2px(HotTopicView.this.getContext(), 35.0F) * HotTopicView.this.scale);
          localLayoutParams.height = Math.round(DeviceManager.dip2px(HotTopicView.this.getContext(), 35.0F) * HotTopicView.this.scale);
          localLayoutParams.setMargins(0, Math.round(DeviceManager.dip2px(HotTopicView.this.getContext(), 10.0F) * HotTopicView.this.scale), 0, 0);
          this.iconView.setLayoutParams(localLayoutParams);
          localLayoutParams = (RelativeLayout.LayoutParams)this.titleView.getLayoutParams();
          localLayoutParams.setMargins(0, 0, 0, Math.round(DeviceManager.dip2px(HotTopicView.this.getContext(), 7.0F) * HotTopicView.this.scale));
          this.titleView.setLayoutParams(localLayoutParams);
        }
      }
    };
    setOrientation(VERTICAL);
    LayoutInflater.from(paramContext).inflate(R.layout.layout_hot_topic_view, this, true);
    this.subTopicsList = ((HListView)findViewById(R.id.sub_topics));
    this.subTopicsList.setAdapter(this.adapter);
    // A transparent selector removes the list's press highlight.
    this.subTopicsList.setSelector(new ColorDrawable(0));
    this.subTopicsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        // The click is reported before the network check, so it is counted even when offline.
        if (HotTopicView.this.topics.get(paramAnonymousInt).type == 0) {
          new ReportTask().setModule("video_topic").setAction("click").put("obj1", HotTopicView.this.topics.get(paramAnonymousInt).topicWord).send();
        } else {
          new ReportTask().setModule("video_topic").setAction("live_click").put("obj1", HotTopicView.this.topics.get(paramAnonymousInt).topicWord).send();
        }
        // With no network, a toast is shown and nothing is opened.
        if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
          UIUtil.showToast("当前无网络连接", false, 0);
        } else {
          HotTopicData.TopicInfo localTopicInfo = HotTopicView.this.topics.get(paramAnonymousInt);
          // Without a native jump URL, the topic's web URL opens in WebActivity with a right-side
          // close button and a fixed background color. Otherwise "&cover_url=" plus the picture
          // URL is appended as-is and dispatched with source and origin 2, plus transition info
          // from the card's topic_icon.
          if (TextUtils.isEmpty(localTopicInfo.nativeJumpUrl))
          {
            Intent localIntent = new Intent(HotTopicView.this.getContext(), WebActivity.class);
            localIntent.putExtra("url", HotTopicView.this.topics.get(paramAnonymousInt).url);
            localIntent.putExtra("right_close", true);
            localIntent.putExtra("backgroundColor", -14540254);
            StartWebViewHelper.startWebView(HotTopicView.this.getContext(), localIntent);
          }
          else
          {
            Bundle localBundle = new Bundle();
            String str = localTopicInfo.nativeJumpUrl + "&cover_url=" + localTopicInfo.picUrl;
            localBundle.putInt("videosource", 2);
            localBundle.putInt("_from", 2);
            AnimationUtils.addTransitionInfo(localBundle, paramAnonymousView.findViewById(R.id.topic_icon), "hot_topic");
            AppRuntime.getNowHandler().dispatch(Uri.parse(str), localBundle);
          }
        }
      }
    });
  }
  
  private void initOptions()
  {
    // If topics is null, the previous sizes are kept.
    if (this.topics != null)
    {
      if (this.topics.size() < 4)
      {
        // With fewer than 4 topics, three cards share the screen width minus four dividers. For
        // example, a 1080px screen with 20px dividers gives (1080 - 80) / 3 = 333px. Four or more
        // topics use a fixed 93dp width with scale 1.
        this.itemWidth = ((DeviceManager.getScreenWidth(getContext()) - this.subTopicsList.getDividerWidth() * 4) / 3);
        this.scale = ((float)this.itemWidth / DeviceManager.dip2px(getContext(), 93.0F));
      }
      else
      {
        this.itemWidth = DeviceManager.dip2px(getContext(), 93.0F);
        this.scale = 1.0F;
      }
      this.itemHeight = ((int)(this.itemWidth * 0.8064516F));
    }
  }
  
  @Override
  public void setParams(BaseHomepageData paramBaseHomepageData)
  {
    // Data of any other type is ignored.
    if ((paramBaseHomepageData instanceof HotTopicData))
    {
      this.data = ((HotTopicData)paramBaseHomepageData);
      bindTopics();
    }
  }
  
  private void bindTopics()
  {
    // The sizes are recomputed before notifying so that the rebound cards use them.
    this.topics = this.data.getTopics();
    initOptions();
    this.adapter.notifyDataSetChanged();
  }
}
