/*
 * Shows a room's audience as a horizontal strip of avatars, with a contribution-rank block ahead
 * of the ordinary members. init builds the adapter, starts paged member requests through the
 * room's state profile and queries the anchor's contribution rank. Room callbacks post their work
 * to the UI thread, where they buffer joins and quits in joinedUsers and quitUsers or store a full
 * snapshot in allUsers. A 3-second refreshTask applies those buffers. It places users whose avatar
 * is already in the image memory cache inside the visible window and starts loading avatars for
 * the others. The viewer count goes out through OnRoomUsersBarNotifier, and uninit tears all of
 * this down so init can run again.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.User;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.AnchorContributionRank;
import com.tencent.hy.module.room.OnRoomInfoListener;
import com.tencent.hy.module.room.Room;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.listview.AbsHListView;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.common.widget.listview.HListView;
import com.tencent.now.app.userinfomation.logic.UserInformationHelper;
import com.tencent.now.app.userinfomation.miniusercrad.CommonMiniUserDialogHandle;
import com.tencent.now.app.videoroom.logic.ArraySetList;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.logic.RoomUserListAdapter;
import com.tencent.now.app.videoroom.logic.RoomUsersBarImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing HandlerKeyable lets every ThreadCenter task posted here be keyed to this view, so
 * the whole set can be dropped at once in onDetachedFromWindow.
 */
