/*
 * Page proxy for the follow tab: initFragment builds a LiteHomePager from fixed arguments and
 * registers this proxy as its scroll listener, and the other methods pass loading and visibility
 * on to that pager. initFragment must run first, because onCreate2 and setVisible skip a null
 * pager and getFragment returns null until then.
 */
package com.tencent.hy.module.MainPageContentProxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.now.app.mainpage.widget.homepage.LiteHomePager;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;

public class FollowPageContentProxy extends NativePageContentProxy {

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

  @Override public void setVisible(boolean visible) {
    if (homePager != null) {
      homePager.setVisibleHint(visible);
    }
  }

  public void initFragment(Bundle bundle) {
    // Arguments are built only from fixed values and current UI dimensions; top padding is the
    // status bar height alone.
    Bundle bundle1 = new Bundle();
    bundle1.putString("desc", "follow");
    bundle1.putBoolean("has_find_view", false);
    bundle1.putInt("tab_position", 0);
    bundle1.putInt("padding_top", UIConfiguration.getStatusBarHeight());
    bundle1.putInt("padding_bottom", Constants.DEFAULT_TAB_HEIGHT);
    homePager = new LiteHomePager();
    homePager.setArguments(bundle1);
    homePager.setScrollDirection(this);
  }
}
