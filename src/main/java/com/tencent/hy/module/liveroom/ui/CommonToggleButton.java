/*
 * Draws a switch-style compound button entirely in code. Its background StateListDrawable shows a
 * pill-shaped track with a round thumb, on the right when checked and on the left otherwise. The
 * inner CheckDrawable reads the three colors and the button's current size on each draw.
 */
package com.tencent.hy.module.liveroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

public class CommonToggleButton extends CompoundButton {

    private int thumbColor;
    private int checkBackground;
    private int uncheckBackground;

    public CommonToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes fall back to the defStyle style, each color has a default when unset, and the
        // array is recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonToggleButton,defStyle,0);
        thumbColor = a.getColor(R.styleable.CommonToggleButton_thumb_color,Color.WHITE);
        checkBackground = a.getColor(R.styleable.CommonToggleButton_check_background,0xFF05D380);
        uncheckBackground = a.getColor(R.styleable.CommonToggleButton_uncheck_background,0xFFCCCCCC);
        a.recycle();

        initBackground();
    }

    /**
     * Built without attributes, the three color fields stay 0, which is fully transparent.
     */
    public CommonToggleButton(Context context) {
        super(context);

        initBackground();
    }

    public CommonToggleButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initBackground() {
        StateListDrawable states = new StateListDrawable();

        // StateListDrawable uses the first matching state set, so the checked entry must come
        // before the empty set, which matches every state.
        states.addState(new int[]{android.R.attr.state_checked},
                new CheckDrawable(true));
        states.addState(new int[]{},
                new CheckDrawable(false));
        setBackgroundDrawable(states);
    }

    public class CheckDrawable extends Drawable {

        private boolean checked;
        /**
         * Gap between the thumb and the track edge in the checked drawing: 1.5 dp converted to
         * pixels.
         */
        private int inset = DeviceManager.dip2px(getContext(),1.5f);

        public CheckDrawable(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void draw(Canvas canvas) {
            if(checked) {
                // Sizes come from the enclosing button, not from this drawable's bounds, and a
                // radius of half the height rounds the ends.
                RectF rect = new RectF(0,0,getWidth(),getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(checkBackground);
                canvas.drawRoundRect(rect,getHeight() / 2,getHeight() / 2,paint);
                paint.setColor(thumbColor);
                // For a 60x30 button with a 3 px inset, the thumb center is at (42, 15) and its
                // radius is 12.
                canvas.drawCircle(getWidth() * 0.75f - inset,getHeight() * 0.5f,getHeight() * 0.5f - inset,paint);
            } else {
                RectF rect = new RectF(0,0,getWidth(),getHeight());
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(thumbColor);
                canvas.drawRoundRect(rect,getHeight() / 2,getHeight() / 2,paint);

                paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setAntiAlias(true);
                paint.setColor(uncheckBackground);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DeviceManager.dip2px(getContext(),1));
                // This local inset of 0.5 dp shadows the field for the rest of the branch, so the
                // 1 dp outline stays inside the bounds.
                float inset = DeviceManager.dip2px(getContext(),0.5f);
                rect = new RectF(inset,inset,getWidth() - inset, getHeight() - inset);
                canvas.drawRoundRect(rect,getHeight() / 2,getHeight() / 2,paint);

                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(thumbColor);
                // The thumb is centered at a quarter of the width plus 4 × inset; with width 60,
                // height 30 and a 1 px inset, that is (19, 15) with radius 13.
                canvas.drawCircle(getWidth() * 0.25f + 4 * inset,getHeight() * 0.5f,getHeight() * 0.5f - inset * 2,paint);

                paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setAntiAlias(true);
                paint.setColor(uncheckBackground);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DeviceManager.dip2px(getContext(),0.5f));
                canvas.drawCircle(getWidth() * 0.25f + 4 * inset,getHeight() * 0.5f,getHeight() * 0.5f - inset * 2,paint);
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
            // Returns 0, which is PixelFormat.UNKNOWN; the alpha and color filter calls above are
            // ignored.
            return 0;
        }
    }
}
