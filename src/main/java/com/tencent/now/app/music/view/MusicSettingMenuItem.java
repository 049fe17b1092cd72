package com.tencent.now.app.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the music setting menu: an icon over a label. The dialog binding sets the icon and
 * label from string and drawable ids and the label colour from a colour value.
 */
public class MusicSettingMenuItem extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public MusicSettingMenuItem(Context context) {
        this(context, null);
    }

    public MusicSettingMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        addView(iconView);
        addView(textView);
    }

    public void setIcon(int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    public void setText(int resId) {
        if (resId != 0) {
            textView.setText(resId);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
