/*
 * Turns a horizontal release into an inner-listener slide. A move right of at least a quarter of
 * the screen width calls onSlide(false), and an equal move left calls onSlide(true). Shorter
 * releases, or a missing inner listener, do nothing.
 */
package com.tencent.now.app.videoroom.gesture;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;

public class OfficialRoomGestureConsumer extends RoomGestureConsumer {
  private static final String TAG = "RoomGestureConsumer";

  public OfficialRoomGestureConsumer(Context context, OuterGestureListener listener) {
    super(context, listener);
    LogUtil.i(TAG, "in dependent app");
  }

  @Override
  public void onHorizontalRelease(int distance) {
    super.onHorizontalRelease(distance);
    if (distance >= horizontalThreshold) {
      if (innerListener != null) {
        innerListener.onSlide(false);
      }
    } else if (distance <= -horizontalThreshold) {
      if (innerListener != null) {
        innerListener.onSlide(true);
      }
    }
  }
}
