/*
 * Base class for text layer handlers: it keeps a centered, anti-aliased fill-and-stroke paint and
 * the current text info. It turns touch events into a tap or into state changes on the layer, and
 * restores default color, width and text on reset.
 */
package talvarix.internal;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.tencent.now.edittools.common.UIUtils;
import com.tencent.now.edittools.doodle.item.text.TextInfo;
import com.tencent.now.edittools.doodle.item.text.TextLayer;

abstract class TextLayerHandler implements TextLayerCallback {
    protected TextLayer textLayer;
    protected TextPaint textPaint;
    protected TextInfo textInfo;

    TextLayerHandler(TextLayer textLayer) {
        this.textLayer = textLayer;
        this.textPaint = new TextPaint();
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textInfo = new TextInfo();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // The distance is measured against the y that the layer stored on the last down event.
        int touchY = (int) event.getY();
        int offy = Math.abs(touchY - this.textLayer.lastTouchY);
        // Codes 0, 1 and 2 are MotionEvent's down, up and move actions.
        switch (event.getAction()) {
            case 0:
                this.textLayer.lastTouchY = touchY;
                return;
            case 1:
                // A release within 5 px of the down point counts as a tap, e.g. down at 100 and up
                // at 103; a longer release moves the layer from state 3 to state 4.
                if (offy < 5) {
                    this.textLayer.onTap();
                    return;
                } else if (this.textLayer.state == 3) {
                    this.textLayer.setState(4);
                    return;
                } else {
                    return;
                }
            case 2:
                // Only movement over 5 px sets state 3; exactly 5 px neither drags nor counts as a
                // tap on release.
                if (offy > 5) {
                    this.textLayer.setState(3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public TextInfo getTextInfo() {
        // Returns a copy, so callers can edit it without changing the handler's own text info.
        TextInfo ret = new TextInfo();
        ret.copyFrom(this.textInfo);
        return ret;
    }

    @Override
    public Paint getPaint() {
        return this.textPaint;
    }

    @Override
    public void reset() {
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        this.textInfo.color = -1;
        // For example, at density 2 this is 300 px times 0.916, which is 274.8 and truncates to
        // 274.
        this.textInfo.maxWidth = (int) (UIUtils.dip2px(this.textLayer.getContext(), 150.0f) * 0.916f);
        this.textInfo.text = "";
        this.textPaint.setColor(this.textInfo.color);
    }
}
