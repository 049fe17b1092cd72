/*
 * Holds a view to drag, a ScrollTrigger, and a drag threshold computed once from the context for
 * 60 dp. The offset and distance fields start at zero.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

import android.content.Context;
import android.view.View;

import com.tencent.misc.utils.DeviceManager;

public class ViewDragProxy {

  private View dragView;
  private ScrollTrigger scrollTrigger;
  private int scrollOffset = 0; //是否可拖动像素值
  private float dragDistance = 0; //拖动像素值
  private final int dragThreshold; // 触发拖动的阈值


  public interface ScrollTrigger {
  }

  public ViewDragProxy(View dragView, Context context, ScrollTrigger trigger) {
    this.dragView = dragView;
    dragThreshold = DeviceManager.dip2px(context, 60f);
    this.scrollTrigger = trigger;

  }



}
