/*
 * An image view that, while selected, draws a small bar centred along its bottom edge on top of
 * its content. The OD controller uses it as its level view.
 */
package com.tencent.now.app.room.bizplugin.chatviewplugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ODDammakuSelectView extends ImageView {
  private Rect bounds = new Rect();
  /**
   * Size is 10 by 2 density-independent pixels, rounded to whole pixels. At density 3: width (int)
   * 30.5 = 30 and height (int) 6.5 = 6.
   */
  private final int markerWidth = (int) (getResources().getDisplayMetrics().density * 10 + 0.5f);
  private final int markerHeight = (int) (getResources().getDisplayMetrics().density * 2 + 0.5f);
  private final Paint paint = new Paint();

  public ODDammakuSelectView(Context context) {
    super(context);
    paint.setColor(0xFF09D280);
  }

  public ODDammakuSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(0xFF09D280);
  }

  public ODDammakuSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint.setColor(0xFF09D280);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Example: with view width 90 and marker width 30, the bar spans x from 30 to 60 across the
    // bottom 6 pixels.
    if (isSelected()) {
      canvas.drawRect((getWidth() - markerWidth) / 2.0f, getHeight() - markerHeight,
          (getWidth() - markerWidth) / 2.0f + markerWidth, getHeight(), paint);
    }
  }
}
