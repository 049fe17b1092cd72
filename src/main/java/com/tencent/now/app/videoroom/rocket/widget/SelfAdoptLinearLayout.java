/*
 * Caps the first child TextView's width so that a fixed sample string, drawn at the third child's
 * text size, still fits beside it. After the normal measure, the cap is the parent width minus
 * that sample width minus 20 px, and it triggers a second measure only when it changes. For
 * example, 600 px wide with a 120 px sample gives a cap of 460.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 根据第三个子TextView的字号限制第一个子TextView的最大宽度
 * 本身是LinearLayout
 */
public class SelfAdoptLinearLayout extends LinearLayout {

  private TextPaint textPaint;
  private TextView titleView;
  private TextView valueView;
  private int maxTextWidth;

  public SelfAdoptLinearLayout(Context context) {
    this(context, null, 0);
  }

  public SelfAdoptLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelfAdoptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    textPaint = new TextPaint();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int parentWidth = getMeasuredWidth();
    // The layout allows at most three children; children 0 and 2 must be TextViews for the casts
    // to succeed.
    if(getChildCount() > 3){
      throw  new RuntimeException("child too more!");
    }
    titleView = (TextView) getChildAt(0);
    valueView = (TextView) getChildAt(2);

    textPaint.setTextSize(valueView.getTextSize());
    int width = (int)textPaint.measureText("效果不错");

    int newMaxTextWidth = parentWidth - width - 20;
    // Comparing with the stored cap prevents a re-measure on every pass once it has settled.
    if (newMaxTextWidth != maxTextWidth) {
      maxTextWidth = newMaxTextWidth;
      titleView.setMaxWidth(maxTextWidth);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

  }


}
