/*
 * On init, passes the enter-room effect view to the room event center, and on request shifts the
 * privilege block's bottom margin by 50dp. The shift applies only to viewers, not the anchor, in
 * room types 0, 2, 100 and 101. A stored flag stops it from being applied twice in the same
 * direction.
 */
package com.tencent.now.app.room.bizplugin.enterroompeffectplugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.SetEnterRoomEffectView;

public class EnterRoomEffectLogic extends BaseRoomLogic
{
  /**
   * True while the 50dp raise is applied. It starts false, so a first call with false changes
   * nothing.
   */
  boolean privilegeBlockShown = false;

  @Override
  public void init(Context paramContext, RoomContext paramRoomContext)
  {
    super.init(paramContext, paramRoomContext);
    // The event carries the room context and the effect view found by ID, with type 260.
    RoomEventCenter.getInstance().dispatchEvent(new SetEnterRoomEffectView(this.roomContext, (EnterRoomEffectView)findViewById(R.id.enter_room_effect_view)).setType(260));
  }

  public void updatePrivilegeBlockMargin(boolean paramBoolean)
  {
    if (!this.roomContext.isAnchor() && ((this.roomContext.roomType == 0) || (this.roomContext.roomType == 2) || (this.roomContext.roomType == 100) || (this.roomContext.roomType == 101)))
    {
      View localView = findViewById(R.id.privilege_block);
      // Example: true, then true again raises the block once; true, then false returns the margin
      // to its start.
      if ((localView != null) && (paramBoolean != this.privilegeBlockShown))
      {
        ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
        int i = localMarginLayoutParams.bottomMargin;
        if (paramBoolean)
        {
          localMarginLayoutParams.bottomMargin = (i + DeviceManager.dip2px(50.0F));
          this.privilegeBlockShown = true;
        }
        else
        {
          localMarginLayoutParams.bottomMargin = (i - DeviceManager.dip2px(50.0F));
          this.privilegeBlockShown = false;
        }
        localView.setLayoutParams(localMarginLayoutParams);
      }
    }
  }
}
