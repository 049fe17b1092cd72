/*
 * Inflates one fixed link-mic layout into this LinearLayout and keeps four of its children in
 * protected fields for subclasses: a video area, a top and a bottom info area, and a spacer line.
 * Each constructor runs the same setup, and the onInit hook is called last.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.nowod.R;

public class BaseLinkMicContainerView extends LinearLayout {
  protected FrameLayout videoContainer;
  protected FrameLayout topContainer;//上麦人员信息的显示位置
  protected FrameLayout bottomContainer;//被邀请人员的信息显示位置
  protected View spaceLine;

  public BaseLinkMicContainerView(Context context) {
    super(context);
    initViews(context);
  }

  public BaseLinkMicContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public BaseLinkMicContainerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  /**
   * 布局初始化
   *
   * @param mContext
   */
  private void initViews(Context mContext) {
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Passing this as the root attaches the inflated children directly to this view, so the
    // findViewById calls below can find them.
    inflater.inflate(R.layout.layout_limit_linkmic_container, this);
    topContainer = findViewById(R.id.linkmic_info_top_container);
    bottomContainer = findViewById(R.id.linkmic_info_bottom_container);
    videoContainer = findViewById(R.id.linkmic_video_container);
    spaceLine = findViewById(R.id.space_line2);

    // Runs after the four fields are assigned, so overrides can use them. A field is null if the
    // layout has no view with its id.
    onInit(mContext);
  }

  /**
   * Hook for subclass setup. It does nothing here and receives the same context the constructor
   * got.
   */
  protected void onInit(Context context) {

  }

}
