/*
 * Settings row with a CommonToggleButton on the right, reusing the SettingItemView hooks. The
 * toggle layout is inflated, onViewsBound finds and checks the toggle, and bindClickEvents reports
 * checked-state changes instead of row clicks. Each change stores the new state in itemChecked
 * before calling clickListener, which is how SettingActivity's free-flow row saves its switch. The
 * optional XML attribute at index 0 sets the initial state, defaulting to true.
 */
package com.tencent.now.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import com.tencent.now.widget.CommonToggleButton;
import com.tencent.nowod.R;

/**
 * 带toggle开关的设置项
 */
public class ToggleSettingItemView extends SettingItemView {
  /**
   * Set in onViewsBound while the superclass constructor runs; setCheck and isChecked depend on
   * it.
   */
  private CommonToggleButton toggleButton;

  public ToggleSettingItemView(Context context) {
    this(context, null);
    initAttributes(context, null);
  }

  public ToggleSettingItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initAttributes(context, attrs);
  }

  public ToggleSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public void setCheck(boolean check) {
    toggleButton.setChecked(check);
  }

  public boolean isChecked(){
    return toggleButton.isChecked();
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleSettingItemView);
      setCheck(a.getBoolean(0, true));
      a.recycle();
    }
  }

  @Override protected void inflateLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_setting_toggle_item_view, this);
  }

  @Override protected void onViewsBound() {
    toggleButton = (CommonToggleButton) findViewById(com.tencent.av.R.id.toggle);
    toggleButton.setChecked(true);
  }

  @Override protected void bindClickEvents() {
    // CompoundButton fires this on any state change, including setCheck calls; SettingActivity
    // sets the starting state before it attaches its listener, so that first call reaches no
    // listener.
    toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        itemChecked = b;
        if (clickListener != null) {
          clickListener.onItemClicked(ToggleSettingItemView.this);
        }
      }
    });
  }
}
