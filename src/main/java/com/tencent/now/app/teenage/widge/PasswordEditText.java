/*
 * Provides a numeric EditText that hides the cursor and, instead of the typed text, draws a row of
 * digitCount circles. Each slot gets an outline, and each entered character gets a filled circle
 * over its outline. The defaults are 4 slots, white, a 6 dp radius, 24 dp gaps and a 1 dp stroke.
 * Layout attributes can override only the count, radius and color.
 */
package com.tencent.now.app.teenage.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.tencent.nowod.R;

@SuppressLint("AppCompatCustomView")
public class PasswordEditText extends EditText {
    private Paint paint;

    private int digitCount = 4;
    private int radius;
    private int lineWidth;
    private int color;
    private int cellWidth;
    private int spacing;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineWidth = dpToPx(1);
        color = Color.parseColor("#ffffff");
        spacing = dpToPx(24);
        radius = dpToPx(6);

        initPaint();
        readAttributes(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);

        requestFocus();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        // Attributes are read by index 0, 1 and 2 in the styleable's order, and the radius is
        // truncated to whole pixels.
        digitCount = array.getInt(0, digitCount);
        radius = (int) array.getDimension(1, radius);
        color = array.getColor(2, color);
        array.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    private int dpToPx(int dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
            getResources().getDisplayMetrics());
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Splits the width left after the gaps evenly. For example, a 300 px width, four slots and
        // 72 px spacing give (300 - 216) / 4 = 21 px per cell. super.onDraw is not called, so the
        // text itself never appears.
        cellWidth = (getWidth() - (spacing * (digitCount - 1))) / digitCount;
        drawOutlineDots(canvas);
        drawFilledDots(canvas);
    }

    private void drawFilledDots(Canvas canvas) {
        // Characters beyond digitCount add no more dots.
        int length = getText().length();
        if (length > digitCount) {
            length = digitCount;
        }

        // Filled dots use the same centers and radius as the outlines and are drawn after them.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < length; i++) {
            int correct = 0;
            if (i == 0) {
                correct = lineWidth;
            }
            if (i == digitCount - 1) {
                correct = -lineWidth;
            }

            float cx = (cellWidth * i) + (spacing * i) + (cellWidth / 2) + correct;
            float cy = getHeight() >> 1;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    private void drawOutlineDots(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        for (int i = 0; i < digitCount; i++) {
            // Shifts the first dot right and the last dot left by the stroke width. With a single
            // slot, the last-slot rule wins.
            int correct = 0;
            if (i == 0) {
                correct = lineWidth;
            }
            if (i == digitCount - 1) {
                correct = -lineWidth;
            }

            // The center is the cell start plus half a cell in integer math. With the numbers
            // above and a 3 px stroke, slot 0 centers at 0 + 10 + 3 = 13 and slot 3 at 63 + 216 +
            // 10 - 3 = 286.
            float cx = (cellWidth * i) + (spacing * i) + (cellWidth / 2) + correct;
            float cy = getHeight() >> 1;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

}
