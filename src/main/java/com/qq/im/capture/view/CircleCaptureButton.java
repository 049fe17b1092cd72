/*
 * Draws a record button built from two square bitmaps centered in the view. The outer ring is
 * scaled to currentSizeDp and the inner image to currentRadius, both in dp. setCenterView must be
 * called before anything is drawn. The animations form a chain through their end listeners. The
 * idle animation grows the inner image from 0 to 64 dp and the outer ring from 64 to 80 dp. The
 * capture animation then pulses the inner image for maxAnimationTime milliseconds. The ring
 * animation finally shrinks the inner image by 64 dp and the outer ring by 16 dp. Cancel flags
 * stop a cancelled animation's end listener from starting the next step.
 */
package com.qq.im.capture.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.utils.ViewUtils;

public class CircleCaptureButton extends ImageView {

    private final String logTag = "TAG";

    private int viewWidth;
    private int viewHeight;

    private Bitmap innerBitmap;
    private Bitmap outerBitmap;
    private Rect outerBounds;
    private Rect innerBounds;

    int mode = 0;
    float centerScale = 1f;

    /**
     * Both bitmaps are rendered at baseSizeDp square. The idle growth ends with the outer ring at
     * this size, since 64 + 64 / 4 = 80.
     */
    private final float baseSizeDp = 80;
    private final float idleSizeDp = 64;
    private float currentSizeDp = idleSizeDp;
    /**
     * Despite the name, onDraw uses this as the side length in dp of the inner square.
     */
    private float currentRadius = 30;
    /**
     * This sets the capture animation's duration in milliseconds. It is applied on each
     * startCaptureAnimation call, so changes take effect on the next start.
     */
    private int maxAnimationTime = 30000;

    ValueAnimator idlAnimator;
    ValueAnimator captureAnimator;
    /**
     * This holds the last whole tick handled by the capture animation, so each tick changes the
     * inner size only once.
     */
    private int captureTick = 0;
    private float lastAnimatedValue = 0;
    private boolean idleCanceled = false;
    private boolean captureCanceled = false;

    public CircleCaptureButton(Context context) {
        super(context);
        resetState();
    }

    public CircleCaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    /**
     * define the center view mode
     * @param curMode mode, 2 hides the button images
     */
    public void setMode(int curMode) {
        mode = curMode;
        invalidate();
    }

    public int getMode() {
        return  mode;
    }

    private void resetState() {
        this.outerBounds = new Rect();
        this.innerBounds = new Rect();
        this.currentSizeDp = idleSizeDp;
        this.currentRadius = 0;
    }

    /**
     * Set Center image
     * @param innerRes inner
     * @param outerRes out
     */
    public void setCenterView(int innerRes, int outerRes) {
        // Each drawable is rendered once into a fixed-size ARGB bitmap. onDraw later scales those
        // bitmaps into rects of the current size, so no drawable is redrawn per frame.
        int w = ViewUtils.dip2px(baseSizeDp), h = ViewUtils.dip2px(baseSizeDp);
        Drawable drawable = getResources().getDrawable(innerRes);
        this.innerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(this.innerBitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);

        // draw outer stroke bg
        w = ViewUtils.dip2px(baseSizeDp);
        h = ViewUtils.dip2px(baseSizeDp);
        drawable = getResources().getDrawable(outerRes);
        this.outerBitmap =
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        c = new Canvas(this.outerBitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
    }

    /**
     * on detached from window
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        final int halfOuterStroke = ViewUtils.dip2px(3) / 2;
        // Nothing is drawn before layout, before setCenterView, after recycleBitmaps, or while
        // mode is 2.
        if (this.viewWidth <= 0 || this.outerBitmap == null
                || innerBitmap == null || this.mode == 2) {
            return;
        }
        // draw outer bg
        int tempLength = ViewUtils.dip2px(this.currentSizeDp);

        int left = (this.viewWidth - tempLength) / 2;
        int top = (this.viewHeight - tempLength) / 2;
        int right = left + tempLength;
        int bottom = top + tempLength;
        this.outerBounds.set(left, top, right, bottom);
        canvas.drawBitmap(this.outerBitmap, null, this.outerBounds, null);

        // The inner image is skipped at 1 dp or less, so it disappears at the end of the idle
        // reset or the ring shrink.
        if ( currentRadius > 1) {
            // draw inner image
            int tempLen = ViewUtils.dip2px(currentRadius);
            left = (this.viewWidth - tempLen) / 2;
            top = (this.viewHeight - tempLen) / 2;
            right = left + tempLen;
            bottom = top + tempLen;
            this.innerBounds.set(left, top, right, bottom);
            canvas.drawBitmap(innerBitmap, null, this.innerBounds, null);
        }
    }

    public void setProgress(float value) {
        invalidate();
    }

    public void setCenterScaleValue(float value) {
        centerScale = value;
        invalidate();
    }

    /**
     * 开启点击录制动画
     */
    public void startIdleAnimation(final IDLOverListener listener) {
        if (idlAnimator == null) {

            // Over 200 ms the value steps from 0 to 64. Each step adds a quarter of the change to
            // the outer size. Starting from the reset state of 0 and 64, the button ends at 64 and
            // 80.
            idlAnimator = ValueAnimator.ofInt(0, 64);
            idlAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    currentSizeDp += (value - currentRadius) / 4;
                    currentRadius = value;
                    invalidate();
                }
            });
            idlAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    idleCanceled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag
                    // stops a cancelled idle run from calling the listener and starting the
                    // capture animation.
                    if (idleCanceled) {
                        return;
                    }
                    if(listener != null) {
                        listener.animaterOver();
                    }
                    startCaptureAnimation();
                    SvLogger.info(logTag, "mIDLAnimator|onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    SvLogger.info(logTag, "mIDLAnimator|onAnimationCancel");
                    idleCanceled = true;
                    currentRadius = 0;
                    currentSizeDp = idleSizeDp;
                    invalidate();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            idlAnimator.setInterpolator(new LinearInterpolator());
            idlAnimator.setDuration(200);
        }


