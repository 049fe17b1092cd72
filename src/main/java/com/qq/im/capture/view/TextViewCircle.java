/*
 * Shows a speed label that, while selected, has a white disc behind it and black text, and
 * otherwise plain white text.
 */
package com.qq.im.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One choice of the capture speed row: its label, with a filled circle behind it while selected.
 */
public class TextViewCircle extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectedState;

    public TextViewCircle(Context context, String label, int id) {
        super(context);
        setId(id);
        setText(label);
        setGravity(Gravity.CENTER);
        circlePaint.setColor(Color.WHITE);
        // Starts unselected so the text colour is set before any selection happens.
        setSelectedState(false);
    }

    public void setOnClickListenerTV(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setSelectedState(boolean selected) {
        selectedState = selected;
        setTextColor(selected ? Color.BLACK : Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedState) {
            // The radius is half the shorter side, so the circle fits the view; for example,
            // 120×80 gives a radius of 40 centred at (60, 40).
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        }
        // Drawn after the circle so the text sits on top of it.
        super.onDraw(canvas);
    }
}
