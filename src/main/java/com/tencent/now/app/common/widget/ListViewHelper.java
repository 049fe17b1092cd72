package com.tencent.now.app.common.widget;

import android.view.View;
import android.widget.ListView;

public class ListViewHelper {
  /**
   * Walks up to the ancestor whose parent is a ListView or that has no parent View, and returns its
   * tag.
   */
  public static Object findTag(View view) {
    if (view == null) {
      return null;
    }

    if (!(view.getParent() instanceof View) || view.getParent() instanceof ListView) {
      return view.getTag();
    }

    return findTag((View) view.getParent());
  }
}
