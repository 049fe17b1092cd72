/*
 * Shows search results for a keyword as one list, grouped into user, dating room, live room and
 * feed sections, and shows an empty or retry panel when there is nothing to show or the request
 * fails. search() stores the keyword, asks ResultDataModel for results and installs a listener.
 * When the data is ready, the listener rebuilds the shared items list, which ResultAdapter
 * renders. Follow-state broadcasts and feed-delete events change that same list in place. onResume
 * and onHiddenChanged start a new search only while previousKeyword is empty. The host receives
 * touches and item selections through OnStatusListener.
 */
package com.tencent.now.app.find.resultpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.base.Global;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.module.room.AnchorSubscribeEvent;
import com.tencent.litefind.NewLiteFind;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.app.find.resultpage.DataModel.ResultDataModel;
import com.tencent.now.app.find.resultpage.view.ResultListView;
import com.tencent.now.app.mainpage.data.FollowFeedData;
import com.tencent.now.app.mainpage.logic.ListItemFactory;
import com.tencent.now.app.mainpage.logic.OnDeleteEvent;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowFeedViewModel;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

import talvarix.internal.BaseFindItemFactory;
import talvarix.internal.FeedsFindInfo;
import talvarix.internal.FindKeywordInfo;
import talvarix.internal.FindRoomInfo;
import talvarix.internal.FindTextInfo;
import talvarix.internal.FindUserInfo;
import talvarix.internal.LiteFindRoomInfo;

public class ResultPageFragment extends Fragment implements ThreadCenter.HandlerKeyable {
  private ResultListView listView;
  /**
   * Holds every row in display order: a header, that section's entries, then an optional "more"
   * entry. The adapter reads this list, and the data listener, the follow subscriber and the
   * delete handler all change it.
   */
  private List<BaseFindInfo> items = new ArrayList<>();
  private ResultAdapter adapter = new ResultAdapter();
  /**
   * Owned for the whole fragment lifetime. onDestroy cancels it and detaches its listener so a
   * late reply cannot reach a destroyed fragment.
   */
  private ResultDataModel dataModel = new ResultDataModel();

  private String keyword;
  /**
   * Gets the old keyword on every search() call, even one that returns early. While it is empty,
   * onResume and onHiddenChanged rerun the search.
   */
  private String previousKeyword;

  private View emptyView;
  private View actionButton;
  private TextView tipsView;

  /**
   * Optional and may be null. Every call site checks it before use.
   */
  private OnStatusListener statusListener;

  public interface OnStatusListener {
    void onTouched();
    void onKeywordSelected(String keyword);
  }

