/*
 * Gives the medal-picking logic its anchor from the host seat in the current game's VIP seat list.
 * onInit finds that seat and observes it before the parent init runs. bindAnchorProvider installs
 * a callback that reads the seat's user id each time it is asked, and any change of the seat's
 * user pushes the new id into the logic. onUnInit removes the seat observer.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.bizplugin.pickmedalplugin.PickMedalLogic;
import com.tencent.now.app.room.bizplugin.pickmedalplugin.PickMedalPlugin;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.odgame.IODVipSeat;
import com.tencent.now.od.logic.game.odgame.ODVipSeatObserverBaseImpl;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交友房间的勋章插件，主播取自主持席位
 */
public class ODPickMedalPlugin extends PickMedalPlugin {

  private IVipSeat anchorSeat;
  private Logger logger = LoggerFactory.getLogger("ODPickMedalPlugin");
  /**
   * On each user change the id is read from the seat itself, not from newUser, so the logic always
   * gets the seat's current occupant.
   */
  private IODVipSeat.IODVipSeatObserver vipSeatObserver = new ODVipSeatObserverBaseImpl() {
    @Override
    public void onUserChanged(IODUser newUser) {
      PickMedalLogic logic = getRoomLogic();

      logic.updateAnchorUin(anchorSeat.getUserId());
      if (logger.isDebugEnabled()) {
        logger.debug("onUserChange:" + anchorSeat.getUserId());
      }

    }
  };

  @Override
  public void onInit() {
    // anchorSeat is assigned and observed before super.onInit runs. The anchor callback
    // reads it without a null check.
    anchorSeat = DatingListUtils.getHostSeat(ODRoom.getDefaultRoom().getGame().getVipSeatList());
    anchorSeat.getObManager().addObserver(vipSeatObserver);
    super.onInit();
  }

  @Override
  public void bindAnchorProvider() {
    getRoomLogic().setCallback(new PickMedalLogic.IPickMedalCallack() {
      @Override
      public long getAnchorUin() {
        if (logger.isDebugEnabled()) {
          logger.debug("getAnchorUin:" + anchorSeat.getUserId());
        }
        // Read at every call, so the value follows whoever occupies the host seat at that moment.
        return anchorSeat.getUserId();
      }
    });
  }

  @Override
  public void onUnInit() {
    super.onUnInit();
    // Null-checked in case onInit never assigned the seat.
    if (anchorSeat != null) {
      anchorSeat.getObManager().removeObserver(vipSeatObserver);
    }
  }
}
