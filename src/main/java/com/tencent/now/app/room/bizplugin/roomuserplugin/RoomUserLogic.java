/*
 * Wires the room's users bar view to the room context and lets a plugin attach a listener to it
 * and change its visibility. init must succeed before bindNotifier or setBarVisibility can do
 * anything, because both do nothing while the bar field is null. unInit detaches the listener,
 * tears the bar down and releases the offline song helper singleton.
 */
package com.tencent.now.app.room.bizplugin.roomuserplugin;

import android.content.Context;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.OfflineSongDataHelper;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;
import com.tencent.room.R;

/**
 * room user UI logic
 */
public class RoomUserLogic extends BaseRoomLogic
{
  /**
   * Null until init finds the bar view, and stays null if the context check fails or the view is
   * missing.
   */
  private RoomUsersBar roomUsersBar;
  
  protected void bindNotifier(RoomUsersBar.OnRoomUsersBarNotifier notifier)
  {
    if (this.roomUsersBar != null) {
      this.roomUsersBar.setNotifier(notifier);
    }
  }
  
  @Override
  public void init(Context context, RoomContext roomContext)
  {
    if ((roomContext == null) || (roomContext.roomContext == null)) {
      return;
    }
    super.init(context, roomContext);
    this.roomUsersBar = ((RoomUsersBar)findViewById(R.id.users_bar));
    if (this.roomUsersBar != null) {
      this.roomUsersBar.init(this.roomContext);
    }
  }
  
  @Override
  public void unInit()
  {
    if (this.roomUsersBar != null)
    {
      this.roomUsersBar.setNotifier(null);
      this.roomUsersBar.uninit();
    }
    OfflineSongDataHelper.getInstance().release();
    super.unInit();
  }
  
  public void setBarVisibility(int visibility)
  {
    if (this.roomUsersBar != null) {
      this.roomUsersBar.setVisibility(visibility);
    }
  }
}
