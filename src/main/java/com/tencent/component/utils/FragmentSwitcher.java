/*
 * Keeps one fragment visible in a container. showFragment hides every tracked fragment except the
 * target, then either shows the target or adds it to the container and starts tracking it. init
 * must supply the container and the FragmentManager before any switching. removeAll removes the
 * tracked fragments and resets the switcher, so init is needed again afterwards.
 */
package com.tencent.component.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentSwitcher
{
  private int containerId = 0;
  private FragmentManager fragmentManager;
  private List<Fragment> fragments = new ArrayList<>();

  public void init(int containerId, FragmentManager fragmentManager)
  {
    this.containerId = containerId;
    this.fragmentManager = fragmentManager;
  }

  /**
   * Removes every tracked fragment in one transaction, then clears the list, the manager reference
   * and the container id.
   */
  public void removeAll() {
    FragmentTransaction transaction;
    if (this.fragmentManager != null) {
      transaction = this.fragmentManager.beginTransaction();
      if (transaction != null) {
        Iterator<Fragment> iterator = this.fragments.iterator();
        while (iterator.hasNext()) {
          Fragment fragment = iterator.next();
          transaction.remove(fragment);
        }
      }
      transaction.commitAllowingStateLoss();
    }
    this.fragments.clear();
    this.fragmentManager = null;
    this.containerId = 0;
  }

  /**
   * Returns false only for a null target; without a FragmentManager it returns true and does
   * nothing. Commits allow state loss, so the change is not rejected after the state has been
   * saved.
   */
  public boolean showFragment(Fragment target) {
    boolean bool = true;
    if (target == null) {
      bool = false;
    }
    else {
      FragmentTransaction transaction;
      if (this.fragmentManager != null) {
        transaction = this.fragmentManager.beginTransaction();
        if (transaction != null) {
          Iterator<Fragment> iterator = this.fragments.iterator();
          while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (target != fragment)
              transaction.hide(fragment);
          }
          if (target.isAdded()) {
            transaction.show(target);
          }
          else {
            // The transaction goes on the back stack, so pressing back reverses it as a whole,
            // including the hides. The fragment is tracked so it can be hidden or removed later.
            transaction.add(this.containerId, target);
            transaction.addToBackStack(null);
            this.fragments.add(target);
          }
          transaction.commitAllowingStateLoss();
        }
      }
    }
    return bool;
  }
}
