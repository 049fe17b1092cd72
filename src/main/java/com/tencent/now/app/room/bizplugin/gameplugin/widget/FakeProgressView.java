/*
 * Draws a horizontal pill-shaped progress bar with a translucent full-width track and an opaque
 * fill that grows from the left. setProgress stores and clamps the values, then invalidates.
 * onDraw rebuilds both rounded paths from the measured size each pass, reusing the same Path and
 * RectF objects, and paints the fill over the track.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 假进度条
 */
public class FakeProgressView extends View
{
  private long progress = 0;
  private long max = 0;
  private Path progressPath;
  private Path backgroundPath;
  private RectF progressRect;
  private RectF backgroundRect;
  private Paint paint;
  private int progressColor;
  private int backgroundColor;

  public FakeProgressView(Context context)
  {
    super(context);
    initView();
  }

  public FakeProgressView(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  public FakeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void      initView()
  {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStyle(Paint.Style.FILL);
    // Same hue as progressColor but with alpha 102 of 255, so the track shows at about 40% opacity
    // beneath the opaque fill.
    backgroundColor = Color.argb(102, 255, 225, 255);
    progressColor = Color.rgb(255, 225, 255);
    backgroundPath = new Path();
    progressPath = new Path();
    backgroundRect = new RectF();
    progressRect = new RectF();
    // Both paths are rendered on a software layer, so this view is not drawn with hardware
    // acceleration.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  /**
   * Only an upper clamp is applied; a zero or negative max or progress is left as given and onDraw
   * treats it as empty.
   */
  public void setProgress(long max, long progress)
  {
    this.progress = progress;
    this.max = max;
    if (this.progress > this.max)
    {
      this.progress = this.max;
    }
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();

    // A zero width or height passes this check and the paths are still built, just with no area.
    if(width < 0 || height < 0)
    {
      return;
    }

    backgroundRect.left = 0;
    backgroundRect.right = width;
    backgroundRect.top = 0;
    backgroundRect.bottom = height;

    progressRect.left = 0;
    if(max > 0 && progress > 0)
    {
      // The fill starts at height + 5 so even tiny progress shows a full rounded cap; e.g. width
      // 200, height 20, progress 50 of 100 gives (200-20-5)*0.5 + 25 = 112.5, and progress == max
      // reaches exactly width.
      progressRect.right = (width - height - 5)*(progress*1.0f/max) + height + 5.0f;
    } else
    {
      // A zero-width rect yields an empty path, so only the track is painted.
      progressRect.right = 0;
    }
    progressRect.top = 0;
    progressRect.bottom = height;

    backgroundPath.reset();
    backgroundPath.addRoundRect(backgroundRect, height/2f, height/2f, Path.Direction.CCW);
    progressPath.reset();
    progressPath.addRoundRect(progressRect, height/2f, height/2f, Path.Direction.CCW);

    paint.setColor(backgroundColor);
    canvas.drawPath(backgroundPath, paint);
    paint.setColor(progressColor);
    canvas.drawPath(progressPath, paint);
  }
}
