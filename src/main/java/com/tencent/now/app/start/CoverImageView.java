/*
 * Draws the view's drawable into an offscreen ARGB bitmap, then draws the start_live_cover_module
 * bitmap over it with DST_IN, so the image keeps only as much of each pixel as the mask's alpha
 * allows. The masked result is then copied to the real canvas. Each image setter calls invalidate
 * so a new image is masked on the next draw.
 */
package com.tencent.now.app.start;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.nowod.R;

public class CoverImageView extends ImageView {

  private final Paint bitmapPaint = new Paint();
  private final Paint clearPaint = new Paint();
  /**
   * DST_IN keeps the destination (the image) and scales it by the source (mask) alpha.
   */
  private final Xfermode dstInXfermode;
  private Paint coverPaint;
  private Bitmap cacheBitmap;
  private Canvas cacheCanvas;

  public CoverImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // CLEAR wipes the cached bitmap at the start of each frame, so pixels from the last frame do
    // not show through transparent parts.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  }

  public CoverImageView(Context context) {
    super(context);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    invalidate();
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    invalidate();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    super.setImageBitmap(bitmap);
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable d = getDrawable();
    // Null and nine-patch drawables are skipped, so nothing at all is drawn for them.
    if ((d == null) || (d instanceof NinePatchDrawable)) {
      return;
    }

    if (coverPaint == null) {
      Paint tempPaint = new Paint();
      tempPaint.setFilterBitmap(true);
      tempPaint.setAntiAlias(true);
      tempPaint.setXfermode(dstInXfermode);
      coverPaint = tempPaint;
    }

    int w = getWidth(), h = getHeight();
    // The offscreen bitmap is created on the first draw with a nonzero size, created again when the
    // view size changes, and otherwise reused for later frames.
    if ((cacheBitmap == null) || (cacheBitmap.getWidth() != w) || (cacheBitmap.getHeight() != h)) {
      // A zero-sized view has nothing to allocate, so the frame is skipped.
      if ((w == 0) || (h == 0)) {
        return;
      }
      cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      cacheCanvas = new Canvas(cacheBitmap);
    }
    cacheCanvas.drawPaint(clearPaint);
    // The drawable is stretched to the full view, so the view's scaleType does not affect this
    // path.
    d.setBounds(0, 0, w, h);
    d.draw(cacheCanvas);
    BitmapDrawable mBackgroundDrawable = null;
    // The mask is fetched from resources on every frame; an OutOfMemoryError leaves it null, and
    // the image is then drawn unmasked.
    try {
      mBackgroundDrawable = (BitmapDrawable) getResources()
          .getDrawable(R.drawable.start_live_cover_module);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    if (mBackgroundDrawable != null) {
      Bitmap bitmap = mBackgroundDrawable.getBitmap();
      if (bitmap != null) {
        // Drawn at its own pixel size from the top-left corner; image pixels outside the mask
        // bitmap's area are left unchanged.
        cacheCanvas.drawBitmap(bitmap, 0, 0, coverPaint);
      }
    }

    canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
  }
}
