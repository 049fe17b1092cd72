/*
 * Controller that creates an ODRoomManager from the fragment support and hands back that same
 * instance on request, so the fragment can reach the switch center through it.
 */
package com.tencent.now.od.odroom.logic;

import android.content.Context;

import com.tencent.extroom.roomframework.logic.ExtRoomController;
import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;

public class ODRoomController extends ExtRoomController {

  private ODRoomManager roomManager2;

  public ODRoomController(Context context, RoomInitArgs roomInitArgs, ILiveRoomFragmentSupport fragmentSupport) {
    super(context, roomInitArgs, fragmentSupport);
  }

  @Override
  public ExtRoomManager createRoomManager() {
    this.roomManager2 = new ODRoomManager(this.fragmentSupport);
    return this.roomManager2;
  }

  /**
   * Returns the manager built in createRoomManager, or null if that has not run yet.
   */
  public ODRoomManager reportStayDuration() {
    return this.roomManager2;
  }

}