public class RoomUsersBar extends HListView implements ThreadCenter.HandlerKeyable, AnchorContributionRank
    .IRankObserver
{
  protected RoomContext roomContext;
  protected AnchorContributionRank contributionRank;
  protected User anchorUser;
  protected ImageSize faceImageSize;
  protected RoomUserListAdapter userListAdapter;
  protected OnRoomUsersBarNotifier notifier;
  /**
   * A non-zero value is what isInitialized checks; uninit resets it to 0.
   */
  protected long anchorUin = 0L;
  /**
   * Taken from the latest non-empty page callback; once true, loadMore and the scroll-end paging
   * request nothing more.
   */
  protected boolean isFinish = false;
  /**
   * Advanced once per non-empty page received and passed to requestUserListPaged.
   */
  protected int pageIndex = 0;
  /**
   * Joins buffered between refresh ticks. arrangeJoinedUsers drains it but puts back users whose
   * avatars it is still loading, so they are placed on a later tick.
   */
  protected ArrayList<User> joinedUsers = new ArrayList<User>();
  /**
   * Quits buffered between ticks; refreshList removes them from the adapter and then clears the
   * list.
   */
  protected ArrayList<User> quitUsers = new ArrayList<User>();
  /**
   * Full member snapshot from onUserChangeEvent. While it is non-empty, the next refresh rebuilds
   * the adapter list from it and then empties it, so each snapshot is applied once.
   */
  protected ArrayList<User> allUsers = new ArrayList<User>();
  /**
   * Marks an empty snapshot so refreshList still applies it even though allUsers has no entries.
   */
  protected boolean noUsers = false;
  //已拉取到的房间用户
  protected ArraySetList<User> displayedUsers = new ArraySetList<User>();
  protected DisplayImageOptions faceDisplayOptions = null;
  protected RoomUsersBarImageLoadingListener imageLoadingListener = null;
  /**
   * Avatar URLs with a load in flight, used by loadFace to skip repeats; the loading listener also
   * holds it through a weak reference.
   */
  List<String> loadingUrls = new ArrayList<>();


  /**
   * Contribution rank converted into User objects, with the anchor left out and duplicates
   * dropped.
   */
  protected ArrayList<User> rankUsers = new ArrayList<>() ;
  //已经加载过列表页
  protected boolean isListLoaded = false;

  /**
   * Count sent to the notifier. It is 1 for a viewer who is not the anchor in initData, total or
   * count minus one from room callbacks, and the adapter's rank-plus-user count after a full
   * snapshot is arranged.
   */
  protected int notifyCount = 0;
    public RoomUserListAdapter getmUserListAdapter() {
        LogUtil.e("RoomUsersBar|GameRoomUser", "getmUserListAdapter()");
        return userListAdapter;
    }

    /**
     * Receives the filtered rank list on every refresh and the audience count whenever it is
     * reported.
     */
    public interface OnRoomUsersBarNotifier
  {
    void onUsersChanged(List<User> users);

    void onUserCountChanged(int total);
  }

  public RoomUsersBar(Context context)
  {
    super(context);
  }

  public RoomUsersBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public RoomUsersBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Returns false when already initialized, or when the context is null or has anchor uid 0.
   * roomContext is assigned before setupListView because the adapter is built with it, and
   * initData needs that adapter. The refresh loop posted first only keeps running while
   * contributionRank is non-null.
   */
  public boolean init(RoomContext roomCtx)
  {
    if (!this.isInitialized())
    {
      if ((roomCtx != null) && (roomCtx.getAnchorUid() != 0))
      {
        contributionRank = new AnchorContributionRank();
        ThreadCenter.postDelayedUITask(this, refreshTask, 3000L);
        this.anchorUin = roomCtx.getAnchorUid();
        this.roomContext = roomCtx;
        faceDisplayOptions = RoomUserListAdapter.createDisplayOptions(0);
        // 80x80 matches the size used in isImageCached, so loaded avatars are found under the same
        // memory-cache key.
        faceImageSize = new ImageSize(80, 80);
        anchorUser = new User();
        anchorUser.uin = roomCtx.getAnchorUid();

        this.setupListView();

        initData();

        LogUtil.d("RoomUsersBar|GameRoomUser", "init: archorUin=" + this.anchorUin);

        return true;
      }
    }
    return false;
  }

  public boolean isInitialized()
  {
    return anchorUin != 0;
  }
  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Drops the repeating refreshTask and any pending UI runnables keyed to this view, which ends
    // the refresh loop on detach even without uninit.
    ThreadCenter.clear(this);
  }

  /**
   * Undoes init: unregisters listeners, resets paging so a later init starts again at page 0, and
   * empties every buffer.
   */
  public void uninit()
  {
    this.setOnScrollListener(null);
    if (roomContext != null)
    {
      roomContext.removeListener(roomContextListener);

      Room room = roomContext.getRoom();
      if (room != null && room.getStateProfile() != null)
      {
        room.getStateProfile().remove(roomInfoListener);
      }
    }
    pageIndex = 0;
    isFinish = false;
    noUsers = false;
    isListLoaded = false;
    LogUtil.i("RoomUsersBar|GameRoomUser", "unInit,mNotifyCount = " + 0 + ",mNotifyCount = " + notifyCount);
    notifyCount = 0;
    if (contributionRank != null)
    {
      contributionRank.removeObserver(this);
      contributionRank.release();
    }
    // With contributionRank null, refreshTask stops rescheduling itself the next time it runs.
    contributionRank = null;

    // Makes isInitialized false, so init is accepted again.
    anchorUin = 0L;
    this.setAdapter(null);

    ThreadCenter.postUITask(this, new Runnable() {
      @Override
      public void run() {
        if (userListAdapter != null) {
          userListAdapter.clearImageLoadingListener();
        }
      }
    });

    allUsers.clear();
    displayedUsers.clear();
    quitUsers.clear();
    joinedUsers.clear();
    rankUsers.clear();
    // loadingUrls is cleared in place, so the loading listener's weak reference sees the empty
    // list rather than a stale one.
    loadingUrls.clear();
    roomContext = null;
    imageLoadingListener = null ;
  }

  protected void setupListView()
  {
    // A transparent selector, so tapping an item shows no highlight.
    this.setSelector(new ColorDrawable(0));
    this.setClickable(false);
    this.setDividerWidth(DeviceManager.dip2px(getContext(), 5.0F));

    LogUtil.e("RoomUsersBar|GameRoomUser", "mUserListAdapter write");
    userListAdapter = new RoomUserListAdapter(roomContext, getContext());
    this.setAdapter(userListAdapter);

    this.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Opens the user's mini card unless a fragment tagged "mini_user_info_dialog" already
        // exists, so repeated taps do not stack dialogs. The cast requires the hosting context to
        // be a FragmentActivity.
        User u = (User) userListAdapter.getItem(position);
        if (getContext() != null && u != null)
        {
          FragmentActivity act = (FragmentActivity) getContext();
          if (act.getSupportFragmentManager().findFragmentByTag("mini_user_info_dialog") == null)
          {
            CommonMiniUserDialogHandle.showMiniCard(u.getUin(), AppConfig.getCardType(), roomContext);
          }
        }
      }
    });

    this.setOnScrollListener(new AbsHListView.OnScrollListener()
    {
      @Override
      public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
      }

      @Override
      public void onScrollStateChanged(AbsHListView view, int scrollState)
      {
        if (userListAdapter == null)
        {
          return;
        }
        // 滚动停止
        if (scrollState == 0)
        {
          // Endless paging: when scrolling stops with the last item visible and pages remain, the
          // next page is requested.
          if (!isFinish)
          {
            if (getLastVisiblePosition() == userListAdapter.getCount() - 1)
            {
              loadMore();
            }
          }

        }
      }
    });
  }

  public void initData()
  {
      // Called from init after the adapter exists; it dereferences userListAdapter without a null
      // check.
      if (this.roomContext == null) {
          return;
      }
      // A viewer who is not the anchor sees their own avatar first and is counted as 1 until room
      // data arrives.
      if ((roomContext != null) && (roomContext.getAnchorUid() != AppRuntime.getAccountInfo().getUid()))
      {
          userListAdapter.appendUser(UserManager.getInstance().getCurrentUser());
          LogUtil.i("RoomUsersBar|GameRoomUser", "initData,mNotifyCount = " + 1 + ",mNotifyCount=" + notifyCount);
          notifyCount = 1;
      }

      userListAdapter.notifyDataSetChanged();
      notifyUserCountChanged();
      // If the current user has neither a head key nor a head URL, their profile is fetched so the
      // avatar can be shown.
      if (UserManager.getInstance().getCurrentUser() != null
              && TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getHeadKey())
              && TextUtils.isEmpty(UserManager.getInstance().getCurrentUser().getHeadUrlSafe()))
      {
          requestUserInfo();
      }
      Room room = this.roomContext.getRoom();
      if (room != null && room.getStateProfile() != null)
      {
          // The listener must be registered before loadMore, or the first page's response would
          // not be received.
          room.getStateProfile().add(roomInfoListener);
      }
      this.loadMore();

      if (this.roomContext != null && this.roomContext.getAnchorInfo() != null && contributionRank != null) {
          contributionRank.setRoomType(this.roomContext.roomType);
          // The observer is added before the query, so the first rank result reaches
          // onRankChanged.
          contributionRank.addObserver(this);
          contributionRank.queryRankInfo(this.roomContext.getEffectiveAnchorId(), this.roomContext.getMainRoomId(), this.roomContext.getSubRoomId());
      }
  }

  public void loadMore()
  {
    // pageIndex only advances when a page arrives, so calling this again before a response
    // requests the same page again.
    if (this.roomContext != null)
    {
      Room room = this.roomContext.getRoom();
      if (room != null && room.getStateProfile() != null)
      {
        if (!isFinish)
        {
          room.getStateProfile().requestUserListPaged(pageIndex);
        }
      }
    }
  }

  public void setNotifier(OnRoomUsersBarNotifier onRoomUsersBarNotifier)
  {
    this.notifier = onRoomUsersBarNotifier;
  }

  /**
   * Reports notifyCount rather than the adapter's size; the adapter's rank-plus-user count only
   * appears in the log.
   */
  protected void notifyUserCountChanged()
  {
    if (this.notifier != null)
    {
      if (userListAdapter != null)
      {
            LogUtil.i("RoomUsersBar|GameRoomUser", "notifyUserCountChanged,mNotifyCount=" + notifyCount + ",mUserListAdapter.getCountExcludeAdm()=" + userListAdapter.getRankAndUserCount());
          notifier.onUserCountChanged(notifyCount);
      }
    }
  }

  /**
   * Receives users looked up through roomContext.findUser from onRankChanged. A head URL is
   * preferred over a head key; it is copied onto the matching rank entry (matched by User
   * equality) and the user is cached in roomContext. Users with neither are ignored. The rank
   * block picks up the change on the next refresh tick.
   */
  protected RoomContext.OnRoomContextListener roomContextListener = new RoomContext.OnRoomContextListener()
  {
    @Override
    public void onUserListChanged(final List<User> users)
    {
      ThreadCenter.postUITask(RoomUsersBar.this, new Runnable()
      {
        @Override
        public void run()
        {
          if (roomContext != null) {
            if (users != null)
            {
                for (User user : users)
                {
                    if (!TextUtils.isEmpty(user.getHeadUrlSafe()))
                    {

                        int index = rankUsers.indexOf(user);
                        if (index >= 0) {
                            rankUsers.get(index).setHeadUrl(user.getHeadUrlSafe());
                            LogUtil.d("RoomUsersBar|GameRoomUser", "onUserRecv: uin=" + user.uin + ", headLogo=" + user.getHeadUrlSafe());
                        }
                        roomContext.addUser(user);
                    }
                    else if ((!TextUtils.isEmpty(user.getHeadKey())))
                    {
                        int index = rankUsers.indexOf(user);
                        if (index >= 0) {
                            rankUsers.get(index).setHeadKey(user.getHeadKey());
                            LogUtil.d("RoomUsersBar|GameRoomUser", "onUserRecv: uin=" + user.uin + ", headKey=" + user.getHeadKey());
                        }
                        roomContext.addUser(user);
                    }
                }
            }
          }
        }
      });
    }
  };

  /**
   * Every data callback below posts its work to the UI thread through ThreadCenter, so the shared
   * lists and counters are changed only inside UI tasks.
   */
  protected OnRoomInfoListener roomInfoListener = new OnRoomInfoListener()
  {
    @Override
    public void onRoomStatusChanged(int state)
    {
      LogUtil.d("RoomUsersBar|GameRoomUser", "onQueryRoomState:" + state);
    }

    @Override
    public void onRoomInfoUpdated(final int result, final int pkgIdx, long curTs, final boolean isFinish, final List<User> members, final int total)
    {
      LogUtil.d("RoomUsersBar|GameRoomUser", "onPullMemberResult: result=" + result + ", pkgIdx=" + pkgIdx +
          ", CurTs=" + curTs + ", isFinish=" + isFinish + ", pageSize=" + (members == null ? 0 : members.size()) +  ", " + formatUins(members) + ", total:" + total);
      ThreadCenter.postUITask(RoomUsersBar.this, new Runnable()
      {
        @Override
        public void run()
        {
          // An empty page returns before pageIndex or isFinish change, so the next loadMore asks
          // for the same page.
          if (members == null || members.size() <= 0 ||
                  userListAdapter == null)
          {
            return;
          }
          pageIndex++;
          RoomUsersBar.this.isFinish = isFinish;
          // The anchor is removed from the page and total is taken to include the anchor: total 10
          // gives count 9. For roomType 9001 or 10001, the anchor is subtracted only if this page
          // contained them, so total 10 with no anchor in the page gives 10.
          boolean memberHasRoomAnchor = members.contains(anchorUser);
            LogUtil.i("RoomUsersBar|GameRoomUser", "onPullMemberResult,memberHasRoomAnchor = " + memberHasRoomAnchor);
          members.remove(anchorUser);

            LogUtil.i("RoomUsersBar|GameRoomUser", "onPullMemberResult,mNotifyCount = count - 1,count = " + total);
          notifyCount = total-1;

            LogUtil.i("RoomUsersBar|GameRoomUser", "onPullMemberResult,mNotifyCount = count - 1,mNotifyCount = " + notifyCount);

            if (roomContext != null) {
                //这两类房间只在成员中含主播时才减去主播
                if (roomContext.roomType == 9001||roomContext.roomType == 10001)
                    notifyCount = memberHasRoomAnchor?total -1:total;
            }

          userListAdapter.addUsers(members);

          for (User u : members)
          {
            displayedUsers.add(u);
          }

          // On the last page, rank entries for users never seen in any page are removed from the
          // adapter's rank block.
          if (isFinish)
          {
            ArrayList<User> mRankList = new ArrayList<>(userListAdapter.getRankList());
            retainCommonUsers(mRankList, displayedUsers);
            userListAdapter.setRankList(mRankList);
            isListLoaded = true;
          }

          userListAdapter.notifyDataSetChanged();
          notifyUserCountChanged();
        }
      });
    }

    @Override
    public void onUserJoinRoomEvent(final int count, int seq, final User user, final boolean isSub, final boolean isAdm)
    {
      // Sub events are ignored here, as they are in onUserQuitRoomEvent.
      if (isSub)
      {
        return;
      }
      LogUtil.d("RoomUsersBar|GameRoomUser", "onUserJoinRoomEvent: count=" + count + ", seq=" + seq + ", mMember=" + user.uin);
      ThreadCenter.postUITask(RoomUsersBar.this, new Runnable()
      {
        @Override
        public void run()
        {
            LogUtil.i("RoomUsersBar|GameRoomUser", "onUserJoinRoomEvent,mNotifyCount = count - 1,count = " + count);
            // The count is updated before the adapter check, so it changes even if the list no
            // longer exists.
            notifyCount = count-1;
            LogUtil.i("RoomUsersBar|GameRoomUser", "onUserJoinRoomEvent,mNotifyCount = count - 1,mNotifyCount = " + notifyCount);
            if (userListAdapter== null) {
                return;
            }
          // A join cancels any pending quit for the same user, and the anchor is never queued;
          // containsUser keeps joinedUsers free of duplicates.
          quitUsers.remove(user);
          if (roomContext != null)
          {
            if (user.getUin() != roomContext.getAnchorUid())
            {
              if (!RoomUserListAdapter.containsUser(joinedUsers, user))
              {
                joinedUsers.add(user);
              }
            }
          }
        }
      });
    }

    @Override
    public void onUserQuitRoomEvent(final int count, int seq, final User user, final boolean isSub)
    {
      if (isSub)
      {
        return;
      }
      LogUtil.d("RoomUsersBar|GameRoomUser", "onUserQuitRoomEvent: count=" + count + ", seq=" + seq + ", mMember=" + user.uin);
      ThreadCenter.postUITask(RoomUsersBar.this, new Runnable()
      {
        @Override
        public void run()
        {
            LogUtil.i("RoomUsersBar|GameRoomUser", "onUserQuitRoomEvent,mNotifyCount = count - 1,count = " + count);
            notifyCount = count - 1;
            LogUtil.i("RoomUsersBar|GameRoomUser", "onUserQuitRoomEvent,mNotifyCount = count - 1,mNotifyCount = " + notifyCount);
            if (userListAdapter== null) {
                return;
            }
          // The mirror of a join: cancels a pending join and queues the quit once.
          joinedUsers.remove(user);
            if (!RoomUserListAdapter.containsUser(quitUsers, user))
            {
              quitUsers.add(user);
            }
        }
      });
    }

    @Override
    public void onUserChangeEvent(final int count, long curTs, long lastTs, final List<User> members)
    {
      LogUtil.d("RoomUsersBar|GameRoomUser", "onUserChangeEvent: count=" + count + ", curTs=" + curTs + ", lastTs=" + lastTs +  ", members.count=" + (members == null ? 0 : members.size()) + ", " + formatUins(members));
        // The anchor is taken out of members on the calling thread, before the snapshot is posted.
        if (members != null) {
            members.remove(anchorUser);
        }

        ThreadCenter.postUITask(RoomUsersBar.this, new Runnable()
      {
        @Override
        public void run()
        {
          if (userListAdapter == null || members == null || members.size() < 0)
          {
            return;
          }
          // A snapshot replaces all pending joins and quits, since it describes the whole room.
          joinedUsers.clear();
          quitUsers.clear();
          allUsers.clear();
          allUsers.addAll(members);
          if (members.size() == 0)
          {
            noUsers = true;
          }
          else
          {
            noUsers = false;
          }
        }
      });
    }
  };

  /**
   * Runs every 3 seconds while contributionRank is non-null. Exceptions from refreshList are
   * logged so the loop survives them, and a null adapter skips the refresh but still reschedules.
   */
  protected Runnable refreshTask = new Runnable()
  {
    @Override
    public void run()
    {
      if (contributionRank != null)
      {
        if (userListAdapter != null)
          try
          {
            refreshList();
          }
          catch (Exception e)
          {
            LogUtil.e("exception", e.getMessage());
          }
        ThreadCenter.postDelayedUITask(RoomUsersBar.this, refreshTask, 3000L);
      }
    }
  };

  /**
   * Order of steps: the rank block is rebuilt, quits are removed, joins are merged, and a pending
   * snapshot is applied last, replacing the adapter list the join step produced.
   */
  private void refreshList()
  {
    int joinCount = joinedUsers.size();
    int quitCount = quitUsers.size();
    if (joinCount > 0 || quitCount > 0) {
      isListLoaded = false;
    }

    ArrayList<User> showRankList = buildShowRankList();

    if (quitCount > 0)
    {
      for (User u : quitUsers)
      {
        userListAdapter.removeUser(u);
        displayedUsers.remove(u);
      }

      quitUsers.clear();
    }


    int firstVisiblePosition = getFirstVisiblePosition();
    int visiableNum = getLastVisiblePosition() - firstVisiblePosition + 1;
    // With one item or none visible (for example before layout), six slots are assumed. Otherwise
    // first 2 and last 7 give 6.
    if(visiableNum <=1){
      visiableNum = 6;
    }
    if (joinCount > 0)
    {
      arrangeJoinedUsers(firstVisiblePosition, visiableNum);
    }
    int allCount = allUsers.size();
    if (allCount > 0 || (allCount == 0 && noUsers))
    {
      arrangeUsers(firstVisiblePosition, visiableNum, allCount);
    }
    LogUtil.d("RoomUsersBar|GameRoomUser", "refreshList: joinCount=" + joinCount + ", quitCount=" + quitCount + ", allCount=" + allCount + ", rankList=" + formatUins(rankUsers) + ", showRankList=" + formatUins(showRankList));




    userListAdapter.notifyDataSetChanged();
    notifyUserCountChanged();
  }

  /**
   * Users are split by whether their avatar is cached; the first visiableNum+1 cached users go to
   * hasFace, so with 6 slots up to 7 qualify. Avatar loads start for up to visiableNum uncached
   * users. The new list is noFace[0,pos) + hasFace[0,v) + hasFace[v,end) + noFace[pos,end), which
   * puts cached faces at the current scroll position.
   */
  private void arrangeUsers(int first, int visiableNum, int allCount)
  {
    displayedUsers.clear();
    displayedUsers.addAll(allUsers);
    isListLoaded = true;
    if (allCount == 0)
    {
      // Resets the empty-snapshot flag so the empty list is applied once.
      noUsers = false;
    }
    ArrayList<User> rankList = new ArrayList<>(userListAdapter.getRankList());
    retainCommonUsers(rankList, allUsers);
    userListAdapter.setRankList(rankList);

    ArrayList<User> hasFaceUserList = new ArrayList<>();
    ArrayList<User> noFaceUserList = new ArrayList<>();
    int i = 0;
    for (User u : allUsers)
    {
      if (i<=visiableNum && isUserFaceDownloaded(u)) {
        hasFaceUserList.add(u);
        i++;
      }else{
        noFaceUserList.add(u);
      }

    }

    allUsers.clear();

    int len = noFaceUserList.size();
    int num = len < visiableNum ? len : visiableNum;
    for (i = 0; i < num; i++)
    {
      User u = noFaceUserList.get(i);
      String url = TextUtils.isEmpty(u.getHeadUrlSafe()) ? UrlConfig.getHeadUrl(u.headKey, 80)
          : u.getHeadUrlSafe();
      loadFace(url, u.uin);
    }

    int rankNum = userListAdapter.getRankList().size();
    int uiListSize = hasFaceUserList.size();
    // Rank items sit before the user list, so the scroll offset is reduced by their number and
    // clamped at 0. If the window starts inside the rank block, v shrinks by the rank slots: first
    // 0, rankNum 3 and 6 slots give pos 0 and v 3.
    int pos = first - rankNum > 0 ? first - rankNum : 0;
    int visiableNumNum = first - rankNum < 0 ? Math.max(0, visiableNum - rankNum) : visiableNum;

    List<User> firstList = new ArrayList<>();
    if (noFaceUserList.size() > 0)
    {
      // pos and v are pulled back when they exceed their lists, keeping the subList bounds in
      // range.
      if (pos > noFaceUserList.size())
      {
        pos = noFaceUserList.size() - 1;
      }
      firstList = new ArrayList<>(noFaceUserList.subList(0, pos));
    }

    List<User> midList = null;
    if (hasFaceUserList.size() > 0)
    {
      if (visiableNumNum > hasFaceUserList.size())
      {
        visiableNumNum = hasFaceUserList.size() - 1;
      }
      midList = new ArrayList<>(hasFaceUserList.subList(0, visiableNumNum));
    }

    List<User> midList2 = new ArrayList<>();
    if (midList != null) {
      midList2.addAll(midList);
    }

    ArrayList<User> lastList = new ArrayList<>();
    if (firstList != null) {
      lastList.addAll(firstList);
    }

    if (midList2 != null) {
      lastList.addAll(midList2);
    }

    if (hasFaceUserList.size() > 0)
    {
      lastList.addAll(new ArrayList<>(hasFaceUserList.subList(visiableNumNum, hasFaceUserList.size())));
    }

    if (noFaceUserList.size() > 0)
    {
      lastList.addAll(new ArrayList<>(noFaceUserList.subList(pos, noFaceUserList.size())));
    }

    userListAdapter.setUserList(lastList);

    LogUtil.d("RoomUsersBar|GameRoomUser", "refreshList,mNotifyCount = mUserListAdapter.getCountExcludeAdm(),mUserListAdapter.getCountExcludeAdm()=" + userListAdapter.getRankAndUserCount());
    // After a full rebuild, the reported count becomes the adapter's rank-plus-user count.
    notifyCount = userListAdapter.getRankAndUserCount();
    LogUtil.d("RoomUsersBar|GameRoomUser", "refreshList,mNotifyCount = mUserListAdapter.getCountExcludeAdm(),after mNotifyCount=" + notifyCount);

  }


  /**
   * Joined users are sorted into cached-within-window, cached overflow and uncached, and all of
   * them are added to displayedUsers. joinedUsers is then refilled with the uncached users whose
   * loads start now and with the cached overflow, so both are retried on the next tick. The
   * remaining uncached users are merged straight away.
   */
  private void arrangeJoinedUsers(int first, int visiableNum)
  {
    ArrayList<User> hasFaceUserList = new ArrayList<>();
    ArrayList<User> noFaceUserList = new ArrayList<>();
    ArrayList<User> restUserList = new ArrayList<>();
    int i = 0;
    for (User u : joinedUsers)
    {
      if (isUserFaceDownloaded(u)) {
        if (i<=visiableNum) {
          hasFaceUserList.add(u);
        }else {
          restUserList.add(u);
        }
        i++;
      }else{
        noFaceUserList.add(u);
      }
      displayedUsers.add(u);
    }
    joinedUsers.clear();
    int len = noFaceUserList.size();
    //noFace多一个，触发下一次hasFace计算
    int visiableNum2 = i<visiableNum?visiableNum:1;
    int num = len < visiableNum2 ? len : visiableNum2;
    for (i = 0; i < num; i++)
    {
      User u = noFaceUserList.get(i);
      String url = TextUtils.isEmpty(u.getHeadUrlSafe()) ? UrlConfig.getHeadUrl(u.headKey, 80)
              : u.getHeadUrlSafe();
      loadFace(url, u.uin);
      joinedUsers.add(u);
    }
    // Removal uses User equality, so users now waiting in joinedUsers are not merged twice.
    for (User u : joinedUsers) {
      noFaceUserList.remove(u);
    }
    joinedUsers.addAll(restUserList);

    int rankNum = userListAdapter.getRankList().size();
    ArrayList<User> uiList = new ArrayList<>(userListAdapter.getUserList());
    mergeUserList(uiList, hasFaceUserList, noFaceUserList, first, visiableNum, rankNum);
    userListAdapter.setUserList(uiList);
  }

    @NotNull
    private ArrayList<User> buildShowRankList() {
        ArrayList<User> showRankList = new ArrayList<>();
        for (User u : rankUsers)
        {

            if (TextUtils.isEmpty(u.getHeadKey()) && TextUtils.isEmpty(u.getHeadUrlSafe()))
                continue;

            showRankList.add(u);
        }
        userListAdapter.setRankList(showRankList);

        if (notifier != null) {
            notifier.onUsersChanged(showRankList);
        }
        return showRankList;
    }

    /**
   * @param uiList          当前显示的用户列表，合并结果写回此列表
   * @param hasFaceUserList 头像已缓存的新用户
   * @param noFaceUserList  头像未缓存的新用户
   * @param first           可见区域第一条
   * @param visiableNum     可见区域数量
   * @param rankNum         贡献排行数量 Contributions ranking
   */
  public void mergeUserList(ArrayList<User> uiList, ArrayList<User> hasFaceUserList, ArrayList<User> noFaceUserList,
                            int first, int visiableNum, int rankNum)
  {
    // pos is first minus rankNum; if negative it becomes 0 and the window shrinks by rankNum. The
    // end of the window is pos + min(hasFace, window), capped at the list size. For example, 20
    // items, first 5, rankNum 2, 6 slots and 3 cached give pos 3 and end 6. The three slices are
    // re-added in their original order, so uiList keeps its order, followed by the cached and then
    // the uncached new users.
    int uiListSize = uiList.size();
    int hasFaceSize = hasFaceUserList.size();
    int noFaceSize = noFaceUserList.size();

    int pos = first - rankNum;
    int visiableNumNum = visiableNum;
    if (pos < 0)
    {
      pos = 0;
      visiableNumNum = visiableNum - rankNum;
    }

    if (pos > uiListSize)
    {
      pos = uiListSize;
    }
    if (visiableNumNum < 0)
    {
      visiableNumNum = 0;
    }
    int visiableNumNumAll = (hasFaceSize <= visiableNumNum ? hasFaceSize : visiableNumNum) + pos;
    if (visiableNumNumAll > uiListSize)
    {
      visiableNumNumAll = uiListSize;
    }

    if (pos > visiableNumNumAll)
    {
      pos = visiableNumNumAll;
    }

    LogUtil.d("RoomUsersBar|GameRoomUser", "megreList: first=" + pos + ", last=" + visiableNumNumAll +
        ", uiListSize=" + uiListSize + ", hasFaceSize=" + hasFaceSize + ", visiableNum=" + visiableNumNum +
        ", noFaceSize=" + noFaceSize);

    List<User> upList = new ArrayList<>(uiList.subList(0, pos));

    List<User> midList = new ArrayList<>(uiList.subList(pos, visiableNumNumAll));
    List<User> bottomList = new ArrayList<>(uiList.subList(visiableNumNumAll, uiListSize));

    uiList.clear();
    uiList.addAll(upList);
    uiList.addAll(midList);
    uiList.addAll(bottomList);
    uiList.addAll(hasFaceUserList);
    uiList.addAll(noFaceUserList);

  }

  public List<User> retainCommonUsers(List<User> rankList, List<User> users)
  {

    // Removal happens in a second pass because removing while iterating rankList would throw
    // ConcurrentModificationException. Membership uses User equality, an empty users list empties
    // rankList, and the same list is returned.
    List<User> deleteList = new ArrayList<>();

    for (User u : rankList)
    {
      if (!users.contains(u))
      {
        deleteList.add(u);
      }
    }

    for (User u : deleteList)
    {
      rankList.remove(u);
    }

    return rankList;
  }

  public String formatUins(List<User> users)
  {

    // Uins 1 and 2 give "[1,2,]", and null gives "[ ]"; it is used only in log messages.
    if (users == null)
      return "[ ]";

    StringBuilder strBuilder = new StringBuilder();
    strBuilder.append("[");
    for (User u : users)
    {
      strBuilder.append(u.uin).append(",");
    }
    strBuilder.append("]");

    return strBuilder.toString();
  }



  public boolean isUserFaceDownloaded(User u)
  {

    // Chooses the URL the same way the load code does, the head URL first and otherwise one built
    // from the head key at size 80, so the cache keys match.
    String url = !TextUtils.isEmpty(u.getHeadUrlSafe()) ? u.getHeadUrlSafe() : UrlConfig.getHeadUrl(u
        .getHeadKey(), 80);
    boolean ret = isImageCached(url);

    LogUtil.d("ImageLoad", "isUserFaceDownloaded ret=" + ret + ", uin=" + u.uin + ", url=" + url);

    return ret;
  }


  public static boolean isImageCached(String imageUri) {
    // Only Universal Image Loader's memory cache is checked, under the key for this URI at 80x80;
    // a missing or recycled bitmap counts as not cached.
    String memoryCacheKey = MemoryCacheUtils.generateKey(imageUri, new ImageSize(80,80));
    Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
    return  bitmap == null || bitmap.isRecycled() ? false:true;
  }

  @Override
  public void onRankChanged(final AnchorContributionRank.EventType eventType,
                            final List<AnchorContributionRank.RankDataItem> changes)
  {
    // rankUsers is rebuilt on the UI thread from contributionRank's full list, and changes appears
    // only in the log. The anchor and duplicate uins are skipped.
    ThreadCenter.postUITask(this, new Runnable()
    {
      @Override
      public void run()
      {
        if (contributionRank != null)
        {
          rankUsers.clear();
          for (AnchorContributionRank.RankDataItem rankItem : contributionRank.getRankList())
          {
            if (roomContext != null)
            {
              if (roomContext.getAnchorUid() == rankItem.uin)
              {
                continue;
              }
            }
            User user = new User();
            user.setUin(rankItem.uin);
            user.setName(rankItem.nickname);
            user.setHeadKey(rankItem.headKey);
            user.setHeadUrl(rankItem.avatarUrl);
            user.setScore(rankItem.contribution);
            if (!RoomUserListAdapter.containsUser(rankUsers, user))
            {
              rankUsers.add(user);
              // An entry that already has a head URL or key is done. Otherwise the room's cached
              // user supplies both when it has a head URL; if not, findUser is asked, and its
              // answer comes back through roomContextListener.
              if (!TextUtils.isEmpty(user.getHeadUrlSafe()) || !TextUtils.isEmpty(user.getHeadKey()))
                continue;

                User roomConUser = roomContext.getUser(user.uin);
                if (roomConUser ==null || TextUtils.isEmpty(roomConUser.getHeadUrlSafe()))
                {
                  LogUtil.d("RoomUsersBar|GameRoomUser", "onRankChange, getUser: uin=" + user.uin);
                  roomContext.findUser(roomContextListener, user.uin);
                }
                else
                {
                //头像从房间用户列表中读取
                   user.setHeadUrl(roomConUser.getHeadUrlSafe());
                   user.setHeadKey(roomConUser.getHeadKey());
                   continue;
                }

            }
          }

          LogUtil.d("RoomUsersBar|GameRoomUser", "onRankChange: eventType=" + eventType + ", changes.size=" + (changes == null ? 0 : changes.size
              ()) + ", " + formatUins(rankUsers));

        }
      }
    });

  }
  private void requestUserInfo()
  {
    // 请求的资料字段
    List<Integer> userInfoFieldList = new ArrayList<>();
    userInfoFieldList.add(5);
    userInfoFieldList.add(8);
    UserInformationHelper.queryUserInfo(userInfoFieldList, new UserInformationHelper.UserInfoListener()
    {
      @Override
      public void onUserInfoResult(int ret, List<User> userList)
      {
        if (ret == 0)
        {
          if (userList != null)
          {
            for (User userDetail : userList)
            {
              // Only the entry for the current account is used; its timestamp is always copied,
              // and its head key and URL only when they are non-empty, so existing values are not
              // blanked.
              if (userDetail.getUin() == AppRuntime.getAccountInfo().getUid())
              {
                User currentUser = UserManager.getInstance().getCurrentUser();
                currentUser.setTimestamp(userDetail.getTimestamp());
                String userFace = userDetail.getHeadKey();
                String faceUrl1 = userDetail.getHeadUrlSafe();
                if (!TextUtils.isEmpty(userFace))
                {
                  currentUser.setHeadKey(userFace);
                }
                if (!TextUtils.isEmpty(faceUrl1))
                {
                  currentUser.setHeadUrl(faceUrl1);
                }
              }
            }
          }
        }
      }
    }, this.roomContext == null ? 0L : roomContext.getMainRoomId(), AppConfig.getClientType(), new long[] { AppRuntime.getAccountInfo()
        .getUid() });
  }

  private void loadFace(final String url,long uin){
    // The same URL is never loaded twice while it is still listed. Once the list passes 10 entries
    // it is emptied, so the duplicate check only covers recent URLs.
    if(loadingUrls == null) return;
    if(loadingUrls.contains(url)) {
      Log.e("RoomUserBar","重复拉取ULR");
      return;
    }else{
      loadingUrls.add(url);
    }
    if(loadingUrls.size() > 10) {
      loadingUrls.clear();
    }
    Log.e("RoomUserBar","mLoadingUrlList current size is"+loadingUrls.size());

    // The listener is created once and reused; it gets weak references to the in-flight URLs and
    // the join and snapshot buffers. It is rebuilt after uninit sets it to null.
    if(imageLoadingListener == null) {
      WeakReference<List<String>> mLoadingUrlListRef     = new WeakReference<>(loadingUrls);
      WeakReference<ArrayList<User>> mJoinedUsersRef     = new WeakReference<ArrayList<User>>(joinedUsers);
      WeakReference<ArrayList<User>> mAllUsersListRef    = new WeakReference<ArrayList<User>>(allUsers);
      imageLoadingListener = new RoomUsersBarImageLoadingListener(mLoadingUrlListRef, mJoinedUsersRef, mAllUsersListRef);
    }
    ImageLoader.getInstance().loadImage(url, faceImageSize, faceDisplayOptions, imageLoadingListener);
    Log.e("ImageLoad", "loadImage: uin=" + uin +", url=" + url );
  }


}
