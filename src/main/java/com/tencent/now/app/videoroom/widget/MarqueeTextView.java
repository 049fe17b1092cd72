/*
 * setData builds the spanned single-line text and the left icon. scrollRunnable reposts itself on
 * the view's message queue, advancing the shared scrollOffset until it reaches the line's end.
 * stopScroll cancels any pending run and resets both the counter and the real scroll position.
 * startScroll calls it first, so two loops never advance the same offset.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.List;

/**
 * Single-line marquee of coloured text parts after an icon. startScroll moves the line left, 3 px
 * every 30 ms, until it has passed the left edge, then tells the listener it finished.
 */
public class MarqueeTextView extends AppCompatTextView {

  private static final int SCROLL_STEP = 3;
  private static final long SCROLL_DELAY = 30L;

  private MarqueeStateListener stateListener;
  private int scrollOffset;

  private final Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      // The scroll ends once the offset covers the left compound padding plus the measured text
      // width. For example, 40 px of padding and 200 px of text end after 240 px: 80 steps of 3 px
      // at 30 ms, about 2.4 s.
      int end = getCompoundPaddingLeft() + (int) getPaint().measureText(getText().toString());
      if (scrollOffset < end) {
        scrollOffset += SCROLL_STEP;
        scrollTo(scrollOffset, 0);
        postDelayed(this, SCROLL_DELAY);
      } else if (stateListener != null) {
        stateListener.onScrollFinished();
      }
    }
  };

  public MarqueeTextView(Context context) {
    super(context);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setData(List<TextWithColor> parts, int iconRes) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // Each colour span covers exactly the characters just appended, from the length before the
    // append to the length after, so neighbouring parts never share a colour.
    for (TextWithColor part : parts) {
      int start = builder.length();
      builder.append(part.text);
      builder.setSpan(new ForegroundColorSpan(part.color), start, builder.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    setSingleLine(true);
    setText(builder);
    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
  }

  public void setStateListener(MarqueeStateListener listener) {
    this.stateListener = listener;
  }

  public void startScroll() {
    // Cancelling first keeps a single pending runnable and makes every start begin from offset 0.
    stopScroll();
    postDelayed(scrollRunnable, SCROLL_DELAY);
  }

  public void stopScroll() {
    removeCallbacks(scrollRunnable);
    // The counter and the view's scroll are reset together, because the runnable adds steps to
    // scrollOffset rather than reading the current scroll.
    scrollOffset = 0;
    scrollTo(0, 0);
  }

  public static class TextWithColor {
    public String text;
    public int color;

    public TextWithColor(String text, int color) {
      this.text = text;
      this.color = color;
    }
  }

  public interface MarqueeStateListener {
    void onScrollFinished();
  }
}
