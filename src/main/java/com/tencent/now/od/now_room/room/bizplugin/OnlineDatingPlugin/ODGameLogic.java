/*
 * Keeps the game-switch container hidden while wiring the test button inside it to open
 * TestMeleeOptDialog.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.ui.test.TestMeleeOptDialog;

public class ODGameLogic extends BaseRoomLogic{

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
    View view = findViewById(R.id.switch_game);
    view.setVisibility(View.GONE);
    view.findViewById(R.id.test_melee_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentManager fm = getFragmentManager2();
        // Any dialog already under this tag is removed before a new one is shown with the same
        // tag, so repeated taps replace the dialog instead of stacking copies. Both transactions
        // are queued in this order on the same manager.
        Fragment f = fm.findFragmentByTag("TestMeleeOptDialog");
        if (f != null) {
          fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
        new TestMeleeOptDialog().show(fm, "TestMeleeOptDialog");
      }
    });
  }

}
