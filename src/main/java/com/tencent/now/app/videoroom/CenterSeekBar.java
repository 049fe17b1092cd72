/*
 * Draws a horizontal seek bar: a gray track, a colored fill up to the current progress, a small
 * reference dot at defaultValue, and a thumb bitmap centered on the end of the fill. A horizontal
 * drag sets the progress. onMeasure derives trackWidth from the width left after padding and thumb
 * width, and both onDraw and xToValue center that track on the view, so their value-to-x and
 * x-to-value mappings must stay in step. In center mode the fill starts at the view's middle and
 * progress can be negative, growing left for negative values and right for positive ones. Drags go
 * through onTouchEvent, which converts the touch x, stores progress, notifies the listener and
 * requests a redraw.
 */
package com.tencent.now.app.videoroom;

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

import com.tencent.av.R;
import com.tencent.biz.qqstory.utils.UIUtils;
import com.tencent.component.core.log.LogUtil;

public class CenterSeekBar extends View
{
    private static final String TAG = CenterSeekBar.class.getName();
    private int defaultValue = 0; //刷新时候需要显示参照比重, 如滤镜强度界面默认的滤镜率为红点
    private float thumbRadius = 2.0f; //小圆点的半径
    private boolean centerMode = false; //中心模式, 两遍对称的seekbar
    private int thumbWidth;
    private int thumbHeight;
    private Paint trackPaint;
    private Paint bitmapPaint;
    private RectF trackRect;
    private RectF progressRect;
    /**
     * Track length in pixels, recomputed on every measure pass. onDraw and xToValue both read it,
     * so their positions are only meaningful after a measure.
     */
    private float trackWidth;

    private int progressColor = R.color.default_progress_color; // 未激活的颜色
    private int activeColor = R.color.sv_now_green; // 激活的颜色
    private int thumbStyleAttr = R.attr.styleable_sv_qav_beauty_seekbar_thumb; // 滑块样式
    private int thumbColor = R.color.default_progress_color; // 小圆点颜色
    private Bitmap thumbBitmap;

    private float trackHeight = 4.0f;
    private float progressHeight = 4.0f;

    /**
     * Starts at 0 because defaultValue is still 0 when fields are initialized; later
     * setDefaultValue calls leave it alone.
     */
    private int progress = defaultValue;//progress数据
    private float thumbX; //小圆点x轴坐标
    private float progressEndX; //滑块x轴坐标
    /**
     * min and max bound every mapping, and max - min is a divisor in both onDraw and xToValue.
     */
    private int min = 0;
    private int max = 100;
    /**
     * Mirrors the value passed to setEnabled and gates onTouchEvent.
     */
    private boolean enabled = true;

    private Context context;

    private OnSeekBarChangeListener seekBarChangeListener;

    public CenterSeekBar(Context context)
    {
        this(context, null);
    }

    public CenterSeekBar(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CenterSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        trackPaint = new Paint();
        bitmapPaint = new Paint();
        trackRect = new RectF();
        progressRect = new RectF();

        loadTheme();
    }

