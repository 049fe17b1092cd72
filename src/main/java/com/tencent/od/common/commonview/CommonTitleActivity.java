/*
 * Maps common title bar setters onto those of PhotoCustomTitleActivity and sends the left button
 * to onBackClick, which finishes the page unless a subclass overrides it.
 */
package com.tencent.od.common.commonview;

import android.view.View;

import com.tencent.misc.R;
import com.tencent.od.app.profilecard.PhotoCustomTitleActivity;

/**
 * 带通用标题栏的页面，标题栏来自 PhotoCustomTitleActivity
 */
public class CommonTitleActivity extends PhotoCustomTitleActivity {

  public void setTitleLayoutVisibility(int visibility) {
    // Calls made while titleBar is still null are ignored, not deferred.
    if (titleBar != null) {
      titleBar.setVisibility(visibility);
    }
  }

  public void setTitleVisibility(int visibility) {
    View titleView = findViewById(R.id.title_view);
    if (titleView != null) {
      titleView.setVisibility(visibility);
    }
  }

  /** 标题栏没有副标题 */
  public void setSubTitleVisibility(int visibility) {
  }

  public void setTitleColor(int color) {
    setTitleTextColor(color);
  }

  public void setLeftButtonText(int resid) {
    setLeftButtonText(getString(resid));
  }

  @Override
  protected void onLeftClick() {
    onBackClick();
  }

  public void onBackClick() {
    finish();
  }
}
