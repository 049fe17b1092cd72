/*
 * Maps integer codes to home list item views and to data managers. createItem builds the view for
 * a code, and for codes 1 through 24 also gives it a fixed resource id. Codes 25 to 29 get no id,
 * and any other code, including 0 and 22, yields null, so callers must check for null.
 * createDataMgr returns FollowFeedDataMgr, NewRcmdDataMgr, LiteDiscoveryDataMgr or UserFeedDataMgr
 * for types 0, 1, 3 and 4, and a BaseLiteDataMgr with empty methods for any other type.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;

import com.tencent.now.app.followanchor.view.FollowLiveAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.BannerView;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.mainpage.widget.homepage.DiscoveryBannerView;
import com.tencent.now.app.mainpage.widget.homepage.DiscoveryDividerView;
import com.tencent.now.app.mainpage.widget.homepage.DiscoveryNoAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.DiscoveryTextView;
import com.tencent.now.app.mainpage.widget.homepage.FeedsTitleView;
import com.tencent.now.app.mainpage.widget.homepage.FindNothingView;
import com.tencent.now.app.mainpage.widget.homepage.FollowAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.FollowItemView;
import com.tencent.now.app.mainpage.widget.homepage.FollowNoAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.FollowRecordsView;
import com.tencent.now.app.mainpage.widget.homepage.HotTopicView;
import com.tencent.now.app.mainpage.widget.homepage.ManagementHistoryView;
import com.tencent.now.app.mainpage.widget.homepage.PublicRoomView;
import com.tencent.now.app.mainpage.widget.homepage.PublicRoomViewSingle;
import com.tencent.now.app.mainpage.widget.homepage.RecommandNoAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.RecommendAnchorDoubleView;
import com.tencent.now.app.mainpage.widget.homepage.RecommendAnchorView;
import com.tencent.now.app.mainpage.widget.homepage.RecordCardView;
import com.tencent.now.app.mainpage.widget.homepage.TopicViewPager;
import com.tencent.now.app.mainpage.widget.homepage.UserFeedFootBlankItem;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FailedFollowFeedViewModel;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowFeedViewModel;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedFailedViewModel;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.UploadFollowFeedViewModel;
import com.tencent.now.app.subscriberecommend.widget.RecommendSubscribeItemView;
import com.tencent.nowod.R;

public class ListItemFactory
{
  public static BaseHomepageListItem createItem(Context context, int viewType)
  {
    BaseHomepageListItem item = null;
    // The default label comes first, but Java still matches the numbered cases. Only unmatched
    // codes reach it, where item is still null.
    switch (viewType)
    {
    default: 
      return item;
    case 1: 
      item = new RecommendAnchorView(context);
      item.setId(R.id.recommend_anchor_view);
      return item;
    case 2: 
      item = new FollowAnchorView(context);
      item.setId(R.id.follow_anchor_view);
      return item;
    case 3: 
      item = new RecommandNoAnchorView(context);
      item.setId(R.id.recommend_no_anchor_view);
      return item;
    case 4: 
      item = new FollowNoAnchorView(context);
      item.setId(R.id.follow_no_anchor_view);
      return item;
    case 5: 
      item = new BannerView(context);
      item.setId(R.id.banner_view);
      return item;
    case 6: 
      item = new HotTopicView(context);
      item.setId(R.id.hotTopic_view);
      return item;
    case 7: 
      item = new FeedsTitleView(context);
      item.setId(R.id.feeds_title_view);
      return item;
    case 8: 
      item = new FollowRecordsView(context);
      item.setId(R.id.follow_records_view);
      return item;
    case 9: 
      item = new DiscoveryNoAnchorView(context);
      item.setId(R.id.discovery_no_anchor_view);
      return item;
    case 10: 
      item = new DiscoveryBannerView(context);
      item.setId(R.id.discovery_banner_view);
      return item;
    case 11: 
      item = new TopicViewPager(context);
      item.setId(R.id.topic_viewPager);
      return item;
    case 12: 
      item = new RecordCardView(context);
      item.setId(R.id.record_card_view);
      return item;
    case 13: 
      item = new DiscoveryTextView(context);
      item.setId(R.id.discovery_text_view);
      return item;
    case 14: 
      item = new DiscoveryDividerView(context);
      item.setId(R.id.discovery_divider_view);
      return item;
    case 15: 
      item = new FollowItemView(context);
      item.setId(R.id.follow_item_view);
      return item;
    case 16: 
      item = new UploadFollowFeedViewModel(context);
      item.setId(R.id.upload_follow_feed_viewModel);
      return item;
    case 17: 
      item = new UploadFollowFeedFailedViewModel(context);
      item.setId(R.id.upload_follow_feed_failed_viewModel);
      return item;
    case 18: 
      item = new FailedFollowFeedViewModel(context);
      item.setId(R.id.failed_follow_feed_viewModel);
      return item;
    // Codes 19 and 20 build the same view class with the same id. The code itself is handed over
    // through setViewType, which is the only difference between them here.
    case 19: 
    case 20: 
      item = new RecommendSubscribeItemView(context);
      item.setId(R.id.recommend_subscribe_itemView);
      ((RecommendSubscribeItemView)item).setViewType(viewType);
      return item;
    case 21: 
      item = new FollowFeedViewModel(context);
      item.setId(R.id.follow_feed_viewModel);
      return item;
    case 23: 
      item = new FollowLiveAnchorView(context);
      item.setId(R.id.follow_live_anchor_view);
      return item;
    case 24: 
      item = new UserFeedFootBlankItem(context);
      item.setId(R.id.userFeed_foot_blank_item);
      return item;
    // From code 25 on, setId is not called.
    case 25: 
      item = new RecommendAnchorDoubleView(context);
      return item;
    case 26: 
      item = new PublicRoomView(context);
      return item;
    case 27: 
      item = new PublicRoomViewSingle(context);
      return item;
    case 28: 
      item = new ManagementHistoryView(context);
      return item;
    case 29: 
      item = new FindNothingView(context);
      return item;
    }
  }
  
  public static BaseLiteDataMgr createDataMgr(Context context, int type)
  {
    switch (type)
    {
    // Type 2 and any unknown type get a manager whose loadMore and requestData are empty.
    default: 
      return new BaseLiteDataMgr()
      {
        @Override
        public void loadMore() {}
        
        @Override
        public void requestData(int requestType) {}
      };
    // Each call builds a new manager. A FollowFeedDataMgr registers event handlers in its
    // constructor, which only its clear method removes.
    case 0: 
      return new FollowFeedDataMgr(context);
    case 1: 
      return new NewRcmdDataMgr(context);
    case 3: 
      return new LiteDiscoveryDataMgr(context);
    case 4: 
      return new UserFeedDataMgr(context);
    }
  }
}
