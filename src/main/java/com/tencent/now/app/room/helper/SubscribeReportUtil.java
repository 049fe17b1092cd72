/*
 * Builds the Bundle of report fields for a subscribe action from the room context; with a null
 * context it returns an empty Bundle.
 */
package com.tencent.now.app.room.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.now.app.videoroom.logic.RoomContext;

public class SubscribeReportUtil {

  public static Bundle buildReportBundle(long currAnchorid, RoomContext ctx) {
    Bundle bundle = new Bundle();
    if (ctx != null) {
      bundle.putLong("anchor", ctx.getAnchorUid());
      // Position is the entry index only when the room was opened from source 1; otherwise it is
      // the value -10000.
      bundle.putInt("position", ctx.initArgs != null && 1 == ctx.initArgs.source
          ? ctx.initArgs.index : -10000);
      // obj1 is 0 when the room's anchor is currAnchorid and 1 otherwise.
      bundle.putInt("obj1", ctx.getAnchorUid() == currAnchorid ? 0 : 1);

      if (ctx.initArgs != null){
        bundle.putInt("referer_id", ctx.initArgs.source);
      }
      bundle.putLong("roomid",ctx.getMainRoomId());
      // Maps room type to the res2 code (9001→10, 3001→5, 5001→7, 2001→4); type 9001 also reports
      // the link-mic user's uin as res6, and any other type leaves res2 unset.
      switch (ctx.roomType) {
        case 9001:
          bundle.putInt("res2", 10);
          bundle.putLong("res6", ctx.linkMicUser.uin);
          break;
        case 3001:
          bundle.putInt("res2", 5);
          break;
        case 5001:
          bundle.putInt("res2", 7);
          break;
        case 2001:
          bundle.putInt("res2", 4);
          break;
        default:
          break;
      }

      // The advertising sign is copied only when the launch extras hold a non-empty value.
      if (ctx.initArgs != null && ctx.initArgs.extras != null) {
        String advert = ctx.initArgs.extras.getString("advertising_sign", "");
        if (!TextUtils.isEmpty(advert)) {
          bundle.putString("advertising_sign", advert);
        }
      }
    }
    return bundle;
  }
}
