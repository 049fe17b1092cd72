/*
 * Draws a translucent black layer that setProgress turns into a circle centred at the middle of
 * the top edge and shrinks as progress grows. reset switches back to a plain mask-colored
 * background.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundBackView extends View {
  /**
   * Black at alpha 77 of 255, about 30 percent opaque.
   */
  private int maskColor = Color.argb(77, 0, 0, 0);
  private Paint paint = new Paint();
  private float radius;
  private float shrink;
  boolean showCircle;

  public RoundBackView(Context context) {
    this(context, null, 0);
  }

  public RoundBackView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundBackView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(maskColor);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (showCircle) {
      canvas.save();
      canvas.drawCircle(getWidth() / 2, 0, radius - shrink, paint);
      canvas.restore();
    } else {
      super.onDraw(canvas);
    }
  }

  public void setProgress(float shrink) {
    if (!showCircle) {
      showCircle = true;
      // Clears the background once, so from then on only the circle is drawn.
      setBackgroundColor(0);
    }
    // The radius is the view's diagonal, so at shrink 0 the circle covers the whole view. For
    // example, 300x400 gives radius 500, and shrink 0.5 draws radius 250.
    radius = (float) Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
    this.shrink = radius * shrink;
    invalidate();
  }

  public void reset() {
    showCircle = false;
    setBackgroundColor(maskColor);
    invalidate();
  }
}
