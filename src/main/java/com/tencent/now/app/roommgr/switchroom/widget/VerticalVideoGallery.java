/*
 * Stacks the gallery panes top to bottom and moves between them by vertical scroll offset: 0 shows
 * the previous pane, viewHeight the middle and twice viewHeight the next. Drag following, snapping
 * and animated switches all set that offset, and a switch started by scrollToPrevious or
 * scrollToNext reports its end to its listener once.
 */
package com.tencent.now.app.roommgr.switchroom.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalVideoGallery extends AbstractVideoGallery {
  private ScrollListener scrollListener;
  /**
   * Guards against reporting the same switch twice; it is reset only by scrollToPrevious and
   * scrollToNext.
   */
  private boolean scrollEndNotified = false;

  public VerticalVideoGallery(Context context) {
    super(context);
  }

  public VerticalVideoGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalVideoGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * setup view
   */
  @Override
  public void setupViews(int viewWidth, int viewHeight) {
    super.setupViews(viewWidth, viewHeight);
    setOrientation(VERTICAL);
    setScrollY(this.viewHeight);
  }

  public void scrollToOffset(int offset) {
    // The offset counts away from the centre: with viewHeight 1000, an offset of 200 gives scrollY
    // 800, revealing 200 px of the previous pane.
    scrollTo(getScrollX(), viewHeight - offset);
  }

  public void recenter() {
    // The deltas make the end point (0, viewHeight) from wherever the view is: from scrollY 800,
    // dy is 200.
    scroller.startScroll(getScrollX(), getScrollY(),
        -getScrollX(), -getScrollY() + viewHeight, 250);
    invalidate();
  }

  public void jumpToCenter() {
    scrollTo(getScrollX(), viewHeight);
  }

  public void scrollToStart() {
    scroller.startScroll(getScrollX(), getScrollY(),
        -getScrollX(), -getScrollY(), 250);
    invalidate();
  }

  public void scrollToEnd() {
    scroller.startScroll(getScrollX(), getScrollY(),
        -getScrollX(), -getScrollY() + viewHeight * 2, 250);
    invalidate();
  }

  public void scrollToPrevious(ScrollListener listener) {
    scrollListener = listener;
    // Resetting the flags lets computeScroll detect this animation's end afresh and notify the new
    // listener once.
    lastScrollFinished = false;
    scrollEndNotified = false;
    scrollJustEnded = false;
    scroller.startScroll(getScrollX(), getScrollY(),
        -getScrollX(), -getScrollY(), 185);
    invalidate();
  }

  public void scrollToNext(ScrollListener listener) {
    scrollListener = listener;
    lastScrollFinished = false;
    scrollEndNotified = false;
    scrollJustEnded = false;
    scroller.startScroll(getScrollX(), getScrollY(),
        -getScrollX(), -getScrollY() + viewHeight * 2, 185);
    invalidate();
  }

  @Override
  protected void onScrollEnded() {
    if (scrollListener != null && !scrollEndNotified) {
      scrollEndNotified = true;
      scrollListener.onScrollFinished();
    }
  }

  public interface ScrollListener {
    void onScrollFinished();
  }
}
