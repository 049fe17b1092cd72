/*
 * Draws its drawable as a circle, optionally inside a stroked ring. onDraw turns the drawable into
 * a bitmap (or a white fallback), copies it, scales it to a square whose side is the width minus
 * twice roundPadding, masks it to a circle, and draws it offset by roundPadding, after the ring
 * when roundPadding is positive. Ring width and colour come from XML attributes or the setters,
 * each of which invalidates. onMeasure follows the drawable's aspect ratio when one spec size is
 * zero. setImageUrl loads through the shared ImageLoader and applies the bitmap when loading
 * completes.
 */
package com.tencent.now.multiplelinkmic.invite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.misc.R;
import com.tencent.od.app.util.BitmapUtils;

/**
 * 圆形图片控件，可带圆环描边
 */
public class RoundImageView extends AppCompatImageView {
  /**
   * Options used by setImageUrl: memory cache only, and RGB_565 at 2 bytes per pixel with no
   * alpha, against 4 for ARGB_8888.
   */
  public static final DisplayImageOptions DEFAULT_OPTIONS =
      new DisplayImageOptions.Builder().cacheInMemory(true)
                                       .bitmapConfig(Bitmap.Config.RGB_565)
                                       .showImageOnLoading(R.drawable.default_head_img)
                                       .showImageForEmptyUri(R.drawable.default_head_img)
                                       .showImageOnFail(R.drawable.default_head_img)
                                       .build();
  /**
   * Ring stroke width in pixels, and also the inset of the image on each side.
   */
  @VisibleForTesting
  int roundPadding;
  @VisibleForTesting
  int roundColor;
  /**
   * Stroke paint used only for the ring; its colour tracks roundColor.
   */
  @VisibleForTesting
  Paint paint;

  /**
   * This constructor passes no attributes to initAttrs(), so roundPadding stays 0 and the ring
   * colour stays fully transparent.
   */
  public RoundImageView(Context context) {
    super(context);
    initAttrs(null);
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttrs(attrs);
  }

