/*
 * Page proxy wrapping a ShortVideoFragment whose only argument is the page id. Loaded state comes
 * from the fragment's data, emptiness is always reported, and visibility changes are logged and
 * forwarded.
 */
package com.tencent.hy.module.MainPageContentProxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mainpageshortvideo.shortvideo.ShortVideoFragment;

/**
 * 小视频播放页面ContentProxy实现类
 */

public class ShortVideoPageContentProxy extends NativePageContentProxy {

  private ShortVideoFragment videoFragment;

  private final String tag = "ShortVideoPageContentProxy";

  @Override public void onCreate2() {

  }

  @Override public boolean isLoaded() {
    // False until initFragment has created the fragment.
    return videoFragment != null ? videoFragment.hasPageData() : false;
  }

  @Override public boolean isEmpty() {
    // Always true, whereas the other proxies always report false.
    return true;
  }

  @Override public Fragment getFragment() {
    return videoFragment;
  }

  @Override public void setVisible(boolean visible) {
    LogUtil.i(tag, "onShow is: " + visible);
    if (videoFragment != null) {
      videoFragment.onShowChanged(visible);
    }
  }

  public void initFragment(Bundle bundle) {
    Bundle bundle1 = new Bundle();
    videoFragment = new ShortVideoFragment();
    // Same rule as the recommend proxy: a null bundle keeps the current pageId, and a bundle
    // lacking the key sets -1.
    if (bundle != null) {
      pageId = bundle.getInt("page_id", -1);
    }
    bundle1.putInt("page_id", pageId);
    videoFragment.setArguments(bundle1);
  }
}