    /**
     * Replaces the default resource ids with ones resolved from the current theme. An attribute
     * that does not resolve keeps its field default and writes a debug log. Any exception is
     * logged and swallowed so construction continues. The thumb bitmap is decoded afterwards in
     * every case.
     */
    private void loadTheme()
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getContext().getTheme();
        try
        {
            if (theme.resolveAttribute(R.attr.styleable_sv_qav_beauty_seekbar_thumb, typedValue, true))
            {
                thumbStyleAttr = typedValue.resourceId;
            }
            else
            {
                LogUtil.d("Theme", "->loadTheme.theme.resolveAttribute(R.attr.styleable_sv_qav_beauty_seekbar_thumb).return.false.");
            }

            if (theme.resolveAttribute(R.attr.custom_attr_style_color_id, typedValue, true))
            {
                activeColor = typedValue.resourceId;
            }
            else
            {
                LogUtil.d("Theme", "->loadTheme.theme.resolveAttribute(R.attr.custom_attr_style_color_id).return.false.");
            }
            if (theme.resolveAttribute(R.color.default_progress_color, typedValue, true))
            {
                progressColor = typedValue.resourceId;
            }
            else
            {
                LogUtil.d("Theme", "->loadTheme.theme.resolveAttribute(R.color.default_progress_color).return.false.");
            }
        }
        catch (Exception e)
        {
            LogUtil.d("Theme", "loadTheme exception: " + e.getMessage());
        }
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sv_qav_beauty_seekbar_thumb_huayang);

    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * Neither this nor setDefaultValue redraws, so the change shows on the next draw.
     */
    public void setCenterMode(boolean centerMode)
    {
        this.centerMode = centerMode;
    }

    /**
     * Call setCenterMode first: outside center mode a default below min is raised to min at once,
     * e.g. -30 becomes 0 and stays 0 after switching modes.
     */
    public void setDefaultValue(int defaultValue)
    {
        this.defaultValue = defaultValue;
        if (!centerMode && defaultValue < min)
        {
            this.defaultValue = min;
        }
    }

    /**
     * Sets progress from code and redraws without calling the listener. The listener is called
     * only from touch moves, and always with fromUser true.
     */
    public void setProgress(int progress)
    {
        this.progress = progress;
        invalidate();
    }

    public int getProgress()
    {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener)
    {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (thumbBitmap != null)
        {
            thumbWidth = thumbBitmap.getWidth();
            thumbHeight = thumbBitmap.getHeight();
        }
        // Without an exact width the view is just padding plus thumb wide, which leaves trackWidth
        // at 0. Example: exact width 300, thumb 40 and padding 10 per side give trackWidth 300 -
        // 40 - 20 = 240, leaving room for half a thumb beyond each track end.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : getPaddingLeft() + getPaddingRight() + thumbWidth;

         trackWidth = width - thumbWidth - getPaddingLeft() - getPaddingRight();

        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : getPaddingTop() + getPaddingBottom() + thumbHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        int cy = h / 2;
        // The track is centered on the view's middle rather than placed from the left padding;
        // with unequal padding these two positions differ.
        float trackX = cx - trackWidth / 2;

        trackPaint.setStrokeWidth(UIUtils.dip2px(context, trackHeight));
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(ContextCompat.getColor(context,progressColor));
        trackPaint.setStyle(Paint.Style.FILL);
        trackRect.left = cx - trackWidth / 2;
        trackRect.top = cy - UIUtils.dip2px(context, trackHeight) / 2;
        trackRect.right = cx + trackWidth / 2;
        trackRect.bottom = cy + UIUtils.dip2px(context, trackHeight) / 2;
        canvas.drawRect(trackRect,trackPaint);

        trackPaint.setStrokeWidth(UIUtils.dip2px(context,trackHeight));
        trackPaint.setColor(ContextCompat.getColor(context, activeColor));
        // Worked example with trackWidth 240, min 0 and max 100. In normal mode, progress 30 ends
        // the fill at trackX + 30 * 240 / 100 = trackX + 72. In center mode, progress -50 starts
        // the fill at cx and ends it at cx - 50 * 120 / 100 = cx - 60.
        if (centerMode)
        {
            trackX = cx;
            progressEndX = trackX + progress * (trackWidth / 2) / (max - min);
        } else
        {
            progressEndX = trackX + progress * trackWidth / (max - min);
        }
        progressRect.top = cy - UIUtils.dip2px(context, progressHeight) / 2;
        progressRect.bottom = cy + UIUtils.dip2px(context, progressHeight) / 2;
        // The rectangle needs left below right, so for zero or negative progress the ends are
        // swapped and the fill runs from progressEndX to the start point.
        if(progress > 0){
            progressRect.left = trackX;
            progressRect.right = progressEndX;
        } else {
            progressRect.left = progressEndX;
            progressRect.right = trackX;
        }

        canvas.drawRect(progressRect,trackPaint);

        // defaultValue is clamped in place here, so the clamped value persists after this draw. In
        // center mode its range is -max to max.
        if (centerMode)
        {
            if (defaultValue > max)
            {
                defaultValue = max;
            }
            else if (defaultValue < -max)
            {
                defaultValue = -max;
            }

            thumbX = trackX + defaultValue * (trackWidth / 2) / (max - min);

            // The dot turns active-green once progress reaches or passes defaultValue on the same
            // side of center, e.g. default -20 with progress -35. A zero default is always green.
            if (defaultValue < 0)
            {
                if (progress <= defaultValue)
                {
                    thumbColor = R.color.sv_now_green;
                }
                else
                {
                    thumbColor = R.color.default_progress_color;
                }
            }
            else if (defaultValue > 0)
            {
                if (progress >= defaultValue)
                {
                    thumbColor = R.color.sv_now_green;
                }
                else
                {
                    thumbColor = R.color.default_progress_color;
                }
            }
            else
            {
                thumbColor = R.color.sv_now_green;
            }
        }
        else
        {
            // Normal mode clamps the default to min..max and greens the dot once progress is at or
            // beyond it.
            if (defaultValue > max)
            {
                defaultValue = max;
            }
            else if (defaultValue < min)
            {
                defaultValue = min;
            }
            if (progress >= defaultValue)
            {
                thumbColor = R.color.sv_now_green;
            }
            else
            {
                thumbColor = R.color.default_progress_color;
            }
            thumbX = trackX + defaultValue * trackWidth / (max - min);
        }

        trackPaint.setColor(ContextCompat.getColor(context,thumbColor));
        canvas.drawCircle(thumbX, cy, UIUtils.dip2px(context, thumbRadius), trackPaint);

        bitmapPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        // The bitmap is centered on the fill end and on cy; thumbWidth/2 and thumbHeight/2 use
        // integer division.
        canvas.drawBitmap(thumbBitmap,progressEndX - thumbWidth/2, cy - thumbHeight/2,bitmapPaint);
    }




    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_MOVE changes progress, and down and up are ignored. The method returns true
        // even when disabled, so the gesture is consumed here either way.
        if (enabled)
        {
            // 事件处理
            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    // The int cast truncates toward zero, e.g. 37.9 becomes 37 and -12.6 becomes
                    // -12.
                    progress = (int) xToValue(event.getX());
                    if (seekBarChangeListener != null)
                    {
                        seekBarChangeListener.onProgressChanged(this, progress, true);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Inverse of the onDraw mapping, clamped at the track ends. Center mode with width 300 (cx
     * 150), trackWidth 240 and range 0..100: x 210 gives 60 * 100 / 120 = 50; x 20 lies left of 30
     * and gives -100; x exactly 150 gives min.
     */
    private float xToValue(float x)
    {
        float value;
        float left;
        float right;
        float w = getWidth();
        int cx = (int) w / 2;
        if (centerMode)
        {
            left = cx - trackWidth / 2;
            right = cx + trackWidth / 2;

            if (x > cx)
            {
                if (x > right)
                {
                    value = max;
                }
                else
                {
                    value = (x - cx) * (max - min) / (trackWidth / 2);
                }
            }
            else if (x < cx)
            {
                if (x < left)
                {
                    value = -max;
                }
                else
                {
                    value = (x - cx) * (max - min) / (trackWidth / 2);
                }
            }
            else
                value = min;
        }
        else
        {
            left = cx - trackWidth / 2;
            right = cx + trackWidth / 2;

            // Normal mode with left 30 and trackWidth 240: x 90 gives 60 * 100 / 240 = 25, x 270
            // or more gives max, and x 30 or less gives min.
            if (x >= right)
                value = max;
            else if (x <= left)
            {
                value = min;
            }
            else
            {
                value = (x - left) * (max - min) / trackWidth;
            }
        }

        return value;
    }

    /**
     * Receives every progress value set by a drag move.
     */
    public interface OnSeekBarChangeListener
    {

        void onProgressChanged(CenterSeekBar seekBar, int progress, boolean fromUser);

    }
}
