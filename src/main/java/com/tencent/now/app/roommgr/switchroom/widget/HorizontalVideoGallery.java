/*
 * Lays the three gallery panes side by side and starts scrolled by one pane width, so the middle
 * video pane is the one that shows.
 */
package com.tencent.now.app.roommgr.switchroom.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalVideoGallery extends AbstractVideoGallery {

  public HorizontalVideoGallery(Context context) {
    super(context);
  }

  public HorizontalVideoGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HorizontalVideoGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * setup view
   */
  @Override
  public void setupViews(int viewWidth, int viewHeight) {
    super.setupViews(viewWidth, viewHeight);
    setOrientation(HORIZONTAL);
    setScrollX(this.viewWidth);
  }
}
