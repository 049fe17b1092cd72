/*
 * Drives the link-mic list screen from the current game's waiting list and seat list. start wires
 * the observers and the leave-mic click, and every change reruns update. update rebuilds the rows,
 * hands them to the adapter and switches the empty-state views, the divider and the leave-mic
 * button. The rows are a WaitingHeader with the count, then one WaitingListData per waiting user,
 * all carrying whether the current user is the dating host. Users whose data needs refreshing are
 * fetched once each, and a successful fetch reruns update.
 */
package com.tencent.now.od.ui.game.fmgame.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IGameOperator;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 让连麦列表跟着当前玩法的排麦列表和座位走：有人排麦时列表显示排麦人数和每个人（主播可操作），
 * 没人时显示空状态；自己在连麦座位上时显示“下麦”，点了下麦。排麦的人的头像昵称和座位上的人一样向后台取（每人一次），到了再刷新。
 */
public class LinkMicListDataUpdater {

  private final RecyclerView list;
  private final List<View> noPersonViews;
  private final View divider;
  private final View offMic;
  private IVipWaitingList waitingList;
  private IVipSeatList seatList;
  /**
   * Ids already requested stay here for the updater's lifetime, so each user is fetched at most
   * once, even when a fetch fails.
   */
  private final Set<Long> requested = new HashSet<>();

  private final IVipWaitingList.IVipWaitingListObserver waitingObserver = new IVipWaitingList.IVipWaitingListObserver() {
    @Override
    public void onWaitingListChanged() {
      update();
    }
  };

  private final IVipSeatList.IVipListObserver seatObserver = new IVipSeatList.IVipListObserver() {
    @Override
    public void onSeatListChanged() {
      update();
    }

    @Override
    public void onSeatChanged(int index, int flag) {
      update();
    }
  };

  public LinkMicListDataUpdater(RecyclerView list, List<View> noPersonViews, View divider, View offMic) {
    this.list = list;
    this.noPersonViews = noPersonViews;
    this.divider = divider;
    this.offMic = offMic;
  }

  public void start() {
    // A layout manager is added only when the list has none, so one set elsewhere is kept.
    if (list.getLayoutManager() == null) {
      list.setLayoutManager(new LinearLayoutManager(list.getContext()));
    }
    // Both lists are read once here; with no game they stay null and the waiting rows stay empty.
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      waitingList = game.getWaitingList();
      seatList = game.getVipSeatList();
    }
    if (waitingList != null) {
      waitingList.getObManager().addObserver(waitingObserver);
    }
    if (seatList != null) {
      seatList.getObManager().addObserver(seatObserver);
    }
    if (offMic != null) {
      offMic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          leaveMic();
        }
      });
    }
    // The first update draws the current state without waiting for a change.
    update();
  }

  private void leaveMic() {
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null && game.getGameOperator() != null) {
      game.getGameOperator().leaveMic(new IGameOperator.IOperateResultListener() {
        @Override
        public void onOperateResult(boolean isSuccess, int errCode, String errMsg) {
          if (!isSuccess) {
            // Failure shows a fixed text; errMsg is not used here.
            UIUtil.showToast("下麦失败", false);
          }
        }
      });
    }
  }

  private void update() {
    // The current user's id decides both whether rows are operable and whether the leave-mic
    // button shows.
    long self = ODCore.getCurrentUin();
    // Worked out once per update and copied into every row, so all rows agree.
    boolean canOperate = DatingListUtils.isDatingHost(seatList, self);
    List<LinkMicData> items = new ArrayList<>();
    // A missing waiting list counts as empty.
    List<IODUser> users = waitingList == null ? new ArrayList<IODUser>() : waitingList.getAllUsers();
    if (!users.isEmpty()) {
      // The header is added only with users, so items is empty exactly when nobody waits. Example:
      // three waiting users give four items, a header with 3 and then three user rows.
      items.add(new WaitingHeader(users.size()));
      for (IODUser user : users) {
        requestInfo(user);
        // Null names and avatars become empty strings.
        items.add(new WaitingListData(user.getUserIdLong(), user.getName() == null ? "" : user.getName(),
            user.getAvatar() == null ? "" : user.getAvatar(), canOperate));
      }
    }
    // Rows reach the adapter only when it is a LinkMicListAdapter; this class never creates the
    // adapter itself.
    if (list.getAdapter() instanceof LinkMicListAdapter) {
      ((LinkMicListAdapter) list.getAdapter()).setItems(items);
    }
    // Each empty-state view shows when there are no rows and hides otherwise; null entries are
    // skipped.
    for (View view : noPersonViews) {
      if (view != null) {
        view.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
      }
    }
    if (divider != null) {
      // The divider does the opposite of the empty-state views.
      divider.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
    if (offMic != null) {
      // The button shows whenever this lookup finds the current user on a seat.
      boolean onLinkSeat = DatingListUtils.findSeatByUserId(seatList, self, false) != null;
      offMic.setVisibility(onLinkSeat ? View.VISIBLE : View.GONE);
    }
  }

  private void requestInfo(IODUser user) {
    // needsUpdate is checked first, so users with current data never enter the set; add returns
    // false for an id already there, which skips the request.
    if (user.needsUpdate() && requested.add(user.getUserIdLong())) {
      UserManager.getInstance().requestUser(user.getUserIdLong(), new IODUserMgr.OnGotUserListener() {
        @Override
        public void onGotUser(int errorCode, IODUser got) {
          // Only a successful fetch that returns a user reruns update, rebuilding all rows from
          // the current user data.
          if (errorCode == 0 && got != null) {
            update();
          }
        }
      }, false);
    }
  }

  public void destroy() {
    // The leave-mic click listener and the requested set are left as they are.
    if (waitingList != null) {
      waitingList.getObManager().removeObserver(waitingObserver);
    }
    if (seatList != null) {
      seatList.getObManager().removeObserver(seatObserver);
    }
  }
}
