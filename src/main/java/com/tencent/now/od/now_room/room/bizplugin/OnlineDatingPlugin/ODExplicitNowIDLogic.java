/*
 * Shows the anchor's explicit ID badge while this logic is active and hides it on unInit. The
 * badge view is chosen by the current game's type. Nothing is shown when the default room has no
 * game.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.AnchorExplicitIDView;
import com.tencent.now.od.logic.game.GameLogicUtil;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.now_room.R;

public class ODExplicitNowIDLogic extends BaseRoomLogic {
  private AnchorExplicitIDView anchorIdView;

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);

    IGame game = ODRoom.getDefaultRoom().getGame();
    if (game != null) {
      if (GameLogicUtil.isDrawGame(game.getGameType())) {
        anchorIdView = (AnchorExplicitIDView) findViewById(R.id.draw_game_anchorid_view);
      } else {
        anchorIdView = (AnchorExplicitIDView) findViewById(com.tencent.room.R.id.live_anchorid_view);
      }
      anchorIdView.setVisibility(View.VISIBLE);
      // The text size is fixed at 9 in dip units, so it scales with screen density.
      anchorIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
      if (anchorIdView != null && this.roomContext != null && this.roomContext.roomContext != null && this.roomContext.roomContext.anchorInfo != null) {
        long anchorIdForShow = 0;
        // A positive seq wins; otherwise the main room id is shown. Example: seq 0 with main room
        // id 5000 shows 5000, while seq 123 shows 123.
        if (this.roomContext.roomContext.seq > 0) {
          anchorIdForShow = this.roomContext.roomContext.seq;
        } else {
          anchorIdForShow = this.roomContext.getMainRoomId();
        }

        anchorIdView.setAnchorExplicitID(this.roomContext.roomType, anchorIdForShow);
      }
    }

  }

  @Override
  public void unInit() {
    super.unInit();
    if (anchorIdView != null) {
      anchorIdView.setVisibility(View.GONE);
    }
  }
}