        idlAnimator.start();

    }

    /**
     * 开启涟漪
     */
    public void startRingAnimation() {
        // The ring animation works on differences, so it shrinks whatever sizes are current. From
        // 64 and 80 it ends at 0 and 64. A new local animator is made each time, so
        // cancelAnimations cannot stop it.
        ValueAnimator va = ValueAnimator.ofFloat(0, 64);
        lastAnimatedValue = 0;
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The value is reused to hold this frame's change before it goes back to the
                // absolute value for the next frame.
                lastAnimatedValue = value - lastAnimatedValue;
                currentSizeDp -= lastAnimatedValue / 4;
                currentRadius -= lastAnimatedValue;
                invalidate();
                lastAnimatedValue = value;
            }
        });
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(200);
        va.start();
    }

    public void startCaptureAnimation() {
        captureTick = 0;
        this.currentRadius = 64;
        if (captureAnimator == null) {
            // The value counts 480 ticks over maxAnimationTime, which is 62.5 ms per tick at the
            // default 30000 ms.
            captureAnimator = ValueAnimator.ofFloat(0, 30 * 16);
            captureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int tick = (int)(float)((Float)animation.getAnimatedValue());
                    if (tick > captureTick) {
                        captureTick = tick;
                        int operand;
                        // Ticks 1 to 4 shrink the inner image from 64 to 60. After that, blocks of
                        // 8 ticks alternate growing and shrinking, so ticks 5 to 12 reach 68 and
                        // ticks 13 to 20 return to 60. Only one step applies per update, so if a
                        // frame skips ticks the pulse takes fewer steps.
                        if (captureTick <= 4) {
                            operand = -1;
                        } else {
                            if (((captureTick - 5) / 8) % 2 == 0) {
                                operand = 1;
                            } else {
                                operand = -1;
                            }
                        }
                        currentRadius += operand;
                        invalidate();
                    }

                }
            });
            captureAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    captureCanceled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a cancel the cancel listener has already started the ring, so
                    // returning here avoids starting it twice.
                    if (captureCanceled) {
                        return;
                    }
                    startRingAnimation();
                    SvLogger.info(logTag, "mCaptureAnimator|onAnimationEnd");

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    SvLogger.info(logTag, "mCaptureAnimator|onAnimationCancel");
                    captureCanceled = true;
                    // Restores the full-size state that the ring animation expects to shrink from,
                    // so it still ends at 0 and 64.
                    currentRadius = 64;
                    currentSizeDp = baseSizeDp;
                    invalidate();
                    startRingAnimation();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            captureAnimator.setInterpolator(new LinearInterpolator());
        }
        captureAnimator.setDuration(maxAnimationTime);
        captureAnimator.start();
    }

    /**
     * Cancelling idle resets the button to its idle size. Cancelling capture resets the sizes and
     * starts the ring shrink.
     */
    public void cancelAnimations() {
        if (idlAnimator != null) {
            idlAnimator.cancel();
        }
        if (captureAnimator != null) {
            captureAnimator.cancel();
        }
    }

    /**
     * The bitmap fields are cleared so that onDraw stops drawing until setCenterView renders new
     * bitmaps.
     */
    public void recycleBitmaps() {
        if (this.innerBitmap != null && !this.innerBitmap.isRecycled()) {
            this.innerBitmap.recycle();
        }
        if (this.outerBitmap != null && !this.outerBitmap.isRecycled()) {
            this.outerBitmap.recycle();
        }
        this.innerBitmap = null;
        this.outerBitmap = null;
    }

    /**
     * 设置录制动画时长
     * @param time 时间
     */
    public void setMaxAnimationTime(int time) {
        this.maxAnimationTime = time;
    }

    public interface IDLOverListener {
        void animaterOver();
    }
}
