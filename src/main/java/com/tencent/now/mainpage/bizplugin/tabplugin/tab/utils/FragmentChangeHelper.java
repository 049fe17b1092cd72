/*
 * Keeps a fixed list of fragments stacked in one container and shows at most one of them at a
 * time. The constructor adds every fragment hidden and then shows the first one. switchTo later
 * changes each fragment's visibility in its own transaction and records the chosen index, which
 * getCurrentIndex reports. Commits allow state loss, so they do not fail after state has been
 * saved, and a commit that still throws is logged and skipped.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.component.core.log.LogUtil;

import java.util.ArrayList;

/**
 *
 * fragment switch utility class
 */
public class FragmentChangeHelper {

  private FragmentManager fragmentManager;
  private int containerId;
  private ArrayList<Fragment> fragments;
  private int currentIndex;

  public FragmentChangeHelper(FragmentManager fm, int containerId,
      ArrayList<Fragment> list) {
    this.fragmentManager = fm;
    this.containerId = containerId;
    this.fragments = list;
    initFragments();
  }

  private void initFragments() {
    for (Fragment f : fragments) {
      try {
        // Each fragment is added and hidden in its own transaction, so one failing commit is
        // logged and the remaining fragments are still added.
        fragmentManager.beginTransaction().add(containerId, f).hide(f).commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        LogUtil.logException(e);
      }
    }
    switchTo(0);
  }

  /**
   * A position outside the list hides every fragment, and currentIndex still records that
   * position.
   */
  public void switchTo(int position) {
    for (int i = 0; i < fragments.size(); i++) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Fragment f = fragments.get(i);
      if (i == position) {
        transaction.show(f);
      } else {
        transaction.hide(f);
      }
      try {
        transaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        LogUtil.logException(e);
      }
    }
    currentIndex = position;
  }

  public int getCurrentIndex() {
    return currentIndex;
  }
}
