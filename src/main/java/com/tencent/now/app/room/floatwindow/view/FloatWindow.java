/*
 * Combines a FloatPhone overlay with drag handling and a FloatLifecycle built from the Builder's
 * settings. The first show() adds the overlay window; later calls only make the view visible again
 * while isShown is false. dismiss() removes the window, unregisters the lifecycle and nulls both
 * fields, so it must be the last call on an instance. Dragging moves the window by the finger's
 * incremental motion. A release close to the press point counts as a tap that returns to the room.
 */
package com.tencent.now.app.room.floatwindow.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.floatwindow.FloatLifecycle;
import com.tencent.now.app.room.floatwindow.FloatWindowComponent;

public class FloatWindow {

  private boolean isFirstShow = true;
  private boolean isShown;

  private FloatPhone phone;
  private FloatLifecycle lifecycle;
  private int touchSlop;

  private FloatWindow() {
  }

  FloatWindow(FloatWindowMgr.Builder builder) {
    phone = new FloatPhone(builder.context);
    // Half the system touch slop, using integer division, is the tap threshold. For example, a
    // slop of 16px gives 8px.
    touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop() / 2;
    phone.setSize(builder.width, builder.height);
    phone.setGravityAndPosition(builder.gravity, builder.x, builder.y);
    phone.setView(builder.view);
    //设置拖动
    attachDragListener(builder.view);
    lifecycle = new FloatLifecycle(builder.context, builder.dismissOnBack, builder.ignoredActivities);
  }

  public void show() {
    LogUtil.e("FloatWindow","show-----");
    if (isFirstShow) {
      phone.show();
      isFirstShow = false;
      isShown = true;
    } else if (!isShown) {
      getView().setVisibility(View.VISIBLE);
      isShown = true;
    }
  }

  public void dismiss(){
    LogUtil.e("FloatWindow","dismiss-----");
    // The touch listener is cleared before phone is nulled, because the drag handler reads phone
    // on every move.
    getView().setOnTouchListener(null);
    phone.dismiss();
    phone = null;
    lifecycle.unregister();
    lifecycle = null;
    isShown = false;
  }

  private View getView() {
    return phone.getView();
  }

  private void attachDragListener(final View view) {
    if (view == null) {
      return;
    }
    view.setOnTouchListener(new View.OnTouchListener() {
      // startX/startY keep the press point for tap detection. downRawX/downRawY track the previous
      // event, so each move applies only the new increment.
      float startX, startY, downRawX, downRawY, deltaX, deltaY;
      int newX, newY;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            startX = downRawX = event.getRawX();
            startY = downRawY = event.getRawY();
            break;
          }
          case MotionEvent.ACTION_MOVE: {
            deltaX = event.getRawX() - downRawX;
            deltaY = event.getRawY() - downRawY;
            // For example, with the window at x 100 and the finger 12px to the right of the
            // previous event, updatePosition receives 112, which it may still clamp.
            newX = (int) (phone.getX() + deltaX);
            newY = (int) (phone.getY() + deltaY);
            phone.updatePosition(newX, newY);
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            break;
          }
          case MotionEvent.ACTION_UP: {
            // Only the net distance from the press point is checked, so a drag that ends near
            // where it started also counts as a tap.
            if (Math.abs(event.getRawX() - startX) < touchSlop
              && Math.abs(event.getRawY() - startY) < touchSlop) {
              LogUtil.e("FloatWindow","on click window will to room");
              AppRuntime.getComponent(FloatWindowComponent.class).backToRoom();
            }
            break;
          }
          default:
            break;
        }
        // Returning false leaves every event to the view's own touch handling.
        return false;
      }
    });
  }
}
