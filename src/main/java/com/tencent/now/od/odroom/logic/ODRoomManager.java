/*
 * Room manager that builds the switch center and keeps it so callers can fetch it later. It wires
 * in a listener that turns each room-list update into an audio focus call on the fragment support.
 */
package com.tencent.now.od.odroom.logic;

import com.tencent.extroom.roomframework.logic.ExtRoomManager;
import com.tencent.extroom.roomframework.protocol.pbprotoimpl.interfaces.IRoom;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.SwitchRoomCenter;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;

import java.util.List;

public class ODRoomManager extends ExtRoomManager {

  private ILiveRoomFragmentSupport roomFragmentSupport;
  private ODSwitchRoomCenter switchRoomCenter2;

  public ODRoomManager(ILiveRoomFragmentSupport fragmentSupport) {
    super();
    this.roomFragmentSupport = fragmentSupport;
  }

  @Override
  public SwitchRoomCenter createSwitchRoomCenter(ISwitchRoomResult roomResult, RoomInitArgs roomInitArgs, IRoom room) {
    this.switchRoomCenter2 = new ODSwitchRoomCenter(roomResult, roomInitArgs, room, roomContext, new RoomSwitchDataListener() {
      @Override
      public void onRoomListUpdated(List<ODSwitchRoomInfo> roomList) {
        // True once the list holds more than one room, e.g. front, current and after rooms; false
        // for an empty list or the current room alone.
        roomFragmentSupport.onAudioFocusChange(roomList.size() > 1);
      }
    });
    return this.switchRoomCenter2;
  }

  public ODSwitchRoomCenter getSwitchRoomCenter() {
    return switchRoomCenter2;
  }

  /**
   * The switch helper calls this before each request with the list as it stands, and again after
   * each successful response.
   */
  public interface RoomSwitchDataListener {
    void onRoomListUpdated(List<ODSwitchRoomInfo> roomList);
  }
}
