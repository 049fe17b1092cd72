/*
 * A TextView that paints a small filled red dot near its top-right corner after the normal text
 * drawing, so the dot appears on top of the text. Every constructor routes through the
 * three-argument one, which prepares the paint once.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedTipTextView extends TextView{
    private Paint paint;
    private Context context;
    private boolean dotEnabled = true;
    public RedTipTextView(Context context) {
        this(context, null, 0);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotEnabled) {
            // The dot's centre is 20dp in from the right edge and 10dp down, with a 3dp radius.
            // Example at density 2: the offset is 40px, so a 300px-wide view gets a centre of
            // (260, 20) and a radius of 6px.
            int offset = dp(20);
            int cx = getWidth() - offset;
            int cy = offset / 2;
            canvas.drawCircle(cx, cy, dp(3), paint);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);
    }
}
