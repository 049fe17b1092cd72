package com.qq.im.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mobileqq.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording ring around the capture button: the progress (percent of the longest video) as an
 * arc, a mark at the end of every recorded cut, the last cut shown apart before it is deleted.
 * Mode 0 idle, 1 recording (the centre dot grows with the centre scale), 2 shrunk while the panel
 * slides up (ring only).
 */
public class QIMCircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<Float> cuts = new ArrayList<Float>();
    private float progress;
    private int mode;
    private float centerScale = 1f;
    private boolean lastCutShown;

    public QIMCircleProgress(Context context) {
        super(context);
    }

    public QIMCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    /** percent: 0 to 100 */
    public void setProgress(float percent) {
        this.progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public void setCenterScaleValue(float scale) {
        this.centerScale = scale;
        invalidate();
    }

    /** Marks the end of a cut at the current progress. */
    public void markCut() {
        cuts.add(progress);
        lastCutShown = false;
        invalidate();
    }

    public void clearCuts() {
        cuts.clear();
        lastCutShown = false;
        invalidate();
    }

    /** Shows the last cut apart (the first step of deleting it). */
    public void showLastCut() {
        lastCutShown = !cuts.isEmpty();
        invalidate();
    }

    /** Whether the last cut is shown apart, so a delete takes it away. */
    public boolean getLastDurState() {
        return lastCutShown;
    }

    /** Takes the last cut away; the progress goes back to the end of the cut before (percent). */
    public float removeLastCut() {
        if (!cuts.isEmpty()) {
            cuts.remove(cuts.size() - 1);
        }
        lastCutShown = false;
        progress = cuts.isEmpty() ? 0f : cuts.get(cuts.size() - 1);
        invalidate();
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ViewUtils.dip2px(4f);
        float size = Math.min(getWidth(), getHeight());
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, paint);
        float lastStart = cuts.size() > 1 ? cuts.get(cuts.size() - 2) : 0f;
        paint.setColor(0xFF12B7F5);
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
        if (lastCutShown && !cuts.isEmpty()) {
            paint.setColor(Color.RED);
            canvas.drawArc(bounds, -90 + lastStart * 3.6f, (cuts.get(cuts.size() - 1) - lastStart) * 3.6f, false, paint);
        }
        paint.setColor(Color.WHITE);
        for (Float cut : cuts) {
            canvas.drawArc(bounds, -90 + cut * 3.6f - 1f, 2f, false, paint);
        }
        if (mode == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFF3B30);
            canvas.drawCircle(size / 2f, size / 2f, (size / 2f - stroke * 3) * centerScale, paint);
        }
    }
}
