/*
 * Shows one kind of search result (users, live rooms or feeds) for a keyword in a paged list.
 * onCreate reads the kind and keyword from the intent, builds the views and requests the first
 * page; each pull-to-load-more requests the next page. Every response is parsed into the shared
 * results list, skipping duplicates, and then the adapter is refreshed. A follow-state subscriber
 * and a delete-event handler edit that same list in place. The time from onCreate to the first
 * draw after the first page arrives is reported.
 */
package com.tencent.now.app.find.resultpage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.HorizontalBallLoadingView;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.common.widget.pullablelist.LiteLiveListView;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.logic.ListItemFactory;
import com.tencent.now.app.mainpage.logic.OnDeleteEvent;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowFeedViewModel;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

import talvarix.internal.BaseFindItemFactory;
import talvarix.internal.FeedsFindInfo;
import talvarix.internal.FindRoomInfo;
import talvarix.internal.FindUserInfo;

public class LiteFindMoreActivity extends LiveCommonTitleActivity implements ThreadCenter.HandlerKeyable {

  static final String TAG = LiteFindMoreActivity.class.getSimpleName();
  /**
   * Single source of rows: the adapter reads it, parseResponse appends to it, and the follow and
   * delete handlers change or remove entries in it, all on the UI thread.
   */
  private List<BaseFindInfo> results = new ArrayList<>();
  private LiteLiveListView listView;
  private LiteFindMoreAdapter adapter = new LiteFindMoreAdapter();
  private int listType = 0; //0 用户, 1: 直播间， 2： 动态
  private String keyword;
  /**
   * Index of the last requested page; onLoadMore pre-increments it, so the first load-more after
   * the initial page 0 asks for page 1.
   */
  private int pageIndex = 0;
  /**
   * Zero means "not yet known". The first successful response sets it, and every later request
   * carries it so all pages belong to the same search.
   */
  private int searchEndTime = 0;
  private View emptyView;
  private View actionButton;
  private TextView tipsView;
  private String title = "";
  private HorizontalBallLoadingView loadingView;


