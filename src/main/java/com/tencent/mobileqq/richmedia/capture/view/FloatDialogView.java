/*
 * Builds a confirm box in code: a vertical LinearLayout with 16dp padding holds a centred black
 * message over a row of two text buttons. Both buttons come from the static button helper, which
 * styles each one and wires its click to the given listener, so the left and right buttons differ
 * only in text and listener.
 */
package com.tencent.mobileqq.richmedia.capture.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.utils.ViewUtils;

/**
 * A small floating confirm box: the message over a left (cancel) and a right (confirm) button,
 * each calling its listener; backgroundColor is a colour resource.
 */
public class FloatDialogView extends LinearLayout {

    /**
     * One callback with no arguments, so a listener shared by both buttons cannot tell which one
     * was pressed.
     */
    public interface FloatDialogClickListener {
        void clickListener();
    }

    public FloatDialogView(Context context, String message, String leftText, String rightText,
                           final FloatDialogClickListener leftListener, final FloatDialogClickListener rightListener,
                           int backgroundColor) {
        super(context);
        setOrientation(VERTICAL);
        // backgroundColor goes through Resources.getColor, so it must be a colour resource id, not
        // an ARGB value.
        setBackgroundColor(context.getResources().getColor(backgroundColor));
        int padding = ViewUtils.dip2px(16f);
        setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        // Zero width with weight 1 on each gives the two buttons equal halves of the row, whatever
        // their text length.
        buttons.addView(button(context, leftText, leftListener), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(context, rightText, rightListener), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons);
    }

    private static TextView button(Context context, String text, final FloatDialogClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFF12B7F5);
        button.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(12f);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves a visible button that does nothing when clicked.
                if (listener != null) {
                    listener.clickListener();
                }
            }
        });
        return button;
    }
}
