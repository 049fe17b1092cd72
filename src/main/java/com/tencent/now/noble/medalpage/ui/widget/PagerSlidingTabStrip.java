package com.tencent.now.noble.medalpage.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.now.app.common.widget.NewPagerSlidingTabStrip;

/**
 * The medal and car pages' tab strip; refreshTabs rebuilds the tabs after the pager's pages were
 * swapped.
 */
public class PagerSlidingTabStrip extends NewPagerSlidingTabStrip {

  public PagerSlidingTabStrip(Context context) {
    super(context);
  }

  public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void refreshTabs() {
    notifyDataSetChanged();
  }
}
