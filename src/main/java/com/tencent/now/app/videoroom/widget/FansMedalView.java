/*
 * Medal badge: it inflates a layout holding a two-colour BackgroundView, a level label and a
 * group-name label, and exposes setters that fill them.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.room.R;

public class FansMedalView extends LinearLayout {

    private BackgroundView backgroundView;
    private TextView levelView;
    private TextView groupNameView;

    public FansMedalView(Context context) {
        this(context, null);
    }

    public FansMedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout, so the findViewById calls below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.common_medal_view, this);

        backgroundView = (BackgroundView) findViewById(R.id.cmv_background_bgv);
        levelView = (TextView) findViewById(R.id.cmv_level_tv);
        groupNameView = (TextView) findViewById(R.id.cmv_group_name_tv);
    }

    /**
     * The level is turned into a string because TextView.setText(int) would treat it as a resource
     * id.
     */
    public void setLevelAndName(String groupName, int level) {
        groupNameView.setText(groupName);
        levelView.setText(String.valueOf(level));
    }

    /**
     * This overloads rather than overrides View.setBackgroundColor(int); both strings go straight
     * to BackgroundView.setColor.
     */
    public void setBackgroundColor(String color1, String color2) {
        backgroundView.setColor(color1, color2);
    }
}
