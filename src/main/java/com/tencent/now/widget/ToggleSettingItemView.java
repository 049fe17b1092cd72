/*
 * A setting row whose control is a CommonToggleButton found in its inflated layout. The row starts
 * checked. The itemChecked attribute, which also defaults to true, can set the initial state. Each
 * state change is copied into the inherited checked field and reported to the inherited
 * clickListener if one is set. setCheck and isChecked pass straight through to the toggle button.
 */
package com.tencent.now.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import com.tencent.misc.R;

/**
 * Toggle类型
 */
public class ToggleSettingItemView extends SettingItemView {
    private CommonToggleButton toggleButton;

    public ToggleSettingItemView(Context context) {
        this(context, null);
        init(context, null);
    }

    public ToggleSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public ToggleSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setCheck(boolean checked) {
        toggleButton.setChecked(checked);
    }

    public boolean isChecked() {
        return toggleButton.isChecked();
    }

    /**
     * 初始化属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Without attributes the button keeps the checked state set in onViewsReady.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToggleSettingItemView);
        // This calls the toggle button, so it relies on onViewsReady having already looked up the
        // button.
        setCheck(ta.getBoolean(R.styleable.ToggleSettingItemView_itemChecked, true));
        ta.recycle();
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_toggle_item_view_misc, this);
    }

    @Override
    protected void onViewsReady() {
        this.toggleButton = (CommonToggleButton)findViewById(R.id.toggle);
        // The default state is checked, matching the attribute default.
        toggleButton.setChecked(true);
    }

    @Override
    protected void setupListener() {
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // CompoundButton calls this on any state change, including setCheck calls that
                // change the state, not only on user taps.
                ToggleSettingItemView.this.checked = isChecked;
                if(clickListener != null) {
                    clickListener.onItemClicked(ToggleSettingItemView.this);
                }
            }
        });
    }
}
