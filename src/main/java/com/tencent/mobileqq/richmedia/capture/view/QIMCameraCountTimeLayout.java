/*
 * Wraps a single white TextView, created in the constructor and centred by the layout's gravity;
 * setText only forwards to it.
 */
package com.tencent.mobileqq.richmedia.capture.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The recorded-time label shown above the capture button while recording.
 */
public class QIMCameraCountTimeLayout extends LinearLayout {

    private final TextView timeText;

    public QIMCameraCountTimeLayout(Context context) {
        // Passes null attributes, so instances built in code and instances inflated from XML get
        // the same child label.
        this(context, null);
    }

    public QIMCameraCountTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        addView(timeText);
    }

    public void setText(CharSequence text) {
        timeText.setText(text);
    }
}
