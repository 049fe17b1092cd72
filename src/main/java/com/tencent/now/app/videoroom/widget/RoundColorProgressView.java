/*
 * Draws a fixed-size button that takes its shape from a mask image and shows a press highlight and
 * two kinds of progress animation. Every frame is built in a private bitmap. The bitmap is first
 * cleared and painted white, then filled with a color chosen by the current state. It is then cut
 * to the mask's shape with a DST_IN blend and finally copied to the screen. Touch events move the
 * state between idle and pressed and cancel any running animation. The two start methods run a
 * linear animator that updates the progress and redraws on each step.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

public class RoundColorProgressView extends View {

  /**
   * Fraction from 0 to 1 set by the animator and read only while the state is animating.
   */
  private float progress = 0.f;
  private int fillColor = 0xffff534a;

  private int highlightColor = 0xffff6b63;
  private int pieColor = 0x57ffffff;

  private Paint fillPaint = new Paint();
  private Paint highlightPaint = new Paint();
  private Paint piePaint = new Paint();

  /**
   * The mask image scaled to size by size; its alpha decides which pixels of the button remain
   * visible.
   */
  private Bitmap maskBitmap;
  private Paint maskPaint;
  /**
   * Created once, on the first draw with a nonzero size, and reused for every later frame.
   */
  private Bitmap progressBitmap;
  private Canvas progressCanvas;

  private Paint clearPaint;

  private Paint bitmapPaint = new Paint();

  /**
   * 0x3E9 draws the full fill color, 0x3EA the highlight color, and 0x3EB the current animation.
   */
  private int state = 0x3E9;
  /**
   * 1 selects the rising fill and 2 the radial wedge; the value matters only in the animating
   * state.
   */
  private int animationMode = 1;

  ActionUpListener actionUpListener;

  /**
   * 80 dp converted to pixels. Field initializers run before the constructor calls init, so the
   * mask is scaled with this value already set.
   */
  int size = DeviceManager.dip2px(getContext(), 80);
  private int viewWidth;
  private int viewHeight;
  ValueAnimator animator;

  public RoundColorProgressView(Context context) {
    super(context);
    init();
  }

  public RoundColorProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public RoundColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Measure specs are ignored, so the view is always size by size.
    setMeasuredDimension(size, size);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true for down, up and cancel keeps the rest of the gesture coming to this view. A
    // press cancels a running animation and does not restart it.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (animator != null && animator.isRunning()) {
          animator.cancel();
        }
        if (state != 0x3EA) {
          state = 0x3EA;
          invalidate();
        }
        break;
      case MotionEvent.ACTION_UP:
        if (animator != null && animator.isRunning()) {
          animator.cancel();
        }
        if (state != 0x3E9) {
          state = 0x3E9;
          invalidate();
        }
        if (actionUpListener != null) {
          actionUpListener.onActionUp();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // Cancel resets only a pressed state, so an animation still in progress is left alone.
        if (state == 0x3EA) {
          state = 0x3E9;
          invalidate();
        }
        break;
      // Move events go to the default handling, so the listener runs only on ACTION_UP.
      default:
        return super.onTouchEvent(event);
    }
    return true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Captures the laid-out size on the first draw where it is nonzero.
    if (viewHeight == 0 || viewWidth == 0) {
      viewHeight = getHeight();
      viewWidth = getWidth();
    }

    if (progressBitmap == null) {
      if (viewWidth == 0 || viewHeight == 0) {
        return;
      }
      progressBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
      progressCanvas = new Canvas(progressBitmap);
    }

    // Clearing and then painting opaque white gives every frame the same base, so parts left
    // unfilled show white inside the mask.
    progressCanvas.drawPaint(clearPaint);

    progressCanvas.drawARGB(255, 255, 255, 255);

    Path path;
    switch (state) {
      case 0x3E9:
        progressCanvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
        break;
      case 0x3EA:
        progressCanvas.drawRect(0, 0, viewWidth, viewHeight, highlightPaint);
        break;

      case 0x3EB:
        if (animationMode == 1) {
          // The top edge sits at (1 - progress) * height; for example, progress 0.25 on a
          // 200-px-tall view puts it at 150, so the bottom quarter is filled.
          progressCanvas.drawRect(0, (1 - progress) * viewHeight, viewWidth, viewHeight, fillPaint);
        } else if (animationMode == 2) {
          // Paints the full fill, then a translucent wedge from the center that sweeps clockwise
          // from straight up through progress * 360 degrees. Each branch covers the range where
          // the sweep line meets one side of the square, with bounds at 45, 135, 225 and 315
          // degrees. For example, progress 0.1 is 36 degrees, which on a 200 px square meets the
          // top edge at x = 100 + tan(36°) * 100 ≈ 173.
          progressCanvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
          path = new Path();
          path.moveTo(viewWidth / 2, viewHeight / 2);
          if (progress < 0.125) {
            path.lineTo(viewWidth / 2, 0);
            path.lineTo(viewWidth / 2 + (float) Math.tan(Math.toRadians(progress * 360)) * viewHeight / 2, 0);
            path.close();
            progressCanvas.drawPath(path, piePaint);
          } else if (progress < 0.375) {
            // Between 45 and 135 degrees the line meets the right edge; progress 0.25 gives y =
            // h/2 + tan(0) * w/2 = h/2.
            path.lineTo(viewWidth / 2, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight / 2 + (float) Math.tan(Math.toRadians(progress * 360 - 90)) * viewWidth / 2);
            path.close();
            progressCanvas.drawPath(path, piePaint);
          } else if (progress < 0.625) {
            // On the bottom edge the offset is measured from 180 degrees; progress 0.5 lands at x
            // = w/2.
            path.lineTo(viewWidth / 2, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(viewWidth / 2 + (float) Math.tan(Math.toRadians(180 - progress * 360)) * viewHeight / 2, viewHeight);
            path.close();
            progressCanvas.drawPath(path, piePaint);
          } else if (progress < 0.875) {
            // The line meets the left edge here, with the offset measured from 270 degrees.
            path.lineTo(viewWidth / 2, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, viewHeight / 2 + (float) Math.tan(Math.toRadians(270 - progress * 360)) * viewWidth / 2);
            path.close();
            progressCanvas.drawPath(path, piePaint);
          } else if (progress <= 1) {
            // Back on the top edge, tan(angle - 360) is negative, so x lies left of center and
            // reaches w/2 at progress 1, covering the whole square. A progress above 1 draws no
            // wedge.
            path.lineTo(viewWidth / 2, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 0);
            path.lineTo(viewWidth / 2 + (float) Math.tan(Math.toRadians(progress * 360 - 360)) * viewHeight / 2, 0);
            path.close();
            progressCanvas.drawPath(path, piePaint);
          }
        }
        break;
    }

    // DST_IN keeps the existing pixels only where the mask is opaque. If the mask failed to load,
    // the square is shown without clipping.
    if (maskBitmap != null) {
      progressCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    }

    // The CLEAR and DST_IN blends are done on the private bitmap so they never affect pixels drawn
    // beneath this view.
    canvas.drawBitmap(progressBitmap, 0, 0, bitmapPaint);
  }

  public void setActionUpListener(ActionUpListener actionUpListener) {
    this.actionUpListener = actionUpListener;
  }

  /**
   * If either bound falls outside 0 to 1, both are replaced with a full 0-to-1 run; for example,
   * (0.5, 1.2) becomes (0, 1). When the animator finishes, the state stays at animating with the
   * final progress until the next touch.
   */
  public void startFillAnimation(float fromProgress, float toProgress, long duration) {
    if (fromProgress < 0 || fromProgress > 1 || toProgress < 0 || toProgress > 1) {
      fromProgress = 0;
      toProgress = 1;
    }
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
    state = 0x3EB;
    animationMode = 1;
    animator = ValueAnimator.ofFloat(fromProgress, toProgress).setDuration(duration);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
  }

  /**
   * Uses the same range check and animator setup as startFillAnimation but selects the radial
   * wedge.
   */
  public void startRadialAnimation(float fromProgress, float toProgress, long duration) {
    if (fromProgress < 0 || fromProgress > 1 || toProgress < 0 || toProgress > 1) {
      fromProgress = 0;
      toProgress = 1;
    }
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }

    state = 0x3EB;
    animationMode = 2;
    animator = ValueAnimator.ofFloat(fromProgress, toProgress).setDuration(duration);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
      }
    });
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
  }

  private void init() {

    maskBitmap = loadMaskBitmap();

    if (maskPaint == null) {
      maskPaint = new Paint();
      maskPaint.setFilterBitmap(false);
      maskPaint.setAntiAlias(true);
      // DST_IN multiplies the offscreen pixels by the mask's alpha. Bitmap filtering is off
      // because the mask is already scaled to the view size.
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    fillPaint.setColor(fillColor);
    fillPaint.setAntiAlias(true);
    highlightPaint.setColor(highlightColor);
    highlightPaint.setAntiAlias(true);

    piePaint.setColor(pieColor);
    piePaint.setAntiAlias(true);

    clearPaint = new Paint();
    // Used first in every frame to wipe the previous frame's pixels.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * If an OutOfMemoryError occurs, the stack trace is printed and null is returned, leaving the
   * button unmasked.
   */
  private Bitmap loadMaskBitmap() {
    Bitmap maskBitmap = null;
    try {
      BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.comb_gift_select_mask);
      maskBitmap = scaleBitmap(drawable.getBitmap(), size, size);
    } catch (OutOfMemoryError e) {
      ThrowableExtension.printStackTrace(e);
    }
    return maskBitmap;
  }

  /**
   * Called from onTouchEvent on ACTION_UP, after the view has gone back to its idle color.
   */
  public interface ActionUpListener {
    public void onActionUp();
  }

  /**
   * Scale factors are target size over source size; for example, a 160 px source scaled to 240 px
   * uses a factor of 1.5 on that axis. Filtering smooths the result. A null source is replaced by
   * a freshly decoded copy of the same mask drawable.
   */
  public Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
    Matrix matrix = new Matrix();
    if (bitmap == null) {
      bitmap = getDefaultIcon();
    }
    float oriw = bitmap.getWidth();
    float orih = bitmap.getHeight();
    float scalew = ((float) newWidth) / oriw;
    float scaleh = ((float) newHeight) / orih;
    matrix.postScale(scalew, scaleh);
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) oriw, (int) orih, matrix, true);
    return bitmap;
  }

  /**
   * Decodes the same drawable that loadMaskBitmap uses, at its resource density.
   */
  public Bitmap getDefaultIcon() {
    return BitmapFactory.decodeResource(getResources(), R.drawable.comb_gift_select_mask);
  }
}
