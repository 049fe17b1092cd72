package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls sideways when it is longer than the view (the song name of a follow feed).
 * setMarqueeEnable(true) starts the scrolling, false stops it and ends the text with an ellipsis.
 */
public class MarqueeTextView extends TextView {

  public MarqueeTextView(Context context) {
    super(context);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setMarqueeEnable(boolean enable) {
    setSingleLine(true);
    if (enable) {
      setEllipsize(TextUtils.TruncateAt.MARQUEE);
      setMarqueeRepeatLimit(-1);
    } else {
      setEllipsize(TextUtils.TruncateAt.END);
    }
    // a TextView only runs its marquee while selected (or focused)
    setSelected(enable);
  }
}
