package com.tencent.shortvideoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A frame whose draggable view can be dragged off to close the page. A drag starts when the finger
 * moves past the touch slop down, left or right and the listener allows that direction; the view
 * then follows the finger, shrinking while it goes down (to half size at dragThreshold px), and the
 * listener hears each new size and position. On release the listener decides: close, or
 * resetPosition.
 */
public class DragFrameLayout extends FrameLayout {

  /** The downward drag, in px, at which the view has shrunk to half size; 0 keeps its size. */
  public int dragThreshold;

  private View draggableView;
  private OnDraggingListener listener;
  private final int touchSlop;
  private boolean dragging;
  private float downX;
  private float downY;

  public DragFrameLayout(Context context) {
    this(context, null);
  }

  public DragFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setDraggableView(View view) {
    draggableView = view;
  }

  public void setOnDraggingListener(OnDraggingListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!isEnabled() || draggableView == null || listener == null) {
      return false;
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getRawX();
        downY = ev.getRawY();
        dragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        if (Math.abs(dy) > touchSlop && dy > 0 && dy > Math.abs(dx)) {
          dragging = listener.onDraggingDown();
        } else if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
          dragging = dx < 0 ? listener.onDraggingLeft() : listener.onDraggingRight();
        }
        break;
      default:
        break;
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (!dragging || draggableView == null || listener == null) {
      return super.onTouchEvent(ev);
    }
    float dx = ev.getRawX() - downX;
    float dy = ev.getRawY() - downY;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        float scale = 1f;
        if (dy > 0 && dragThreshold > 0) {
          scale = 1f - 0.5f * Math.min(1f, dy / dragThreshold);
        }
        draggableView.setPivotX(0);
        draggableView.setPivotY(0);
        draggableView.setScaleX(scale);
        draggableView.setScaleY(scale);
        draggableView.setTranslationX(dx);
        draggableView.setTranslationY(Math.max(0, dy));
        listener.onSizeAndPositionChanging((int) (draggableView.getLeft() + dx),
            (int) (draggableView.getTop() + Math.max(0, dy)), (int) (draggableView.getWidth() * scale),
            (int) (draggableView.getHeight() * scale), (int) ev.getRawX(), (int) ev.getRawY());
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        listener.onDragRelease(draggableView, (int) (draggableView.getLeft() + dx),
            (int) (draggableView.getTop() + Math.max(0, dy)), draggableView.getLeft(), draggableView.getTop(),
            (int) ev.getRawX(), (int) ev.getRawY());
        return true;
      default:
        return true;
    }
  }

  /** Puts the dragged view back at its place and size. */
  public void resetPosition() {
    if (draggableView != null) {
      draggableView.setTranslationX(0);
      draggableView.setTranslationY(0);
      draggableView.setScaleX(1f);
      draggableView.setScaleY(1f);
    }
  }

  /**
   * Moves and scales the dragged view from where it is now into the rect (x, y, width, height) of
   * this frame over the duration; the listener hears the animation.
   */
  public void animateTo(int x, int y, int width, int height, long duration,
      Animation.AnimationListener animationListener) {
    if (draggableView == null) {
      return;
    }
    float fromScale = draggableView.getScaleX();
    float fromX = draggableView.getLeft() + draggableView.getTranslationX();
    float fromY = draggableView.getTop() + draggableView.getTranslationY();
    resetPosition();
    int viewWidth = Math.max(1, draggableView.getWidth());
    int viewHeight = Math.max(1, draggableView.getHeight());
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(new ScaleAnimation(fromScale, (float) width / viewWidth, fromScale,
        (float) height / viewHeight));
    set.addAnimation(new TranslateAnimation(fromX - draggableView.getLeft(), x - draggableView.getLeft(),
        fromY - draggableView.getTop(), y - draggableView.getTop()));
    set.setDuration(duration);
    set.setFillAfter(true);
    set.setAnimationListener(animationListener);
    draggableView.startAnimation(set);
  }

  public void release() {
    if (draggableView != null) {
      draggableView.clearAnimation();
    }
    draggableView = null;
    listener = null;
  }

  public interface OnDraggingListener {
    void onDragRelease(View draggedView, int draggedX, int draggedY, int startX, int startY, int touchX,
        int touchY);

    boolean onDraggingDown();

    boolean onDraggingLeft();

    boolean onDraggingRight();

    void onSizeAndPositionChanging(int left, int top, int width, int height, int touchX, int touchY);
  }
}
