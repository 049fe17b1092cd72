/*
 * Scrolls its text sideways by redrawing itself. Each onDraw while scrolling moves scrollX by
 * speed and asks for the next animation frame, so the loop runs until scrolling is turned off.
 */
package com.tencent.now.od.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行横向滚动的文字：滚动打开时每帧向左滚 speed 像素，每次滚动都报给 ScrollListener。
 */
public class TextViewScroll extends TextView {

  private boolean scrolling;
  private int speed = 1;
  private ScrollListener scrollListener;

  public TextViewScroll(Context context) {
    super(context);
  }

  public TextViewScroll(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** 打开或关闭滚动 */
  public void setScrollStatus(boolean scroll) {
    this.scrolling = scroll;
    if (scroll) {
      // Only turning scrolling on needs a redraw, to start the loop; turning it off takes effect
      // at the next frame.
      invalidate();
    }
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public void setScrollListener(ScrollListener listener) {
    this.scrollListener = listener;
  }

  /** 停在当前位置 */
  public void stopScroll() {
    scrolling = false;
  }

  /** 整段文字的宽度（像素） */
  public int getTextWidth() {
    CharSequence text = getText();
    return text == null ? 0 : (int) getPaint().measureText(text, 0, text.length());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (scrolling) {
      scrollTo(getScrollX() + speed, 0);
      if (scrollListener != null) {
        scrollListener.onScroll(getScrollX(), getScrollY());
      }
      // Checked again because the listener may call stopScroll from onScroll, which ends the loop
      // without one more frame.
      if (scrolling) {
        postInvalidateOnAnimation();
      }
    }
  }

  public interface ScrollListener {
    void onScroll(int scrollX, int scrollY);
  }
}
