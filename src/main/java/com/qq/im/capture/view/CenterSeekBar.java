/*
 * Draws a horizontal seek bar made of a full-width track and a filled segment up to the current
 * progress. A small circle marks the default value, and a thumb bitmap sits at the progress
 * position. In normal mode the values run from minValue at the left to maxValue at the right. In
 * center mode zero sits in the middle, and values run from -maxValue to maxValue. onMeasure
 * derives trackLength, which onDraw and positionToValue both rely on, so a measure pass must
 * happen before drawing or touch handling. Dragging converts the touch x into a value, stores it,
 * notifies the listener and redraws. setProgress redraws without notifying.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.biz.qqstory.utils.SvUIUtils;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.R;

/**
 * 自定义拖动条
 */

public class CenterSeekBar extends View {
    private static final String TAG = CenterSeekBar.class.getName();

    // default progress
    private int defaultValue = 0;
    /**
     * This is the radius of the circle drawn at the default value, not of the thumb bitmap.
     */
    private float thumbRadiusDp = 2;
    /**
     * When true, onDraw and positionToValue measure the value from the track center, so negative
     * values extend to the left.
     */
    private boolean centerMode = false;
    private int progressColor = R.color.default_progress_color;
    private int activeColor = R.color.sv_now_green;
    private int thumbResId = R.attr.styleable_sv_qav_beauty_seekbar_thumb;

    // current color
    private int currentColor = R.color.default_progress_color;

    private Context context;
    private Paint trackPaint;
    private Paint bitmapPaint;

    private Bitmap thumbBitmap;

    // track rect
    private RectF trackRect;
    // progress rect
    private RectF progressRect;
    // track height
    private float trackHeightDp = 4;
    // progress height
    private float progressHeightDp = 4;
    // current progress
    private int progress = defaultValue;
    // min & max value
    private int minValue = 0;
    /**
     * In center mode, minValue only enters through the divisor (maxValue - minValue), so the
     * half-track spans that many units.
     */
    private int maxValue = 100;
    // default value marker position
    private float thumbCenterX;
    /**
     * These cache the thumb bitmap size in onMeasure for centering the bitmap in onDraw.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    // current thumb position
    private float progressX;
    // bar length
    private float trackLength;


    // progress callback
    private OnSeekBarChangeListener seekBarListener;

    public CenterSeekBar(Context context) {
        this(context, null);
    }

    public CenterSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        trackPaint = new Paint();
        bitmapPaint = new Paint();

        trackRect = new RectF();
        progressRect = new RectF();

        loadTheme();
    }

    /**
     * load theme
     */

    private void loadTheme() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = BaseApplicationImpl.getRealApplicationContext().getTheme();

        // If resolving fails, the exception is logged and the field defaults declared above stay
        // in use.
        try {
            if (theme.resolveAttribute(R.attr.styleable_sv_qav_beauty_seekbar_thumb, typedValue, true)) {
                thumbResId = typedValue.resourceId;
            }
            if (theme.resolveAttribute(R.attr.custom_attr_style_color_id, typedValue, true)) {
                activeColor = typedValue.resourceId;
            }

            if (theme.resolveAttribute(R.color.default_progress_color, typedValue, true)) {
                progressColor = typedValue.resourceId;
            }

        } catch (Exception ex) {
            SvLogger.warn("Theme", "loadTheme exception: " + ex.getMessage());
        }