  /**
   * Taken in onCreate so the first-frame report measures from activity start, not from the
   * request.
   */
  private long startTime = 0;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    if (getIntent() != null) {
      Bundle extras = getIntent().getBundleExtra("extra");
      String what = extras.getString("what", "");
      // A "what" value other than user, room or feed leaves listType at 0 and the title empty.
      if (what.equals("user")) {
        listType = 0;
        title = getString(R.string.find_anchor_title);
      } else if(what.equals("room")) {
        listType = 1;
        title = getString(R.string.find_live_title);
      } else if(what.equals("feed")) {
        listType = 2;
        title = getString(R.string.find_feed_title);
      }
      keyword = extras.getString("keyword", "");
    }
    initViews();
    // Unsubscribed in onDestroy; keeping the subscription would hold this activity after it is
    // gone.
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
  }

  private void initViews() {
    setContentView(R.layout.activity_lite_find_more);
    setTitle(title);
    listView = (LiteLiveListView) findViewById(R.id.lite_find_more);
    // Load-more stays off until a response says more pages exist (see the isend check in
    // parseResponse).
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(false);
    listView.setXListViewListener(new LiteLiveListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        // do nothing
      }

      @Override
      public void onLoadMore() {
        loadFindResults(++pageIndex, 12);
      }
    });
    emptyView = findViewById(R.id.lite_find_nothing);
    actionButton = findViewById(com.tencent.av.R.id.btn_action);
    tipsView = (TextView) findViewById(com.tencent.av.R.id.tips);
    loadingView = (HorizontalBallLoadingView) findViewById(R.id.loading);
    loadingView.setScale(1.8f);
    listView.setAdapter(adapter);
    listView.setDividerHeight(0);
    // The first page asks for 15 rows, while later pages ask for 12.
    loadFindResults(0, 15);

  }

  private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>() {
    @Override
    public void onEvent(AnchorSubscribeEvent event) {
      // Stops at the first user whose numeric uin matches and sets followed to 1 or 0 from
      // event.subscribed, so a duplicate uin further down the list would not be updated.
      long anchorUin = event.anchorUin;
      for (BaseFindInfo item : results) {
        if (item instanceof FindUserInfo && Long.valueOf(((FindUserInfo) item).uin) == anchorUin) {
          ((FindUserInfo) item).followed = event.subscribed ? 1 : 0;
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }
  };

  private Eventor eventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object o) {
      onDelete((OnDeleteEvent) o);
    }

    public void onDelete(OnDeleteEvent event) {
      // Nothing to remove when the list is empty or the views are not built yet.
      if (event == null || listView == null || results == null || results.isEmpty())
        return;

      boolean isFound = false;

      // Only the first feed whose id matches is removed; the loop breaks right after remove, so
      // shifting indexes never skips an element.
      for (int i = 0; i < results.size(); i++) {
        if (results.get(i) instanceof FeedsFindInfo) {
          FeedsFindInfo feedsFindInfo = (FeedsFindInfo) results.get(i);
          if (FeedsFindInfo.matchesFeedId(event.id, feedsFindInfo.feedsInfo)) {
            isFound = true;
            results.remove(i);
            break;
          }
        }
      }

      if (isFound) {
        adapter.notifyDataSetChanged();
      }
      // Removing the last row swaps the list for the "not found" empty state, without the action
      // button because isError is false.
      if (results.isEmpty()) {
        showEmptyState(true, false, getString(R.string.find_not_found));
      }
    }
  });

  @Override
  public void onDestroy() {
    super.onDestroy();
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    // Drops the delete handler and clears ThreadCenter tasks keyed by this activity, including the
    // posted listener removal below.
    eventor.removeAll();
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
  }

  private void loadFindResults(int page_No, int page_size) {
    //加载更多请求参数
    NewLiteFind.LoadMoreReq msg = new NewLiteFind.LoadMoreReq();
    msg.string_keyword.set(keyword);
    msg.uint32_list_type.set(listType);
    msg.uint32_page_id.set(page_No);
    msg.uint32_num_per_page.set(page_size);
    msg.need_highlight_tags.set(1);
    // A value of 0 is left out of the request so the server can pick the search window on the
    // first page.
    if(searchEndTime != 0) {
      msg.search_end_time.set(searchEndTime);
    }
    new CsTask().setCmd(0x4004).setSubCmd(0x65)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            parseResponse(data);
            adapter.notifyDataSetChanged();
            listView.stopLoadMore();
            loadingView.setVisibility(View.GONE);
            // The listener fires on the next draw after the new data is applied. It reports only
            // for page 0, and it detaches itself on every page, reporting or not.
            listView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
              @Override
              public void onDraw() {
                long timeCost = System.currentTimeMillis() - startTime;
                if (page_No == 0 && timeCost > 0) {
                  new MonitorReportTask()
                      .setModule("flutter")
                      .setAction("natvie_activity_first_frame")
                      .putString("obj1", title)
                      .putLong("obj2", timeCost)
                      .send();
                  LogUtil.i(TAG, "[flutter][time][native] first frame time " + timeCost);
                }
                // Removal is posted rather than done inline because ViewTreeObserver does not
                // allow removing an OnDrawListener from inside its own onDraw.
                ThreadCenter.postUITask(() -> listView.getViewTreeObserver().removeOnDrawListener(this));
              }
            });
          }
        }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        // On timeout the results stay as they were; only the load-more spinner and the loading
        // view are cleared, and pageIndex keeps its incremented value.
        listView.stopLoadMore();
        loadingView.setVisibility(View.GONE);
      }
    }).sendMessage(msg);
  }

  /**
   * With show true the list is hidden and the tips view gets either the error icon plus the action
   * button (isError) or the not-found icon without the button. With show false the list is shown
   * again. Nothing happens if the empty view was not found.
   */
  private void showEmptyState(boolean show, boolean isError, String tips) {
    if (emptyView != null) {
      if (show) {
        listView.setVisibility(View.GONE);
        actionButton.setVisibility(isError ? View.VISIBLE : View.GONE);
        tipsView.setCompoundDrawablesWithIntrinsicBounds(null,
            getResources().getDrawable(isError ? com.tencent.av.R.drawable.prompt_error : R.drawable.find_noting_ico), null, null);
        tipsView.setText(tips);
        emptyView.setVisibility(View.VISIBLE);
      } else {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
      }
    }
  }

  class LiteFindMoreAdapter extends BaseAdapter {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // No convertView is reused; each call builds and binds a new item view.
      View view;
      // type 5 marks a feed entry
      if (5 == results.get(position).type) {
        view = (FollowFeedViewModel) ListItemFactory.createItem(LiteFindMoreActivity.this, 21);
        FeedsFindInfo feedsFindInfo = (FeedsFindInfo) results.get(position);
        FollowFeedData followFeedData = new FollowFeedData(FeedsFindInfo.toFeedsInfo(feedsFindInfo.feedsInfo));
        // These flag and index values are fixed for every feed row and do not come from the search
        // response.
        followFeedData.isLiked = true;
        followFeedData.isCommented = false;
        followFeedData.isHot = true;
        followFeedData.index = 2;
        followFeedData.position = 6;
        followFeedData.rank = 6;
        ((FollowFeedViewModel) view).setParams(followFeedData);
        ((FollowFeedViewModel) view).setOnUIClickListener(new FollowFeedViewModel.OnUIClickListener() {
          @Override
          public void onAnchorClicked() {
            // Clicks are reported under the search "result" action, with obj1 4 for the anchor and
            // 3 for the feed body.
            new ReportTask()
                .setModule("search")
                .setAction("result")
                .put("obj1", 4)
                .send();
          }

          @Override
          public void onFeedClicked() {
            new ReportTask()
                .setModule("search")
                .setAction("result")
                .put("obj1", 3)
                .send();
          }
        });
      } else {
        // Every non-feed type goes to BaseFindItemFactory, which picks the row view from the
        // entry's type.
        view = BaseFindItemFactory.create(LiteFindMoreActivity.this, results.get(position).type);
        ((BaseFindItem) view).setParams(results.get(position));
      }
      return view;
    }

    @Override
    public int getCount() {
      return results.size();
    }

    @Override
    public Object getItem(int position) {
      return results.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id, so ids shift when a feed is deleted.
      return position;
    }

  }


  private void parseResponse(byte[] data) {
    // Returns quietly; the caller still refreshes the adapter and hides the loading view.
    if (data == null) {
      return;
    }
    NewLiteFind.LoadMoreRsp rsp = new NewLiteFind.LoadMoreRsp();
    try {
      rsp.mergeFrom(data);
      NewLiteFind.RetInfo retInfo = rsp.msg_retinfo.get();
      // A non-zero error code shows a toast and returns before searchEndTime and the load-more
      // flag are touched, so the previous paging state stays.
      if (retInfo != null && retInfo.uint32_err_code.get() != 0) {
        UIUtil.showToast("搜索失败: " + retInfo.string_err_info.get(), false, 0);
        return;
      }
      if(searchEndTime == 0) {
        searchEndTime = rsp.search_end_time.get();
      }
      List<NewLiteFind.UserInfo> users;
      List<NewLiteFind.RoomInfo> rooms;
      List<NewLiteFind.FeedsInfo> feedsInfoList;
      // The branch follows the list type in the response, not the one in the request.
      switch (rsp.uint32_list_type.get()) {
        case 0://用户
          users = rsp.rpt_users.get();
          if (users != null) {
            for (NewLiteFind.UserInfo userInfo : users) {
              FindUserInfo findUserInfo = new FindUserInfo();
              findUserInfo.followed = userInfo.uint32_follow.get();
              findUserInfo.gender = userInfo.uint32_gender.get();
              findUserInfo.avatarUrl = userInfo.string_head_img_url.get();
              findUserInfo.vipInfo = AvatarUtils.getVipInfo(userInfo.extra_info.get());
              findUserInfo.uin = userInfo.string_id.get();
              findUserInfo.anchorId = userInfo.explicit_uid.get();
              findUserInfo.liveStatus = userInfo.uint32_living.get();
              findUserInfo.nameHtml = userInfo.string_nickname.get();
              findUserInfo.memo = userInfo.string_qianming.get();
              // Tags are copied only when present and non-empty; otherwise userTags keeps its
              // default.
              if (userInfo.userTags.has() && userInfo.userTags.size() > 0) {
                   findUserInfo.userTags = new ArrayList<>(userInfo.userTags.get());
              }

              boolean repeat = false;
              for (BaseFindInfo baseFindInfo : results){
                if (baseFindInfo instanceof FindUserInfo){
                  FindUserInfo existInfo = (FindUserInfo) baseFindInfo;
                  // A user counts as a repeat only when both uin and nickname match; for example,
                  // a page-1 user with uin "100" and nickname "A" already in the list from page 0
                  // is skipped, so a page of 12 can add fewer than 12 rows.
                  if (existInfo.uin.compareTo(findUserInfo.uin) == 0 &&
                      existInfo.nameHtml.compareTo(findUserInfo.nameHtml) == 0){
                    repeat = true;
                    LogUtil.w(TAG, "UserInfo repeat: id=" + findUserInfo.uin
                        + ", nickname=" + findUserInfo.nameHtml);
                    break;
                  }
                }
              }
              if (!repeat)
                results.add(findUserInfo);
            }
          }
          break;
        case 1://直播间
          rooms = rsp.rpt_rooms.get();
          if (rooms != null) {
            for (NewLiteFind.RoomInfo roomInfo : rooms) {
              FindRoomInfo findRoomInfo = new FindRoomInfo();
              findRoomInfo.cover = roomInfo.string_id.get();
              findRoomInfo.title = roomInfo.string_img_url.get();
              findRoomInfo.id = roomInfo.string_location.get();
              findRoomInfo.tag = roomInfo.string_name.get();
              findRoomInfo.viewerCount = roomInfo.uint32_watch_count.get();
              findRoomInfo.url = roomInfo.string_user_nickname.get();

              boolean repeat = false;
              for (BaseFindInfo baseFindInfo : results) {
                if (baseFindInfo instanceof FindRoomInfo) {
                  FindRoomInfo existInfo = (FindRoomInfo) baseFindInfo;
                  // Room repeats are matched on the cover and tag fields, which hold the
                  // response's string_id and string_name as assigned above.
                  if (existInfo.cover.compareTo(findRoomInfo.cover) == 0 &&
                      existInfo.tag.compareTo(findRoomInfo.tag) == 0) {
                    repeat = true;
                    LogUtil.w(TAG, "RoomInfo repeat: id=" + findRoomInfo.cover + ", name=" + findRoomInfo.tag);
                    break;
                  }
                }
              }
              if (!repeat)
                results.add(findRoomInfo);

            }
          }
          break;
        case 2:// 动态
          feedsInfoList = rsp.rpt_feeds.get();
          if (feedsInfoList != null && !feedsInfoList.isEmpty()) {
            for (NewLiteFind.FeedsInfo info : feedsInfoList) {
              // Null or unset entries are skipped before the duplicate check reads their feeds_id.
              if (info == null || !info.has()) {
                continue;
              }

              boolean repeat = false;
              for (BaseFindInfo baseFindInfo : results){
                if (baseFindInfo instanceof FeedsFindInfo){
                  FeedsFindInfo existFeed = (FeedsFindInfo) baseFindInfo;
                  // Feeds are matched on their feeds_id bytes decoded as UTF-8 strings.
                  if (existFeed.feedsInfo.feeds.feeds_id.get().toStringUtf8().compareTo(
                      info.feeds.feeds_id.get().toStringUtf8()) == 0){
                    repeat = true;
                    break;
                  }
                }
              }
              if (!repeat)
                results.add(new FeedsFindInfo(info));
            }
          }
          break;
        default:
          break;
      }

      // Only isend == 1 turns load-more off; any other value, including 0, leaves it on.
      if (rsp.isend.get() == 1) {
        listView.setPullLoadEnable(false);
      } else {
        listView.setPullLoadEnable(true);
      }
    } catch (InvalidProtocolBufferMicroException e) {
      // A malformed payload is logged and the results and load-more state stay as they were.
      LogUtil.logException(e);
    }


  }

}
