/*
 * Paints two stretched background bitmaps, one for each side of a PK bar, behind its child views.
 * The bitmaps are decoded once at construction. dispatchDraw lays out two rects from the current
 * measured size each pass, draws both images, then lets the FrameLayout draw its children on top.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.nowod.R;

public class PKView extends FrameLayout
{
  private RectF selfRect = new RectF();
  private RectF anotherRect = new RectF();

  private Bitmap selfBitmap;
  private Bitmap anotherBitmap;

  public PKView(Context context)
  {
    super(context);
    loadBitmaps();
  }

  public PKView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    loadBitmaps();
  }

  public PKView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    loadBitmaps();
  }

  private void loadBitmaps()
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 has no alpha channel and uses two bytes per pixel, half of ARGB_8888.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    selfBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_self_bg, options);
    anotherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_another_bg, options);
  }

  @Override
  public void dispatchDraw(Canvas canvas)
  {
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();
    if(w < 0 || h < 0)
    {
      return;
    }
    // With w = 1000, center is 70 and leftRight is 465, so self spans 0..532 and another spans
    // 468..1000, overlapping by 64 px (center - 6) in the middle.
    float center = w*0.07f;
    float leftRight = (w*1f - center)/2;

    selfRect.left = 0;
    selfRect.right = center + leftRight - 3;
    selfRect.top = 0;
    selfRect.bottom = h;

    anotherRect.left = leftRight + 3;
    anotherRect.right = w;
    anotherRect.top = 0;
    anotherRect.bottom = h;

    // A null source rect stretches the whole bitmap into the target; another is drawn second, so
    // it covers the overlap.
    canvas.drawBitmap(selfBitmap, null, selfRect, null);
    canvas.drawBitmap(anotherBitmap, null, anotherRect, null);
    // Called after the bitmaps so child views appear above the backgrounds.
    super.dispatchDraw(canvas);
  }
}
