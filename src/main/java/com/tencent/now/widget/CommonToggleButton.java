/*
 * A switch-style CompoundButton whose whole look comes from a StateListDrawable background. A
 * checked drawable paints a filled pill in the checked color with the thumb on the right. An
 * unchecked drawable paints a thumb-colored pill with a thin gray outline and the thumb on the
 * left. Colors come from styled attributes when inflated with attributes. The inner drawables read
 * the button's fields and size, so they must stay non-static.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tencent.misc.R;
import com.tencent.misc.utils.DeviceManager;

public class CommonToggleButton extends CompoundButton {
    private int thumbColor;
    private int checkedBackground;
    private int uncheckedBackground;

    public CommonToggleButton(Context context) {
        // This constructor reads no attributes, so the three colors keep the int default 0 (fully
        // transparent).
        super(context);
        initDrawable();
    }

    public CommonToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToggleButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // The defaults apply when an attribute is missing: white thumb, green checked background
        // and gray unchecked background.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CommonToggleButton, defStyle, 0);

        thumbColor = a.getColor(R.styleable.CommonToggleButton_thumb_color,
                0xFFFFFFFF);
        checkedBackground = a.getColor(R.styleable.CommonToggleButton_check_background, 0xFF05D380);
        uncheckedBackground = a.getColor(R.styleable.CommonToggleButton_uncheck_background, 0xFFCCCCCC);
        a.recycle();

        initDrawable();
    }


    private void initDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching state set. The checked entry must come before
        // the empty set, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_checked}, new CheckDrawable(true));
        drawable.addState(new int[]{}, new CheckDrawable(false));
        setBackgroundDrawable(drawable);
        // The button is made clickable so taps toggle the checked state and switch the drawable.
        setClickable(true);
    }

    public class CheckDrawable extends Drawable {
        private boolean checked;
        /**
         * This is computed once per drawable, from the enclosing button's context.
         */
        private  int inset = DeviceManager.dip2px(getContext(), 1.5f);

        public CheckDrawable(boolean checked) {
            this.checked = checked;
        }
        @Override
        public void draw(Canvas canvas) {
            if (checked) {
                // Drawable has no getWidth, so these calls resolve to the enclosing button's size,
                // not the drawable bounds.
                final int width = getWidth();
                final int height = getHeight();
                RectF rectF = new RectF(0, 0, width, height);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(checkedBackground);
                // A corner radius of half the height makes the ends fully round.
                canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, paint);
                paint.setColor(thumbColor);
                // The thumb is drawn on the right. For example, width 100, height 50 and inset 3
                // put its center at x 72 with radius 22.
                canvas.drawCircle(getWidth() * 0.75f - inset, getHeight() * 0.5f, getHeight() * 0.5f - inset, paint);
            } else {
                RectF rectF = new RectF(0, 0, getWidth(), getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(thumbColor);
                canvas.drawRoundRect(rectF, getHeight() / 2, getHeight() / 2, paint);
                Paint stroke = new Paint();
                stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
                stroke.setAntiAlias(true);
                stroke.setColor(uncheckedBackground);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setStrokeWidth(DeviceManager.dip2px(getContext(), 1));
                // This local inset (0.5dp) shadows the 1.5dp field for the rest of the unchecked
                // branch.
                float inset = DeviceManager.dip2px(getContext(), 0.5f);
                canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), getHeight() / 2,  getHeight() / 2, stroke);
                // The left thumb is filled with the thumb color, then stroked at 0.5dp in the gray
                // so it stands out from the same-colored pill.
                canvas.drawCircle(getWidth() * 0.25f + 4 * inset, getHeight() * 0.5f, getHeight() * 0.5f - inset * 2, paint);
                stroke.setStrokeWidth(DeviceManager.dip2px(getContext(), 0.5f));
                canvas.drawCircle(getWidth() * 0.25f + 4 * inset, getHeight() * 0.5f, getHeight() * 0.5f - inset * 2, stroke);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            // 0 is PixelFormat.UNKNOWN.
            return 0;
        }
    }
}
