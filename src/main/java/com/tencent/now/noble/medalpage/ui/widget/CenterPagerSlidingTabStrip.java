package com.tencent.now.noble.medalpage.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;

/**
 * The noble centre's level tabs: the sliding tab strip with its tabs centred when they do not
 * fill the width.
 */
public class CenterPagerSlidingTabStrip extends NewPagerSlidingTabStrip {

  public CenterPagerSlidingTabStrip(Context context) {
    this(context, null);
  }

  public CenterPagerSlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFillViewport(true);
    tabsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
  }
}
