/*
 * Shows a lucky-draw icon according to config fetched by InputBarLuckyDrawDataMode and opens the
 * draw page from it. init starts the fetch and bindIcon attaches the view, and both end in
 * updateIcon, so whichever runs last sets the visibility.
 */
package com.tencent.now.od.ui.common.controller;

import android.app.Activity;
import android.view.View;

import com.tencent.now.od.logic.app.room.InputBarLuckyDrawDataMode;
import com.tencent.now.od.ui.common.fragment.LuckyDrawFragment;

/**
 * 操作栏的抽奖图标：按后台配置（有抽奖活动时）显示，点一下打开抽奖页。
 */
public class InputBarLuckyDrawIconController {

  private final InputBarLuckyDrawDataMode dataMode = new InputBarLuckyDrawDataMode();
  private View icon;

  public void init() {
    dataMode.fetchConfig(new InputBarLuckyDrawDataMode.UpdateStateCallback() {
      @Override
      public void onFailure() {
      }

      @Override
      public void onSuccess() {
        updateIcon();
      }
    });
  }

  public void bindIcon(View icon) {
    this.icon = icon;
    if (icon != null) {
      icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens only from an Activity context, and only once a jump URL is known.
          if (v.getContext() instanceof Activity && dataMode.getJumpUrl() != null) {
            LuckyDrawFragment.showLuckyDraw(((Activity) v.getContext()).getFragmentManager(), dataMode.getJumpUrl());
          }
        }
      });
    }
    updateIcon();
  }

  private void updateIcon() {
    if (icon != null) {
      icon.setVisibility(dataMode.isShowIcon() ? View.VISIBLE : View.GONE);
    }
  }
}
