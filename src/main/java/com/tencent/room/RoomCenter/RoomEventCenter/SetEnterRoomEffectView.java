/*
 * An event carrying a room context and an enter-room effect view to the processers. Both
 * references are stored as given, with no null checks.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectView;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 设置进房effect
 */
public class SetEnterRoomEffectView extends BaseRoomEvent {

  public RoomContext roomContext;
  public EnterRoomEffectView effectView;

  public SetEnterRoomEffectView(RoomContext context, EnterRoomEffectView effectView) {
    this.roomContext = context;
    this.effectView = effectView;
  }
}
