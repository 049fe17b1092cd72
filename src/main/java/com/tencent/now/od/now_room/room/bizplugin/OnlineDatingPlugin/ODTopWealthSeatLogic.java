/*
 * Shows the top entry of the room's wealth score list in a seat view inside topWealthLayout. init
 * builds the seat view, registers a score event handler, subscribes to the room's score list and
 * shows the current list at once. Each later event for this room and list type 1 re-reads the list
 * and refreshes the seat. unInit unsubscribes with the room id saved in init.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.logic.app.score.IODScoreManager;
import com.tencent.now.od.logic.app.score.ODScoreManager;
import com.tencent.now.od.logic.app.score.ODUserScoreItem;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.ui.game.odgame.widget.ODVipSeatView;
import com.tencent.room.R;

import java.util.List;

/**
 * 财富榜第一的座位：订阅房间的积分榜，财富榜（类型 1）更新时显示榜首的头像和昵称，没人上榜时隐藏。
 */
public class ODTopWealthSeatLogic extends BaseRoomLogic {

  /**
   * Score list type whose events refresh the seat; events for any other type are ignored.
   */
  private static final int WEALTH_LIST_TYPE = 1;

  private ViewGroup topWealthLayout;
  private ODVipSeatView seatView;
  private int roomId;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    topWealthLayout = (ViewGroup) findViewById(R.id.topWealthLayout);
    topWealthLayout.removeAllViews();
    seatView = new ODVipSeatView(context);
    seatView.getNumText().setText("财富榜");
    topWealthLayout.addView(seatView);
    roomId = ODRoom.getDefaultRoom().getRoomId();
    eventor.addOnEvent(new OnEvent<IODScoreManager.ScoreEventData>() {
      @Override
      public void onRecv(IODScoreManager.ScoreEventData event) {
        if (event.roomId == roomId && event.scoreListType == WEALTH_LIST_TYPE) {
          showTop(ODScoreManager.getInstance().getScoreListOfType(roomId, false));
        }
      }
    });
    ODScoreManager.getInstance().subscribeScoreList(roomId);
    showTop(ODScoreManager.getInstance().getScoreListOfType(roomId, true));
  }

  private void showTop(List<ODUserScoreItem> wealthList) {
    // An empty list hides the whole layout and a non-empty one shows it again, so the seat follows
    // the list in both directions.
    if (wealthList.isEmpty()) {
      topWealthLayout.setVisibility(View.GONE);
      return;
    }
    // Index 0 is taken as the top of the list.
    ODUserScoreItem top = wealthList.get(0);
    topWealthLayout.setVisibility(View.VISIBLE);
    seatView.showUser(top.name, top.avatar);
  }

  @Override
  public void unInit() {
    super.unInit();
    ODScoreManager.getInstance().unsubscribeScoreList(roomId);
  }
}
