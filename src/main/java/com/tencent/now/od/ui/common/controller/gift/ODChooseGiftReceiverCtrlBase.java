/*
 * Builds and drives the gift-receiver picker inside the gift dialog. init inflates the picker into
 * the dialog's receiver container, subscribes to the game's VIP seat list and selects a first
 * receiver. refreshVipList rebuilds the horizontal list from occupied seats and turns a receiver
 * uid into a seat. selectReceiver stores the chosen user, posts a ReceiveGiftUserInfoChangeEvent
 * carrying a subclass-built transparent message, and toggles the name and role views. Tapping the
 * change label opens the list, and tapping an item selects it and closes the list again; release,
 * run when the container detaches, unregisters the observer and events.
 */
package com.tencent.now.od.ui.common.controller.gift;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.Event.ChooseGiftReceiverHintShowEvent;
import com.tencent.now.app.videoroom.Event.ReceiveGiftUserInfoChangeEvent;
import com.tencent.now.app.videoroom.GiftDialog;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.app.room.helper.StageHelper;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.kernel.usermgr.IODUserMgr;
import com.tencent.now.od.logic.kernel.usermgr.UserManager;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankWebDialog;
import com.tencent.now.od.ui.common.user.ODUserSetter;
import com.tencent.now.od.ui.common.utils.DatingListUIUtil;
import com.tencent.pbpaygiftsvr.pbpaygiftsvr;
import com.tencent.qui.NowQQToast;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ODChooseGiftReceiverCtrlBase {
  protected Logger logger = LoggerFactory.getLogger(ODChooseGiftReceiverCtrlBase.class.getSimpleName());
  private ViewGroup container;
  private Context context;
  private TextView vipNameView;
  private TextView changeReceiverView;
  private IVipSeat hostSeat;
  /**
   * Currently chosen user, null when none; the seat observer reads it to keep the selection across
   * refreshes, and list rows read it to mark the selected item.
   */
  private IODUser receiver;
  protected IVipSeatList seatList;
  private RecyclerView vipRecyclerView;
  private ODVipListAdapter vipListAdapter;
  private ImageView receiverHintView;
  private final String showFirstTimeKey = "GIFT_DIALOG_SHOW_FIRST_TIME";
  private ODVipReceiverRoleCtrl roleCtrl;
  private IVipSeatList.IVipListObserver seatListObserver;
  private View weekStarButton;
  /**
   * Set once in init from the extension's reply; setReceiverVisible only touches the week-star
   * button when this is true, so the button stays hidden while the switch is off.
   */
  private boolean weekStarSwitchOn;
  private Eventor eventor = new Eventor();

  /**
   * Subclasses supply the payload attached to the change event for the given seat; seat is null
   * when no receiver is selected.
   */
  protected abstract pbpaygiftsvr.TransparentMsg buildTransparentMsg(IVipSeat seat);

  /**
   * Must run before any other method, since it creates every view, adapter and observer the others
   * use. If the room has no game it closes the gift dialog and returns before the detach listener
   * or seat observer is registered.
   */
  public void init(Context context, long giftId, ViewGroup container, long hostUid, long receiverUid) {
    this.context = context;
    this.container = container;
    container.findViewById(R.id.gift_view_pager).setBackgroundColor(-872415232);
    container.findViewById(R.id.top_space).setVisibility(View.VISIBLE);

    ViewGroup group = (ViewGroup) container.findViewById(com.tencent.now.od.ui.R.id.dgg_receiver_info_container_ll);
    group.setBackgroundResource(R.drawable.gift_dialog_bg);
    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game == null) {
      logger.info("init when game isn't created");
      dismissGiftDialog(container);
      return;
    }

    // Ties cleanup to the view lifecycle: once the receiver container leaves the window, release
    // stops seat updates and event delivery.
    group.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View view) {
      }

      @Override
      public void onViewDetachedFromWindow(View view) {
        release();
      }
    });

    View v = LayoutInflater.from(context).inflate(com.tencent.now.od.ui.R.layout.biz_od_ui_gift_choose_receiver, group, true);

    int gameId = game.getGameType();
    // In FM games the picker layout is hidden, and further down the host seat's user is
    // preselected instead of receiverUid.
    if (GameLogicUtil.isFmGame(gameId)) {
      v.setVisibility(View.GONE);
    }

    receiverHintView = (ImageView) group.findViewById(com.tencent.now.od.ui.R.id.select_gift_receiver_hint);
    vipRecyclerView = (RecyclerView) group.findViewById(com.tencent.now.od.ui.R.id.biz_od_ui_vip_list);
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the VIP avatars scroll sideways.
    vipRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
    roleCtrl = new ODVipReceiverRoleCtrl();
    roleCtrl.bindViews(group);
    vipNameView = (TextView) group.findViewById(com.tencent.now.od.ui.R.id.biz_od_ui_vip_name);
    changeReceiverView = (TextView) group.findViewById(com.tencent.now.od.ui.R.id.biz_od_ui_change_gift_receiver);
    changeReceiverView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ODChooseGiftReceiverCtrlBase.this.setReceiverVisible(true);
        // The hint is dismissed for good on first use by storing false under the first-time key.
        if (receiverHintView.getVisibility() == View.VISIBLE) {
          receiverHintView.setVisibility(View.GONE);
          StorageCenter.putBoolean("GIFT_DIALOG_SHOW_FIRST_TIME", false);
        }
      }
    });
    vipListAdapter = new ODVipListAdapter();
    vipRecyclerView.setAdapter(vipListAdapter);

    seatList = game.getVipSeatList();
    hostSeat = DatingListUtils.getHostSeat(seatList);
    this.seatListObserver = new IVipSeatList.IVipListObserver() {
      @Override
      public void onSeatChanged(int fromPosition, int toPosition) {
        // Re-resolves the current receiver by uid (0 when none), so the selection survives seats
        // moving, and it clears if that user left.
        refreshVipList(seatList, receiver == null ? 0L : receiver.getId().longValue());
      }

      @Override
      public void onSeatListChanged() {
        refreshVipList(seatList, receiver == null ? 0L : receiver.getId().longValue());
      }
    };
    seatList.getObManager().addObserver(this.seatListObserver);

    // For example, in an FM game whose host uid is 1001 this calls refreshVipList(seatList, 1001)
    // and the host becomes the receiver whatever receiverUid was passed.
    if (GameLogicUtil.isFmGame(gameId)) {
      refreshVipList(seatList, hostSeat == null ? 0L : hostSeat.getUserId());
    } else {
      refreshVipList(seatList, receiverUid);
    }

    // A ChooseGiftReceiverHintShowEvent brings the receiver hint back into view.
    eventor.addOnEvent(new OnEvent() {

      @Override
      public void onRecv(Object event) {
        onInvoke((ChooseGiftReceiverHintShowEvent) event);
      }

      public void onInvoke(ChooseGiftReceiverHintShowEvent event) {
        if (receiverHintView != null) {
          receiverHintView.setVisibility(View.VISIBLE);
        }
      }

    });

    //周星榜
    weekStarButton = group.findViewById(com.tencent.now.od.ui.R.id.gift_week_star_button);
    // With cmd 1 the week_star_get_jump_url extension writes its switch state into this same
    // ExtensionData; switch_on defaults to 0, so the button stays hidden if no handler answers.
    ExtensionData extensionData = new ExtensionData();
    extensionData.putInt("cmd", 1);
    ExtensionCenter.dispatch("week_star_get_jump_url", extensionData);
    weekStarSwitchOn = 1 == extensionData.getInt("switch_on", 0);
    if (weekStarSwitchOn) {
      //如果设置开关打开
      weekStarButton.setVisibility(View.VISIBLE);
    }

    weekStarButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The report uses game type 0 when the room or its game is gone.
        int game = 0;
        if (ODRoom.getDefaultRoom() != null && ODRoom.getDefaultRoom().getGame() != null) {
          game = ODRoom.getDefaultRoom().getGame().getGameType();
        }

        new ReportTask().put("opername", "now_friend")
            .setModule("gift_week")
            .setAction("enter_click")
            .put("obj1", 1)
            .put("obj2", game)
            .put("anchor", StageHelper.getFirstSeatUid())
            .put("roomid", ODRoom.getDefaultRoom().getRoomId()).send();

        // With cmd 0 the same extension fills in the jump URL, read below with an empty-string
        // default.
        ExtensionData extensionData = new ExtensionData();
        extensionData.putInt("cmd", 0);
        ExtensionCenter.dispatch("week_star_get_jump_url", extensionData);

        String url = extensionData.getString("url", "");
        showHourRankDialog(url);

      }
    });

  }

  /**
   * Undoes the registrations init made, so later seat changes and hint events no longer reach this
   * controller's views.
   */
  public void release() {
    this.seatList.getObManager().removeObserver(this.seatListObserver);
    eventor.removeAll();
  }

  private void showHourRankDialog(String url) {
    // Without a network it only shows a toast. Otherwise the web dialog opens only when the
    // container's context is an Activity, because its fragment manager is needed to show it.
    if (!ChannelManager.getInstance().isNetworkAvailable()) {
      UIUtil.showToast("当前没有网络连接", false);
    } else {
      HourRankWebDialog anchorHourRankWebDialog = new HourRankWebDialog();

      Bundle bundle = new Bundle();
      bundle.putString("url", url);
      anchorHourRankWebDialog.setArguments(bundle);

      if (container.getContext() instanceof Activity) {
        anchorHourRankWebDialog
            .show(((Activity) container.getContext()).getFragmentManager(), "hour_rank_dialog");
      }
    }
  }

  /**
   * Switches between two modes: the list is shown and the role, name, change label and week-star
   * button are hidden, or the reverse. For example, visible=true makes the list VISIBLE and the
   * others GONE.
   */
  private void setReceiverVisible(boolean visible) {
    vipRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    int visiable;
    if (visible) {
      visiable = View.GONE;
    } else {
      visiable = View.VISIBLE;
    }
    roleCtrl.roleContainer.setVisibility(visiable);
    vipNameView.setVisibility(visiable);
    changeReceiverView.setVisibility(visiable);
    if (weekStarSwitchOn) {
      weekStarButton.setVisibility(visiable);
    }
  }

  private void refreshVipList(IVipSeatList seatList, long receiverId) {
    // Only occupied seats are listed, so every row the adapter binds has a non-null user.
    List<IVipSeat> seats = new ArrayList<>();
    for (IVipSeat seat : seatList.getSeats()) {
      if (seat.getUser() != null) {
        seats.add(seat);
      }
    }
    vipListAdapter.setSeats(seats);

    IVipSeat seat = null;
    // No seat is resolved while there is no host (null seat or uid 0), and selectReceiver(null)
    // then clears the selection. With a host, receiverId 0 or a uid that holds no seat can also
    // yield null.
    if (hostSeat != null && hostSeat.getUserId() != 0L) {
      seat = DatingListUtils.findSeatByUserId(seatList, receiverId, false);
    }
    selectReceiver(seat);
  }

  private void sendUserInfoChangeEvent(IVipSeat seat) {
    // Host role name and uid fall back to an empty string and 0 when there is no host.
    ReceiveGiftUserInfoChangeEvent changeEvent = new ReceiveGiftUserInfoChangeEvent(false, hostSeat == null ? "" : DatingListUIUtil.getRoleName(hostSeat), hostSeat == null ? 0L : hostSeat.getUserId());
    changeEvent.receiverName = (seat != null && seat.getUser() != null) ? seat.getUser().getName() : "";
    // With no seat the receiver uid falls back to GiftStateConfig.DEFAULT_ID rather than 0.
    changeEvent.receiverUid = seat == null ? GiftStateConfig.DEFAULT_ID : seat.getUserId();
    changeEvent.needCheckHost = true;
    changeEvent.noHostTip = "当前没有主持人，不能送礼物";
    List<pbpaygiftsvr.TransparentMsg> transparentMsgList = new ArrayList<>();
    // Exactly one transparent message is attached, built by the subclass for this seat, including
    // a null seat.
    transparentMsgList.add(buildTransparentMsg(seat));
    changeEvent.transparentMsgs = transparentMsgList;
    NotificationCenter.getInstance().post(changeEvent);
  }

  /**
   * Called by refreshVipList and by list item clicks; it updates the stored receiver, the posted
   * event and the visible labels together.
   */
  private void selectReceiver(IVipSeat seat) {
    this.receiver = seat == null ? null : seat.getUser();
    sendUserInfoChangeEvent(seat);
    int hasReceiver = this.receiver != null ? 1 : 0;
    if (hasReceiver != 0) {
      // refreshVipList resolves a seat only while the host uid is non-zero, so a chosen receiver
      // implies a host; this check enforces that.
      if (this.hostSeat.getUserId() == 0L) {
        throw new AssertionError("hasReceiver && hostSeat.getUserId() != 0");
      }
      // Once the user is fetched, it shows the stored receiver's name cut to 6 characters plus
      // "...", so "ABCDEFGH" becomes "ABCDEF...". The reply is ignored if the receiver changed or
      // was cleared in the meantime.
      UserManager.getInstance().requestUser(this.receiver.getId().longValue(), new IODUserMgr.OnGotUserListener() {
        @Override
        public void onGotUser(int result, final IODUser user) {
          if ((user != null) && (receiver != null) && (user.getId().equals(receiver.getId()))) {
            String name = receiver.getName();
            if (name.length() > 6) {
              name = name.substring(0, 6) + "...";
            }
            vipNameView.setText(name);
          }
        }
      }, true);
    }
    boolean listHidden = vipRecyclerView.getVisibility() == View.GONE;
    // 0 is View.VISIBLE and 8 is View.GONE: the name shows only when the list is collapsed and a
    // receiver is chosen, so an open list always hides it.
    int showRole = listHidden && (hasReceiver != 0) ? 0 : 8;

    // The label reads "change" once a receiver exists and "choose" otherwise.
    this.changeReceiverView.setText(hasReceiver != 0 ? com.tencent.now.od.ui.R.string.biz_od_ui_change_gift_receiver : com.tencent.now.od.ui.R.string.biz_od_ui_choose_gift_receiver);
    this.vipNameView.setVisibility(showRole);
    this.roleCtrl.updateRole(seat, listHidden);
  }

  /**
   * Closes the dialog registered under the tag gift_dialog. dismissAllowingStateLoss lets it close
   * even after state was saved, and any exception is logged rather than rethrown.
   */
  private void dismissGiftDialog(ViewGroup container) {
    Context context = container.getContext();
    if ((context instanceof Activity)) {
      FragmentManager manager = ((Activity) context).getFragmentManager();
      if (manager != null) {
        Fragment fragment = manager.findFragmentByTag("gift_dialog");
        if ((fragment instanceof GiftDialog)) {
          try {
            ((GiftDialog) fragment).dismissAllowingStateLoss();
          } catch (Exception e) {
            this.logger.error(e.toString());
          }
        }
      }
    }
  }

  public class ODVipListAdapter extends RecyclerView.Adapter<ODVipListAdapter.ViewHolder> {
    private String tag = "ODVipListAdapter";
    private List<IVipSeat> seats;

    public ODVipListAdapter() {
      this.seats = new ArrayList<>();
    }

    /**
     * Null or empty input clears the list. Otherwise the held list is cleared and, since it is
     * then empty while the input is not, refilled with every given seat and redrawn.
     */
    public void setSeats(List<IVipSeat> seats) {
      if ((seats == null) || (seats.isEmpty())) {
        this.seats.clear();
        notifyDataSetChanged();
        return;
      }
      this.seats.clear();
      if (this.seats.size() != seats.size()) {
        this.seats.addAll(seats);
        notifyDataSetChanged();
      }
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0 and, below, view type 0.
      return 0L;
    }

    @Override
    public int getItemCount() {
      return this.seats.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      holder.bind(this.seats.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(ODChooseGiftReceiverCtrlBase.this.context)
          .inflate(com.tencent.now.od.ui.R.layout.biz_od_ui_gift_receiver_item, null, false);
      return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
      return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      private ViewGroup itemContainer;
      private ODVipReceiverRoleCtrl roleCtrl;
      private ODUserSetter userSetter = new ODUserSetter();

      public ViewHolder(View itemView) {
        super(itemView);
        itemContainer = (ViewGroup) itemView.findViewById(com.tencent.now.od.ui.R.id.biz_od_ui_gift_receiver_item);
        roleCtrl = new ODVipReceiverRoleCtrl();
        roleCtrl.bindViews(itemContainer);
      }

      /**
       * Expects a seat with a user, which refreshVipList guarantees; rows always show the role
       * badge.
       */
      void bind(IVipSeat seat) {
        roleCtrl.updateRole(seat, true);
        IODUser user = seat.getUser();
        userSetter.bindUser(user.getId().longValue(), itemContainer, false);
        // Highlights the row whose user matches the current receiver.
        boolean selected = user.isSameUser(receiver);
        itemContainer.setSelected(selected);
        int tagKey = com.tencent.now.od.ui.R.id.biz_od_ui_gift_receiver_item_tag;
        // The seat is stored as a tag so the click handler acts on the seat most recently bound to
        // this recycled row.
        itemContainer.setTag(tagKey, seat);
        itemContainer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Without a host, selection is refused with a toast and the list stays open.
            if ((hostSeat == null) || (hostSeat.getUserId() == 0L)) {

              NowQQToast.makeText(context, "没有主持人不能送礼", 1).show();
              return;
            }
            IVipSeat tag = (IVipSeat) itemContainer.getTag(tagKey);
            selectReceiver(tag);
            // Redraws every row so the highlight moves to the new receiver, then collapses the
            // list.
            notifyDataSetChanged();
            setReceiverVisible(false);
          }
        });
      }
    }
  }
}
