/*
 * Page proxy for the recommend tab: builds a LiteHomePager as tab position 1 with a page id and
 * login-error display enabled, and registers itself for scroll callbacks. onCreate2 and setVisible
 * pass through to the pager once it exists; before initFragment they do nothing and getFragment
 * returns null.
 */
package com.tencent.hy.module.MainPageContentProxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;

/**
 * 推荐页面ContentProxy实现类
 */

public class RecommendPageContentProxy extends NativePageContentProxy {

  private LiteHomePager homePager;

  @Override public void onCreate2() {
    if (homePager != null) {
      homePager.loadData();
    }
  }

  @Override public boolean isLoaded() {
    return false;
  }

  @Override public boolean isEmpty() {
    return false;
  }

  @Override public Fragment getFragment() {
    return homePager;
  }

  @Override public void setListener(IPageContentProxyListener listener) {
    super.setListener(listener);
  }

  @Override public void setVisible(boolean visible) {
    if (homePager != null) {
      homePager.setVisibleHint(visible);
    }
  }

  public void initFragment(Bundle bundle) {
    Bundle bundle1 = new Bundle();
    bundle1.putString("desc", "recommend");
    bundle1.putBoolean("has_find_view", false);
    bundle1.putBoolean("can_show_login_error", true);
    bundle1.putInt("tab_position", 1);
    // Top padding adds the compact tab height to the status bar height, where the follow tab uses
    // the status bar height alone.
    bundle1.putInt("padding_top",
        Constants.COMPACT_TAB_HEIGHT + UIConfiguration.getStatusBarHeight());
    bundle1.putInt("padding_bottom", Constants.DEFAULT_TAB_HEIGHT);
    // With a null bundle, pageId keeps its current value (-1 on first use); a bundle without
    // page_id resets it to -1.
    if (bundle != null) {
      pageId = bundle.getInt("page_id", -1);
    }
    bundle1.putInt("page_id", pageId);
    homePager = new LiteHomePager();
    homePager.setArguments(bundle1);
    homePager.setScrollDirection(this);
  }
}
