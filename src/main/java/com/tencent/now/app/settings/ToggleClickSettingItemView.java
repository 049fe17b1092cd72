/*
 * Settings row whose right side is a CommonToggleButton, built by overriding the SettingItemView
 * hooks. inflateLayout supplies the toggle layout, onViewsBound finds the toggle and checks it,
 * and bindClickEvents reports clicks on the toggle instead of the row. On each toggle click,
 * itemChecked takes the toggle's selected state before clickListener is called; the optional XML
 * attribute read in initAttributes sets the starting checked state, defaulting to true.
 */
package com.tencent.now.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.now.widget.CommonToggleButton;
import com.tencent.nowod.R;

/**
 * toggleBtn类型设置
 */
public class ToggleClickSettingItemView extends SettingItemView {
  /**
   * Set by onViewsBound while the superclass constructor runs; because it has no initializer, it
   * keeps that value afterwards.
   */
  private CommonToggleButton toggleButton;

  public ToggleClickSettingItemView(Context context) {
    this(context, null);
    initAttributes(context, null);
  }

  public ToggleClickSettingItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initAttributes(context, attrs);
  }

  public ToggleClickSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public void setCheck(boolean check) {
    toggleButton.setChecked(check);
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
    toggleButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Reads isSelected(), not isChecked(), so itemChecked reflects the button's selected state
        // at the moment of the click.
        itemChecked = toggleButton.isSelected();
        if (clickListener != null)
            clickListener.onItemClicked(ToggleClickSettingItemView.this);
      }
    });
  }
}