        // The thumb is decoded once here, and onMeasure reads its size on every measure pass.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbResId);
    }

    /*
    *
    * set is center mode
    */
    public void setCenterMode(boolean mode) {
        this.centerMode = mode;
    }

    /**
     * Sets default progress value.
     *
     * @param value default value
     */
    public void setDefaultValue(int value) {
        defaultValue = value;
        // Only the lower bound is applied here, and only outside center mode. onDraw clamps to
        // both ends on every draw.
        if (!this.centerMode && value < minValue) {
            defaultValue = minValue;
        }
    }

    /**
     * Sets progress value.
     *
     * @param progress progress value
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Gets progress value.
     *
     * @return set progress value
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets callback when progress changed.
     *
     * @param listener callback
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth;
        int measureHeight;

        bitmapWidth = thumbBitmap.getWidth();
        bitmapHeight = thumbBitmap.getHeight();

        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        } else {
            measureWidth = bitmapWidth + getPaddingLeft() + getPaddingRight();
        }

        // One thumb width is left out of the track so the thumb bitmap stays inside the view at
        // either end. Example: width 300, thumb 40, padding 10 each gives 240. This uses the
        // measured width.
        trackLength = measureWidth - bitmapWidth - getPaddingLeft() - getPaddingRight();

        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else {
            // onDraw uses bitmapHeight to center the thumb vertically.
            measureHeight = bitmapHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is centered in the current view size. It is not offset by padding, so unequal
        // left and right padding shifts the padded area but not the track.
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        float startX = centerX - trackLength / 2;

        trackPaint.setStrokeWidth(SvUIUtils.dpToPx(context, trackHeightDp));
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(ContextCompat.getColor(context, progressColor));
        trackPaint.setStyle(Paint.Style.FILL);
        // With FILL style the stroke width has no effect on the rect. Its height is trackHeightDp
        // converted to pixels.
        trackRect.left = centerX - trackLength / 2;
        trackRect.top = centerY - SvUIUtils.dpToPx(context, trackHeightDp) / 2;
        trackRect.right = centerX + trackLength / 2;
        trackRect.bottom = centerY + SvUIUtils.dpToPx(context, trackHeightDp) / 2;

        canvas.drawRect(trackRect, trackPaint);
        trackPaint.setStrokeWidth(SvUIUtils.dpToPx(context, trackHeightDp));
        trackPaint.setColor(ContextCompat.getColor(context, activeColor));
        // Center mode example with trackLength 240, view width 300 and progress 50: startX is 150
        // and progressX is 50 * 120 / 100 + 150 = 210. Normal mode with the same numbers gives
        // startX 30 and progressX 50 * 240 / 100 + 30 = 150.
        if (this.centerMode) {
            startX = centerX;
            progressX = progress * (trackLength / 2) / (maxValue - minValue) + startX;

        } else {
            progressX = progress * trackLength / (maxValue - minValue) + startX;
        }

        progressRect.top = centerY - SvUIUtils.dpToPx(context, progressHeightDp) / 2;
        progressRect.bottom = centerY + SvUIUtils.dpToPx(context, progressHeightDp) / 2;

        // Swapping the edges for non-positive progress keeps left no greater than right when
        // center-mode progress extends left of center. At progress 0 the rect has zero width.
        if (progress > 0) {
            progressRect.left = startX;
            progressRect.right = progressX;
        } else {
            progressRect.left = progressX;
            progressRect.right = startX;
        }

        canvas.drawRect(progressRect, trackPaint);
        if (this.centerMode) {

            // The default value is clamped to the center-mode range on every draw, so a value set
            // out of range is corrected here.
            if (defaultValue > maxValue) {
                defaultValue = maxValue;
            } else if (defaultValue < -maxValue) {
                defaultValue = -maxValue;
            }

            thumbCenterX = startX + defaultValue * (trackLength / 2) / (maxValue - minValue);
            // In center mode the marker turns green once progress has reached or passed the
            // default value, moving away from the center. For example, with a default of -30,
            // progress -40 is green and -20 is not. A default of 0 is always green.
            if (defaultValue < 0) {
                if (progress <= defaultValue) {
                    currentColor = R.color.sv_now_green;
                } else {
                    currentColor = R.color.default_progress_color;
                }
            } else if (defaultValue > 0) {
                if (progress >= defaultValue) {
                    currentColor = R.color.sv_now_green;
                } else {
                    currentColor = R.color.default_progress_color;
                }
            } else {
                currentColor = R.color.sv_now_green;
            }
        } else {
            if (defaultValue > maxValue) {
                defaultValue = maxValue;
            } else if (defaultValue < minValue) {
                defaultValue = minValue;
            }
            // In normal mode the marker turns green once progress reaches the default value. For
            // example, with a default of 50 and trackLength 240, the marker sits at startX + 120.
            if (progress >= defaultValue) {
                currentColor = R.color.sv_now_green;
            } else {
                currentColor = R.color.default_progress_color;
            }
            thumbCenterX = startX + (defaultValue * trackLength / (maxValue - minValue));
        }
        trackPaint.setColor(ContextCompat.getColor(context, currentColor));
        canvas.drawCircle(thumbCenterX, centerY, SvUIUtils.dpToPx(context, thumbRadiusDp), trackPaint);


        bitmapPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        // The bitmap's top-left corner is offset by half its size so that the bitmap is centered
        // on progressX and the track's vertical center.
        canvas.drawBitmap(thumbBitmap, progressX - bitmapWidth / 2, centerY - bitmapHeight / 2, bitmapPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, including DOWN, keeps the later MOVE events coming to
        // this view. Only MOVE changes progress, so a tap without dragging leaves the value
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // The float from positionToValue is truncated toward zero by the cast, so -49.8
                // becomes -49.
                progress = (int) positionToValue(event.getX());
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(this, progress, true);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Converts a touch x coordinate into a value using the same track geometry as onDraw. Touches
     * beyond either end clamp to the end values.
     */
    private float positionToValue(float x) {
        int centerX = getWidth() / 2;
        float sx;
        float s;

        if (this.centerMode) {
            sx = centerX - trackLength / 2;
            s = centerX + trackLength / 2;
            if (x > centerX) {
                if (x > s) {
                    return maxValue;
                } else {
                    // Example with view width 300 and trackLength 240: x 90 gives (90 - 150) * 100
                    // / 120 = -50, and x 210 gives 50.
                    return (x - centerX) * (maxValue - minValue) / (trackLength / 2);
                }
            } else if (x < centerX) {
                if (x < sx) {
                    return -maxValue;
                } else {
                    return (x - centerX) * (maxValue - minValue) / (trackLength / 2);
                }
            } else {
                return minValue;
            }
        } else {
            sx = centerX - trackLength / 2;
            s = centerX + trackLength / 2;
            if (x >= s) {
                return maxValue;
            } else if (x <= sx) {
                return minValue;
            } else {
                // Example with view width 300 and trackLength 240: sx is 30, so x 90 gives 100 *
                // 60 / 240 = 25.
                return (maxValue - minValue) * (x - sx) / (trackLength);
            }
        }
    }

    /**
     * SeekBar callback
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser);
    }

}
