/*
 * The size of the square is fixed once at construction as 49/216 of the screen width. The layout
 * is that size plus 20 px tall, and its child sits 10 px from the top, centred horizontally.
 * Before the child is drawn, the ring is stroked around the child's centre, so the child paints
 * over its inner edge. Example: on a 1080 px screen the child is 245 px, the layout is 265 px
 * tall, and the ring radius is 126 px, drawn with an 8 px stroke.
 */
package com.tencent.now.app.startup.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.misc.utils.DeviceManager;

/**
 * Lays out its first child as a centred square and draws a ring around it.
 */

public class AutoHeaderLayout extends ViewGroup {
  private int headerSize;
  private Paint paint;
  private int screenWidth;

  public AutoHeaderLayout(@NonNull Context context) {
    super(context);
    init();
  }

  public AutoHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AutoHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init(){
    screenWidth = DeviceManager.getScreenWidth(getContext());
    // Integer arithmetic: 1080 * 49 / 216 = 245; any remainder is dropped.
    headerSize = screenWidth * 49 / 216;
    paint = new Paint();
    // 消除锯齿
    paint.setAntiAlias(true);
    paint.setDither(true);
    // The stroke is centred on the circle's path, so a radius of 126 paints from 122 to 130 px out
    // from the centre.
    paint.setStrokeWidth(8);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#ff6767"));
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // super.onMeasure has already set a default size, so returning early keeps that size.
    if(getChildCount()<1){
      return;
    }
    final View view = getChildAt(0);
    if (view.getVisibility() != GONE) {
      final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.EXACTLY);
      final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(headerSize, MeasureSpec.EXACTLY);
      view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    final ViewParent parent = getParent();
    // The parent's measured width is only a fallback when the spec carries no usable size.
    if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        && parent instanceof View && parent!=this){
      parentWidth = ((View) parent).getMeasuredWidth();
    }
    // Width follows `widthMeasureSpec`, or the parent's measured width when the spec is unspecified.
    // The extra 20 px gives the child 10 px above and below.
    setMeasuredDimension(parentWidth,headerSize+20);

  }

  @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
    if(getChildCount()==0){
      return;
    }
    final View view = getChildAt(0);
    if (view.getVisibility() != GONE) {
      final int w = view.getMeasuredWidth();
      final int h = view.getMeasuredHeight();
      // Example: width 1080, child 245 gives 540 - 122 = 418, since 245 / 2 truncates to 122.
      final int left = getWidth() / 2 - w / 2;
      view.layout(left, 10, left + w, h + 10);
    }
  }

  @Override public void dispatchDraw(Canvas canvas) {
    View child = getChildAt(0);
    float cx = child.getLeft() + child.getWidth() / 2f;
    float cy = child.getTop() + child.getHeight() / 2f;
    // The radius comes from this view's height rather than the child's. Example: height 265 gives
    // 132 - 6 = 126.
    int radius = getHeight() / 2 - 6;
    canvas.drawCircle(cx, cy, radius, paint);
    // The circle is drawn first so the children paint over it.
    super.dispatchDraw(canvas);
  }
}
