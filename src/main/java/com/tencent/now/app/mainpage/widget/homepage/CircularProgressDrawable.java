/*
 * Drawable that paints a 1-pixel circle in the background color and, over it, a thick round-capped
 * arc in the progress color. The arc starts at the top and sweeps clockwise by progress degrees.
 * setProgress turns a fraction into degrees and invalidates; draw fits both shapes into the
 * largest centered square of the bounds. Builder passes its ring size to the constructor as the
 * stroke width.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable
{
  /**
   * Paint for drawing ring
   */
  private final Paint paint;
  /**
   * Ring stroke width
   */
  protected int strokeWidth;
  /**
   * Ring background color
   */
  protected int backgroundColor;
  /**
   * Progress color
   */
  protected int progressColor;
  /**
   * arcBounds of the ring
   */
  protected RectF arcBounds;
  /**
   * Current progress of the view, in degrees
   */
  protected float progress = 0.f;

  public CircularProgressDrawable(int strokeWidth, int backgroundColor, int progressColor) {
    this.backgroundColor = backgroundColor;
    this.progressColor = progressColor;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.strokeWidth = strokeWidth;
    arcBounds = new RectF();
  }


  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // The radius is half the shorter side minus half the stroke, in integer math. For 100x80
    // bounds and stroke 10: 40 - 5 = 35, xOffset = (100 - 70) / 2 = 15, yOffset = (80 - 70) / 2 =
    // 5.
    float size = Math.min(bounds.height(), bounds.width()) / 2 - strokeWidth/2;
    float xOffset = (bounds.width() - size * 2) / 2;
    float yOffset = (bounds.height() - size * 2) / 2;
    paint.setStyle(Paint.Style.STROKE);
    // The background circle always uses a 1-pixel stroke, whatever strokeWidth is.
    paint.setStrokeWidth(1);
    paint.setColor(backgroundColor);
    canvas.drawCircle(bounds.centerX(), bounds.centerY(), size, paint);
    int adj = strokeWidth/2;
    paint.setColor(progressColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Insets the circle's square by half the stroke on each side, so the thick stroke's outer edge
    // lies on the background circle. In the example, x runs from 20 to 80, an arc radius of 30.
    arcBounds.set(xOffset + adj, yOffset + adj, xOffset + size * 2 - adj, yOffset + size * 2 - adj);
    // -90 degrees is twelve o'clock and a positive sweep runs clockwise, so progress 0.25 draws a
    // quarter ring.
    canvas.drawArc(arcBounds, -90, progress, false, paint);
  }


  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }


  /**
   * Set progress for this progress bar
   *
   * @param percentProgress is a float value, from 0.0 to 1
   */
  public void setProgress(float percentProgress) {
    // A fraction becomes degrees, so 0.5 gives 180; values outside 0..1 are not clamped.
    this.progress = percentProgress * 360f;
    invalidateSelf();
  }

  public static class Builder {
    int ringSize;
    int backgroundColor;
    int progressColor;


    public Builder setRingSize(int ringSize) {
      this.ringSize = ringSize;
      return this;
    }

    public Builder setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    public Builder setProgressColor(int progressColor) {
      this.progressColor = progressColor;
      return this;
    }

    public CircularProgressDrawable build() {
      return new CircularProgressDrawable(ringSize, backgroundColor, progressColor);
    }

  }
}
