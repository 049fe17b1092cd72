/*
 * Default colours for tag views, parsed once from hex strings when the class loads; the
 * constructor throws, so the class only holds these constants.
 */
package com.tencent.now.widget.tagview;

import android.graphics.Color;

public class Constants {

  /**
   * 默认背景色—绿色
   */
  public final static int greenColor = Color.parseColor("#AED374");

  /**
   * 默认边框颜色—半透灰
   */
  public final static int translucentGrayColor = Color.parseColor("#88363636");

  /**
   * 文字默认颜色—白色
   */
  public final static int textColor = Color.parseColor("#ffffff");

  /**
   * 默认颜色—白色
   */
  public final static int strokeColor = Color.parseColor("#ffffff");

  /**
   * TAG内的删除/图标默认颜色—白色
   */
  public final static int iconColor = Color.parseColor("#ffffff");

  /**
   * Private and throwing, so not even reflection can create an instance.
   */
  private Constants() throws InstantiationException {
    throw new InstantiationException("This class is not for instantiation");
  }
}
