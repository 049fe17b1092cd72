/*
 * Page proxy for private messages: initFragment has PMFragmentHelper create a PMMainFragment with
 * fixed layout arguments and then gives the fragment this proxy. onCreate2 does nothing, isLoaded
 * and isEmpty are fixed at false, and visibility uses the base no-op.
 */
package com.tencent.hy.module.MainPageContentProxy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.now.app.privatemessage.fragment.PMFragmentHelper;
import com.tencent.now.app.privatemessage.fragment.PMMainFragment;
import com.tencent.now.framework.page.IPageContentProxyListener;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.Constants;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;

/**
 * 私信ContentProxy实现类
 */

public class PrivateMessagePageContentProxy extends NativePageContentProxy {

  private PMMainFragment messageFragment;

  @Override public void onCreate2() {
  }

  @Override public boolean isLoaded() {
    return false;
  }

  @Override public boolean isEmpty() {
    return false;
  }

  @Override public Fragment getFragment() {
    return messageFragment;
  }

  @Override public void setListener(IPageContentProxyListener listener) {
    super.setListener(listener);
  }

  public void initFragment(Bundle bundle) {
    Bundle bundle1 = new Bundle();
    bundle1.putBoolean("isFocused", true);
    bundle1.putBoolean("showTitle", false);
    bundle1.putInt("padding_top", UIConfiguration.getStatusBarHeight());
    bundle1.putInt("padding_bottom", Constants.DEFAULT_TAB_HEIGHT);

    // getFragment returns null until this runs; the fragment gets its proxy right after creation,
    // before the caller receives it.
    messageFragment = PMFragmentHelper.getInstance().createMainFragment(bundle1);
    messageFragment.setPageContentProxy(this);
  }
}
