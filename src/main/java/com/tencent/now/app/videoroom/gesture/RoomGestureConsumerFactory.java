/*
 * Picks PluginRoomGestureConsumer when BasicUtils reports a test environment and
 * OfficialRoomGestureConsumer otherwise, building both with the same context and outer listener.
 */
package com.tencent.now.app.videoroom.gesture;

import android.content.Context;

import com.tencent.hy.common.utils.BasicUtils;

public class RoomGestureConsumerFactory {

  public static RoomGestureConsumer create(Context context, RoomGestureConsumer.OuterGestureListener listener) {
    if (BasicUtils.isTestEnvironment()) {
      return new PluginRoomGestureConsumer(context, listener);
    } else {
      return new OfficialRoomGestureConsumer(context, listener);
    }
  }
}
