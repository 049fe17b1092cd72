/*
 * Returns true only for an Activity whose exact class name is the video room's RoomActivity, on a
 * device where NotchUtil reports a notch.
 */
package com.tencent.now.app.room.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.shortvideo.utils.NotchUtil;

public class RoomNotchHelper {

  public static boolean isNotchRoomActivity(Context context) {
    if (context instanceof Activity
        && ((Activity) context).getClass().getName().equals("com.tencent.now.app.videoroom.RoomActivity")
        && NotchUtil.hasNotch()) {
      return true;
    }
    return false;
  }
}