  public void setOnStatusListener(OnStatusListener statusListener) {
    this.statusListener = statusListener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = null;
    try {
      // Inflated with a null root, so the layout's own root layout params are not applied against
      // a parent.
      view = inflater.inflate(R.layout.fragment_search_result_page, null);
      listView = (ResultListView) view.findViewById(R.id.litelistfind);
      listView.setDividerHeight(0);
      listView.setAdapter(adapter);
      emptyView = view.findViewById(R.id.lite_find_nothing);
      actionButton = view.findViewById(com.tencent.av.R.id.btn_action);
      tipsView = (TextView) view.findViewById(com.tencent.av.R.id.tips);
      // Tapping a result reports the current keyword, not the one the results were built for, if
      // search() changed it since.
      listView.setResultItemClickListener(new ResultListView.onResultItemClickListener() {
        @Override
        public void onItemClick() {
          if(statusListener != null)
            statusListener.onKeywordSelected(keyword);
        }
      });
      // Returns false so the list still handles the touch for scrolling and clicks after the host
      // is told.
      listView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if(statusListener != null)
            statusListener.onTouched();
          return false;
        }
      });
      emptyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(statusListener != null)
            statusListener.onTouched();
        }
      });
      // Retry only has an effect with a non-empty keyword. It shows the loading hint and hides the
      // button before resending, so repeated taps cannot queue extra requests.
      actionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(keyword)) {
            tipsView.setText(com.tencent.av.R.string.xlistview_footer_hint_loading);
            actionButton.setVisibility(View.GONE);
            search(keyword);
          }
        }
      });
    } catch (Exception e) {
      LogUtil.logException(e);
      // On any failure the fragment has no view, so getView() stays null and search() returns
      // early.
      view = null;
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    emptyView = null;
    // Drops pending ThreadCenter tasks keyed by this fragment. emptyView is set to null first so
    // that showEmptyState does nothing after the view is gone.
    ThreadCenter.clear(this);
    super.onDestroyView();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subscribed in onCreate and unsubscribed in onDestroy, so follow-state updates span the whole
    // fragment lifetime, not just the view's.
    NotificationCenter.getInstance().subscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    eventor = new Eventor().addOnEvent(deleteListener);
  }


  @Override
  public void onDestroy() {
    if (dataModel != null) {
      dataModel.cancel();
      dataModel.setListener(null);
    }
    NotificationCenter.getInstance().unsubscribe(AnchorSubscribeEvent.class, anchorSubscriber);
    eventor.removeAll();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Example: search("a") before the view exists sets keyword to "a" and returns. previousKeyword
    // is still empty, so this reruns search("a"), which sets previousKeyword to "a". Later resumes
    // then skip the reload.
    if (TextUtils.isEmpty(previousKeyword)) {
      items.clear();
      adapter.notifyDataSetChanged();
      search(keyword);
    }

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Same rule as onResume. The empty panel is hidden first so that stale tips do not show while
    // the new request runs.
    if (!hidden && TextUtils.isEmpty(previousKeyword)) {
      showEmptyState(false, false, "");
      items.clear();
      adapter.notifyDataSetChanged();
      search(keyword);
    }
  }

  public void search(String keyword) {
    // These are assigned before the guard, so a call made while the view is missing or hidden
    // still records the keyword for the later onResume or onHiddenChanged reload.
    this.previousKeyword = this.keyword;
    this.keyword = keyword;
    if (getView() == null || dataModel == null || listView == null ||
        getView().getVisibility() != View.VISIBLE || TextUtils.isEmpty(keyword)) {
      return;
    }
    dataModel.search(keyword);
    // Each call replaces the listener. The callback reads ResultPageFragment.this.keyword when it
    // runs, so the report and the "more" entries use the latest keyword.
    dataModel.setListener(new ResultDataModel.OnDataReadyListener() {
      @Override
      public void onDataReady(boolean result, List<NewLiteFind.UserInfo> listuser,
          boolean usermore, List<NewLiteFind.RoomInfo> listroom,
          boolean roommore, List<NewLiteFind.FeedsInfo> listfeeds,
          boolean feedsmore,List<NewLiteFind.DatingRoomInfo> listDatingRoom,
          boolean datingRoomRemore) {
        new ReportTask().setModule("search")
            .setAction("requestResult")
            .put("obj1", (ResultPageFragment.this.keyword != null) ? ResultPageFragment.this.keyword : "")
            .send();
        // A reply with result false is shown as the same retry panel as a timeout or an error.
        if (!result) {
          showEmptyState(true, true, getString(com.tencent.av.R.string.network_failed_try_again));
        } else {
          LogUtil.i("ResultDataModel", "onDataReady:" + listuser.size() + " " + usermore + " " + listroom.size() + roommore);
          // The list is rebuilt from scratch. Sections are added in a fixed order (users, dating
          // rooms, rooms, feeds), and a section appears only if its list is non-null and
          // non-empty.
          items.clear();
          if (listuser != null && !listuser.isEmpty()) {
            items.add(new FindKeywordInfo("用户"));
            for (int i = 0; i < listuser.size(); i++) {
              FindUserInfo userInfo = new FindUserInfo();
              userInfo.followed =
                  listuser.get(i).uint32_follow.get();
              userInfo.gender =
                  listuser.get(i).uint32_gender.get();
              userInfo.avatarUrl =
                  listuser.get(i).string_head_img_url.get();
              userInfo.vipInfo =
                  AvatarUtils.getVipInfo(listuser.get(i).extra_info.get());
              userInfo.uin =
                  listuser.get(i).string_id.get();
              userInfo.anchorId =
                  listuser.get(i).explicit_uid.get();
              userInfo.liveStatus =
                  listuser.get(i).uint32_living.get();
              userInfo.nameHtml =
                  listuser.get(i).string_nickname.get();
              userInfo.memo =
                  listuser.get(i).string_qianming.get();
              userInfo.userTags = listuser.get(i).userTags.get();
              // userTags is replaced with a copy only when the field is set and non-empty.
              // Otherwise it keeps the value assigned on the line above.
              if (listuser.get(i).userTags.has() && listuser.get(i).userTags.size() > 0) {
                userInfo.userTags = new ArrayList<>(listuser.get(i).userTags.get());
              }
              items.add(userInfo);
            }
            // The "more" entry carries a section key ("user", "datingRoom", "room" or "feed") and
            // the keyword. The adapter and the delete handler recognise these entries by their
            // FindTextInfo type and that key.
            if (usermore)
              items.add(new FindTextInfo("查看更多", "user", ResultPageFragment.this.keyword));
          }


          if (listDatingRoom != null && !listDatingRoom.isEmpty()) {
            items.add(new FindKeywordInfo("交友"));
            for (NewLiteFind.DatingRoomInfo d : listDatingRoom) {
              LiteFindRoomInfo info = new LiteFindRoomInfo();
              info.roomId = d.string_id.get();
              info.imageUrl = d.string_img_url.get();
              info.roomName = d.string_name.get();
              info.displayRoomId = d.string_show_id.get();
              info.gameName = d.string_game_name.get();
              // Any living value other than 1 counts as not living.
              info.living = d.uint32_living.get() == 1;
              info.watchCount = d.uint32_watch_count.get();
              info.avatarUrls = d.rpt_user_avatar.get();
              items.add(info);
            }

            if (datingRoomRemore) {
              items.add(new FindTextInfo("查看更多", "datingRoom", ResultPageFragment.this.keyword));
            }
          }

          if (listroom != null && !listroom.isEmpty()) {
            items.add(new FindKeywordInfo("直播"));
            for (int i = 0; i < listroom.size(); i++) {
              FindRoomInfo roomInfo = new FindRoomInfo();
              roomInfo.cover =
                  listroom.get(i).string_id.get();
              roomInfo.title =
                  listroom.get(i).string_img_url.get();
              roomInfo.id =
                  listroom.get(i).string_location.get();
              roomInfo.tag =
                  listroom.get(i).string_name.get();
              roomInfo.viewerCount =
                  listroom.get(i).uint32_watch_count.get();
              roomInfo.url =
                  listroom.get(i).string_user_nickname.get();
              roomInfo.liveStatus =
                  listroom.get(i).uint32_gender.get();
              items.add(roomInfo);
            }
            if (roommore) {
              items.add(new FindTextInfo("查看更多", "room", ResultPageFragment.this.keyword));
            }
          }
          // Each feed is wrapped as it is. The adapter turns it into a FollowFeedData when the row
          // is drawn.
          if (listfeeds != null && listfeeds.size() > 0) {
            items.add(new FindKeywordInfo("动态"));
            for (int i = 0; i < listfeeds.size(); i++) {
              items.add(new FeedsFindInfo(listfeeds.get(i)));
            }
            if (feedsmore) {
              items.add(new FindTextInfo("查看更多", "feed", ResultPageFragment.this.keyword));
            }
          }
          // The adapter is notified before the empty check, so the list and the panel stay
          // consistent. A successful reply with all sections empty shows the not-found panel
          // without a retry button.
          adapter.notifyDataSetChanged();
          if (items.size() == 0) {
            showEmptyState(true, false, getString(R.string.find_not_found));
          } else {
            showEmptyState(false, false, "");
          }
        }
      }

      @Override
      public void onTimeout() {
        LogUtil.i("ResultDataModel", "onSendTimeout");
        showEmptyState(true, true, getString(com.tencent.av.R.string.network_failed_try_again));
      }

      @Override
      public void onError(int errCode, String errMsg) {
        LogUtil.i("ResultDataModel", "onSendError");
        showEmptyState(true, true, getString(com.tencent.av.R.string.network_failed_try_again));
      }
    });
    new ReportTask().setModule("search")
        .setAction("request")
        .put("obj1", keyword)
        .send();
  }

  /**
   * Both keywords become empty, so the next onResume or onHiddenChanged calls search(""), which
   * stops at the empty-keyword guard. Items already shown stay in the list.
   */
  public void reset() {
    this.keyword = "";
    this.previousKeyword = "";
    dataModel.cancel();
  }

  /**
   * empty false shows the list and hides the panel. empty true hides the list, sets the icon and
   * text, and shows the retry button only when error is true.
   */
  private void showEmptyState(boolean empty, boolean error, String errMsg) {
    // emptyView is null before onCreateView and after onDestroyView, so late callbacks do nothing
    // here.
    if (emptyView != null) {
      if (empty) {
        listView.setVisibility(View.GONE);
        actionButton.setVisibility(error ? View.VISIBLE : View.GONE);
        tipsView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
            error ? com.tencent.av.R.drawable.prompt_error : R.drawable.find_noting_ico), null, null);
        tipsView.setText(errMsg);
        emptyView.setVisibility(View.VISIBLE);
      } else {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds a new row view on every getView call and does not reuse convertView. Row types come
   * from each item's type field.
   */
  class ResultAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public int getViewTypeCount() {
      return 9;
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Items of type 5 are cast to FeedsFindInfo and drawn with the feed row from
      // ListItemFactory. Their anchor and feed clicks send search result reports with obj1 set to
      // 4 and 3.
      LinearLayout resultView;
      //feeds消息使用FollowFeedViewModel
      if (5 == items.get(position).type) {
        resultView = ListItemFactory.createItem(getContext(), 21);

        FeedsFindInfo findFeedsInfo = (FeedsFindInfo) items.get(position);
        FollowFeedData feedData = new FollowFeedData(FeedsFindInfo.toFeedsInfo(findFeedsInfo.feedsInfo));
        feedData.isLiked = true;
        feedData.isCommented = false;
        feedData.isHot = true;
        feedData.index = 2;

        feedData.position = 6;
        feedData.rank = 6;
        ((FollowFeedViewModel)resultView).setParams(feedData);
        ((FollowFeedViewModel)resultView).setOnUIClickListener(new FollowFeedViewModel.OnUIClickListener() {
          @Override
          public void onAnchorClicked() {
            new ReportTask().setModule("search").setAction("result")
                .put("obj1", 4)
                .send();
          }

          @Override
          public void onFeedClicked() {
            new ReportTask().setModule("search").setAction("result")
                .put("obj1", 3)
                .send();
          }
        });
      } else {
        // Other items get a row from BaseFindItemFactory for their type, filled with setParams.
        resultView = BaseFindItemFactory.create(Global.getContext(), items.get(position).type);
        ((BaseFindItem) resultView).setParams(items.get(position));
        // Marks the last entry of a section when a "more" entry follows it.
        if (position + 1 < items.size() && (items.get(position + 1) instanceof FindTextInfo)) {
          ((BaseFindItem) resultView).showResult(true);
        }
      }
      return resultView;
    }


  }

  /**
   * Follow or unfollow events update the first user row whose uin, parsed as a long, equals the
   * event's anchorUin. Only that row's followed flag changes, and the search is not rerun.
   */
  private Subscriber<AnchorSubscribeEvent> anchorSubscriber = new Subscriber<AnchorSubscribeEvent>() {

    @Override
    public void onEvent(AnchorSubscribeEvent result) {
      long anchorId = result.anchorUin;
      for (BaseFindInfo entry : items) {
        if (!(entry instanceof FindUserInfo)) {
          continue;
        }
        FindUserInfo info = (FindUserInfo) entry;
        if (Long.valueOf(info.uin) == anchorId) {
          info.followed = result.subscribed ? 1 : 0;
          adapter.notifyDataSetChanged();
          break;
        }
      }
    }
  };

  /**
   * Created in onCreate with the delete listener attached. onDestroy calls removeAll on it.
   */
  private Eventor eventor;

  private OnEvent<OnDeleteEvent> deleteListener = new OnEvent<OnDeleteEvent>() {
    @Override
    public void onRecv(OnDeleteEvent onDeleteEvent) {
      onDelete(onDeleteEvent);
    }
    // Removes every feed row matching the deleted id. If no feed rows remain, it also removes the
    // feed section header and that section's "more" entry.
    public void onDelete(OnDeleteEvent event) {
      if (event == null || listView == null || items == null || items.isEmpty()) {
        return;
      }
      boolean changed = false;
      boolean hasFeed = false;
      BaseFindInfo title = null;
      BaseFindInfo feedTitle = null;
      // Walks from the end so that removing index i does not shift rows not yet visited.
      for (int i = items.size() - 1; i >= 0; i--) {
        if ((items.get(i) instanceof FeedsFindInfo)) {
          FeedsFindInfo feeds = (FeedsFindInfo) items.get(i);
          if (FeedsFindInfo.matchesFeedId(event.id, feeds.feedsInfo)) {
            items.remove(i);
            changed = true;
          } else {
            hasFeed = true;
          }
        } else if (items.get(i) instanceof FindKeywordInfo) {
          //动态没有更多时，删除关键字“动态”
          if (((FindKeywordInfo) items.get(i)).keyword.compareToIgnoreCase("动态") == 0) {
            title = items.get(i);
          }
        } else if (items.get(i) instanceof FindTextInfo) {
          //动态没有更多时，删除“更多按钮”
          if (((FindTextInfo) items.get(i)).url.compareToIgnoreCase("feed") == 0) {
            feedTitle = items.get(i);
          }
        }
      }

      //If no other feeds exist, and there is no more to show.
      if (!hasFeed) {
        // Reached when no feed row survives, which also covers a result list that never had a feed
        // section. In that case title and feedTitle stay null.
        if (title != null) {
          items.remove(title);
        }
        if (feedTitle != null) {
          items.remove(feedTitle);
        }
        // Forces a refresh even when nothing was removed on this path.
        changed = true;
      }

      if (changed) {
        adapter.notifyDataSetChanged();
      }
      // Example: a list holding only a feed header, one feed and its "more" entry. Deleting that
      // feed empties the list, so the not-found panel appears.
      if (items.isEmpty()) {
        showEmptyState(true, false, getString(R.string.find_not_found));
      }
    }
  };
}
