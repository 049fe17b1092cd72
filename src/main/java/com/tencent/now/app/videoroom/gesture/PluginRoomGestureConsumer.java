/*
 * Routes horizontal gestures to the outer listener. Each horizontal drag reports its running x
 * distance through onHorizontalProgress. A release beyond the threshold either way fires
 * onSwipeRight or onSwipeLeft.
 */
package com.tencent.now.app.videoroom.gesture;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;

public class PluginRoomGestureConsumer extends RoomGestureConsumer {
  private static final String TAG = "RoomGestureConsumer";

  public PluginRoomGestureConsumer(Context context, OuterGestureListener listener) {
    super(context, listener);
    LogUtil.i(TAG, "in plugin");
  }

  @Override
  public void onHorizontalDrag(int distance) {
    if (outerListener != null) {
      outerListener.onHorizontalProgress(distance);
    }
  }

  @Override
  public void onHorizontalRelease(int distance) {
    super.onHorizontalRelease(distance);
    // Without an outer listener nothing is dispatched, although the superclass hook has already
    // run.
    if (outerListener == null) {
      return;
    }

    if (distance >= horizontalThreshold) {
      outerListener.onSwipeRight();
    } else if (distance <= -horizontalThreshold) {
      outerListener.onSwipeLeft();
    }
  }
}