  public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttrs(attrs);
  }

  private void initAttrs(AttributeSet attrs) {
    // Created before the attributes are read, because setRoundColor writes to it.
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    if (attrs != null) {
      TypedArray a;
      a = getContext().obtainStyledAttributes(attrs,
          com.tencent.now.multiplelinkmic.R.styleable.MultiLinkRoundImageView);
      if (a != null) {
        // Both attributes default to 0, which means no ring and a transparent colour.
        roundPadding = a.getDimensionPixelSize(
            com.tencent.now.multiplelinkmic.R.styleable.MultiLinkRoundImageView_multi_link_roundPadding, 0);
        roundColor = a.getColor(
            com.tencent.now.multiplelinkmic.R.styleable.MultiLinkRoundImageView_multi_link_roundColor, 0);
        setRoundColor(roundColor);
        a.recycle();
      }
    }
  }

  public int getRoundColor() {
    return roundColor;
  }

  public void setRoundColor(int roundColor) {
    this.roundColor = roundColor;
    paint.setColor(this.roundColor);
    invalidate();
  }

  public void setRoundColorByResId(int resId) {
    // The colour is resolved now, so getRoundColor returns the ARGB value, not the resource id.
    this.roundColor = getResources().getColor(resId);
    paint.setColor(this.roundColor);
    invalidate();
  }

  /**
   * There is no range check; the value feeds the image size and offset directly in onDraw.
   */
  public void setRoundPadding(int roundPadding) {
    this.roundPadding = roundPadding;
    invalidate();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Any exception, such as division by zero when an intrinsic width or height is 0, falls back
    // to the standard ImageView measurement.
    try {
      Drawable d = getDrawable();
      // With no drawable the view measures 0x0, whatever the specs ask.
      if (d == null) {
        setMeasuredDimension(0, 0);
      } else {
        int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        int myHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (myHeight == 0 && myWidth == 0) {
          setMeasuredDimension(myWidth, myHeight);
        } else if (myHeight == 0) {
          // Example: width 100 with a 200x100 drawable gives height 100*100/200 = 50 (integer
          // division).
          setMeasuredDimension(myWidth, myWidth * d.getIntrinsicHeight() / d
              .getIntrinsicWidth());
        } else if (myWidth == 0) {
          setMeasuredDimension(myHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight(),
              myHeight);
        } else {
          // When both sizes are non-zero they are used as they are, whatever the spec mode.
          setMeasuredDimension(myWidth, myHeight);
        }
      }
    } catch (Exception e) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Drawable d = getDrawable();
    // Nothing is drawn before layout gives a size, or without a drawable.
    if (d == null || getWidth() == 0 || getHeight() == 0) {
      return;
    }
    try {
      Bitmap sourceBitmap = BitmapUtils.drawableToBitmap(d);
      if (sourceBitmap == null) {
        // The fallback is an opaque white bitmap the size of the view.
        sourceBitmap = createDefaultBitmap();
      }
      Bitmap copyBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
      // Only the width sets the size, so the view is expected to be square. Example: width 100 and
      // padding 4 give a 92x92 image drawn from (4,4) to (96,96).
      Bitmap resultBitmap = scaleToCircle(copyBitmap, getWidth() - roundPadding * 2);

      if (this.roundPadding > 0) {
        paint.setStrokeWidth(roundPadding);
        // With width 100 and padding 4 the radius is 48, and a 4px stroke centred on it covers 46
        // to 50, the band outside the image. roundPadding/2 is integer division, so an odd padding
        // rounds down.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
            (getWidth() / 2f) - (roundPadding / 2), paint);
      }
      canvas.drawBitmap(resultBitmap, roundPadding, roundPadding, null);
      canvas.save();
      canvas.restore();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  private Bitmap createDefaultBitmap() {
    Rect rect = new Rect(0, 0, getWidth(), getHeight());
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(0xffffffff);
    canvas.drawRect(rect, paint);

    return bitmap;
  }

  /**
   * The value passed as radius is the side of the output square; the circle drawn in it has half
   * that radius.
   */
  private Bitmap scaleToCircle(Bitmap srcBitmap, int radius) {
    Bitmap resultBitmap = null;

    if (srcBitmap != null) {
      Bitmap scaledBitmap = scaleBitmap(srcBitmap, radius, radius);

      if (scaledBitmap != null) {
        resultBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, radius, radius);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // 画圆
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        // 图片剪裁.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, leaving the corners
        // transparent; this relies on the ARGB_8888 result having alpha.
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
      }
    }
    return resultBitmap;
  }

  /**
   * Stretches the source to exactly dstWidth by dstHeight without keeping its aspect ratio.
   * Example: 200x100 to 92x92 scales by 0.46 and 0.92, so both translation terms work out to about
   * zero.
   */
  private Bitmap scaleBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight) {
    Bitmap resultBitmap = null;
    // A null source or a non-positive size returns null.
    if (srcBitmap != null && dstWidth > 0 && dstHeight > 0) {
      resultBitmap = Bitmap.createBitmap(dstWidth, dstHeight, srcBitmap.getConfig());

      float srcWidth = srcBitmap.getWidth();
      float srcHeight = srcBitmap.getHeight();
      Canvas canvas = new Canvas(resultBitmap);
      // 缩放比例
      float scaleWidth = dstWidth / srcWidth;
      float scaleHeight = dstHeight / srcHeight;
      Matrix matrix = new Matrix();
      // 移动至中心
      matrix.postTranslate((dstWidth - (srcWidth * scaleWidth)) / 2,
          (dstHeight - (srcHeight * scaleHeight)) / 1);
      // preScale applies the scale before the earlier translation, so the offset is in output
      // pixels.
      matrix.preScale(scaleWidth, scaleHeight);
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      canvas.drawBitmap(srcBitmap, matrix, paint);
    }

    return resultBitmap;
  }

  public void setImageUrl(String coverUrl) {
    // A null or empty URL leaves the current image unchanged.
    if (!TextUtils.isEmpty(coverUrl)) {
      ImageLoader.getInstance().loadImage(coverUrl, RoundImageView.DEFAULT_OPTIONS, imageLoadingListener);
    }
  }

  /**
   * Only a completed load changes the view; start, failure and cancellation are ignored.
   */
  protected ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        // The new bitmap becomes the drawable, which onDraw then crops to the circle.
        setImageBitmap(loadedImage);
      }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
  };

  public ImageLoadingListener getImageLoadingListener() {
    return imageLoadingListener;
  }
}
