package com.tencent.now.od.ui.game.meleegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the melee game count-down widget of the maker's dating UI library (not served anywhere):
 * the seconds left and the add-time ("续时") control beside them, hidden until shown.
 */
public class MeleeCountDownView extends LinearLayout {
    private final TextView timeView;
    private final TextView addTimeView;

    public MeleeCountDownView(Context context) {
        this(context, null);
    }

    public MeleeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        addTimeView = new TextView(context);
        addTimeView.setText("续时");
        addTimeView.setVisibility(View.GONE);
        addView(timeView);
        addView(addTimeView);
    }

    public void setSecond(int second) {
        timeView.setText(String.valueOf(second));
    }

    public View getAddTimeView() {
        return addTimeView;
    }
}
