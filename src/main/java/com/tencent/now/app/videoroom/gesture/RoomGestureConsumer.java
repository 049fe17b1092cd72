/*
 * Sorts a single-finger touch stream into vertical drags, horizontal drags or taps, and forwards
 * them to an outer listener and an optional inner listener. onTouchEvent saves the down point and
 * locks an axis once a move passes 15 px in the direction its angle gives. It calls the drag and
 * release hooks only for a locked axis that was enabled with addFlag, and any other ACTION_UP
 * becomes onTap. Vertical handling lives here, while subclasses override the empty horizontal
 * hooks.
 */
package com.tencent.now.app.videoroom.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.misc.utils.DeviceManager;

public abstract class RoomGestureConsumer {
  protected OuterGestureListener outerListener;
  protected InnerGestureListener innerListener;
  protected int horizontalThreshold;
  protected int verticalThreshold;

  private float touchDownX, touchDownY;
  /**
   * Starts empty, so until addFlag passes 1 (vertical) or 2 (horizontal), matching the private
   * constants, every ACTION_UP ends in onTap.
   */
  private int gestureFlags = NONE_GESTURE;


  private static final int NONE_GESTURE = 0;
  private static final int VERTICAL_GESTURE = 1 << 0;
  private static final int HORIZONTAL_GESTURE = 1 << 1;

  /**
   * -1 means no axis yet, 1 vertical, 2 horizontal; chosen once per gesture and cleared on
   * ACTION_DOWN and ACTION_UP.
   */
  private int lockedAxis = -1;

  public RoomGestureConsumer(Context context, OuterGestureListener listener) {
    int screenWidth = DeviceManager.getScreenWidth(context);
    int screenHeight = DeviceManager.getScreenHeight(context);
    // On a 1080 x 1920 screen this gives 270 px horizontally and 240 px vertically.
    horizontalThreshold = screenWidth / 4;
    verticalThreshold = screenHeight / 8;

    outerListener = listener;
  }

  public void setInnerListener(InnerGestureListener listener) {
    innerListener = listener;
  }

  public final void onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownX = ev.getX();
        touchDownY = ev.getY();
        lockedAxis = -1;

        break;

      case MotionEvent.ACTION_MOVE:
        int distY = (int) (ev.getY() - touchDownY);
        int distX = (int) (ev.getX() - touchDownX);
        // A move 20 px right and 10 px up has an angle near 27 degrees, reads as right, and can
        // only lock the horizontal axis.
        Direction direction = getDirection(touchDownX, touchDownY, ev.getX(), ev.getY());
        if (lockedAxis < 0) {
          if (direction == Direction.down || direction == Direction.up) {
            if (Math.abs(distY) > 15) {
              lockedAxis = 1;
            }
          } else if (direction == Direction.left || direction == Direction.right) {
            if (Math.abs(distX) > 15) {
              lockedAxis = 2;
            }
          }
        }
        if (lockedAxis == 1 && hasFlag(VERTICAL_GESTURE)) {
          onVerticalDrag(distY);
        } else if (lockedAxis == 2 && hasFlag(HORIZONTAL_GESTURE)) {
          onHorizontalDrag(distX);
        }

        break;

      case MotionEvent.ACTION_UP:
        distY = (int) (ev.getY() - touchDownY);
        distX = (int) (ev.getX() - touchDownX);
        if (lockedAxis == 1 && hasFlag(VERTICAL_GESTURE)) {
          onVerticalRelease(distY);
        } else if (lockedAxis == 2 && hasFlag(HORIZONTAL_GESTURE)) {
          onHorizontalRelease(distX);
        } else {
          onTap();
        }
        lockedAxis = -1;

        break;
    }
  }

  public void onVerticalDrag(int distance) {
    outerListener.onVerticalProgress(distance);

    // Past 60 px either way, every such move reports 8 (start) to the inner listener, not just the
    // first one.
    if (distance > 60 || distance < -60) {
      if (innerListener != null) {
        innerListener.onProgress(8);
      }
    }
  }

  public void onHorizontalDrag(int distance) {
  }

  public void onVerticalRelease(int distance) {
    // A positive distance means the finger moved down, because screen y grows downward. A release
    // back at exactly the start, with distance 0, fires nothing.
    if (distance > verticalThreshold) {
      // to down
      outerListener.onSwipeUp();
    } else if (distance < -verticalThreshold) {
      // to up
      outerListener.onSwipeDown();
    } else if (distance != 0) {
      // reset
      outerListener.onVerticalReset();
      if (innerListener != null) {
        innerListener.onProgress(0);
      }
    }
  }

  public void onHorizontalRelease(int distance) {

  }

  public void onTap() {
    if (innerListener != null) {
      innerListener.onTap();
    }
  }

  public final void addFlag(int flag) {
    gestureFlags |= flag;
  }

  public final void removeFlag(int flag) {
    gestureFlags &= ~flag;
  }

  public final boolean hasFlag(int flag) {
    // Needs every bit of flag to be set, so hasFlag(3) is true only when both axes are enabled.
    return (gestureFlags & flag) == flag;
  }

  public Direction getDirection(float x1, float y1, float x2, float y2) {
    double angle = calculateAngle(x1, y1, x2, y2);
    return Direction.get(angle);
  }


  public double calculateAngle(float x1, float y1, float x2, float y2) {
    // Using y1 - y2 makes upward movement positive, and adding pi, then 180 degrees, then taking
    // mod 360 folds the angle into [0, 360). For a move straight up, atan2 gives 90; plus 180 is
    // 270, plus 180 is 450, and mod 360 is 90, which maps to up.
    double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
    return (rad * 180 / Math.PI + 180) % 360;
  }

  public enum Direction {
    up, down, left, right;

    /**
     * The sectors are half-open: up is [45,135), right is [0,45) and [315,360), down is [225,315),
     * and everything else, [135,225), is left. A zero-length move gives 0 and reads as right.
     */
    public static Direction get(double angle) {
      if (inRange(angle, 45, 135)) {
        return Direction.up;
      }
      else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
        return Direction.right;
      }
      else if (inRange(angle, 225, 315)) {
        return Direction.down;
      }
      else {
        return Direction.left;
      }

    }
    private static boolean inRange(double angle, float init, float end) {
      return (angle >= init) && (angle < end);
    }

  }

  public interface OuterGestureListener {
    /**
     * 回调纵向拖动的的距离
     * @param distance 拖动的距离
     */
    void onVerticalProgress(int distance);

    /**
     * 手指向上滑动，down to up
     */
    void onSwipeDown();

    /**
     * 回调横向拖动的的距离
     * @param distance 拖动的距离
     */
    void onHorizontalProgress(int distance);

    /**
     * 手指向下滑动，up to down
     */
    void onSwipeUp();

    /**
     * 手指向右滑动，left to right
     */
    void onSwipeRight();

    /**
     * 手指向左滑动，right to left
     */
    void onSwipeLeft();

    /**
     * 滑动恢复原位
     */
    void onVerticalReset();
  }

  public interface InnerGestureListener {
    /**
     * 内部滑动控制，视频区、聊天区等区域的滑动事件
     * 滑动角度在45度以内
     * @param changeVoice 左右划 true-从右往左
     */
    void onSlide(boolean changeVoice);

    void onTap();

    /**
     * 只监听外部滑动的开始或取消操作
     * @param direction 8 开始 0 取消
     */
    void onProgress(int direction);
  }
}
