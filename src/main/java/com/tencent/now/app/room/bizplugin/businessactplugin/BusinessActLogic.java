/*
 * Wraps a RoomBusinessActCtrl for the room's business activity entry. init creates it with the
 * activity, the room context and the business and operation activity views. setActVisible forwards
 * to it, and unInit destroys it after the base teardown.
 */
package com.tencent.now.app.room.bizplugin.businessactplugin;

import android.content.Context;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomBusinessActCtrl;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

@Deprecated
public class BusinessActLogic extends BaseRoomLogic {
  private RoomBusinessActCtrl actCtrl;

  @Override
  public void init(Context activity, RoomContext context) {
    super.init(activity, context);
    actCtrl = new RoomBusinessActCtrl();
    actCtrl.init(
        getActivity(),
        roomContext,
        findViewById2(R.id.business_view),
        findViewById2(R.id.oper_act_view)
    );
  }

  @Override
  public void unInit() {
    super.unInit();
    if (actCtrl != null) {
      actCtrl.destroy();
    }
  }

  public void setActVisible(boolean visible) {
    // Must be called after init, because actCtrl is null before init has run.
    if (visible) {
      actCtrl.updateCountdown(300L);
    } else {
      actCtrl.updateRemaining(300L);
    }
  }
}
