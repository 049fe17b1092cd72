/*
 * Pixel sizes for the link list header and rows, converted from dp with the application context
 * when the interface initializes.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.linklist;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

public interface HeaderConstant {
  int headerHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49f);
  int headerPadding = DeviceManager.dip2px(AppRuntime.getContext(), 10f);
  int itemHeight = DeviceManager.dip2px(AppRuntime.getContext(), 40f);
  int expandedHeight = DeviceManager.dip2px(AppRuntime.getContext(), 240f);
  /**
   * With 40 dp rows and 10 dp padding this comes to about 30 dp in pixels.
   */
  int collapseOffset = itemHeight - headerPadding;
}
