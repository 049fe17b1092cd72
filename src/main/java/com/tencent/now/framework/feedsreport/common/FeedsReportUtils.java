/*
 * Helpers that find the enclosing list or tagged item of a view, read the ItemDataBean tag written
 * by FeedsReport.createItemData, and match strings.
 */
package com.tencent.now.framework.feedsreport.common;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.feedsreport.data.ItemDataBean;

/**
 * 基本工具类
 *
 *
 */
public class FeedsReportUtils {
  /**
   * 输出错误日志.
   */
  public static void logError(String errorMsg ) {
    LogUtil.e("FeedsReport", errorMsg);
  }



  /**
   * 获取一个控件对应的外面的List控件，不论多少层级都有效
   */
  public static ViewGroup getListParent(View view) {
    ViewParent parent;
    View target = view;
    // Walks up the parents until it finds a ListView or RecyclerView. A parent that is not a View
    // (null when detached) is logged and ends the walk, and the final check then returns null. A
    // null start view fails at getParent.
    while (!isListView(target)) {
      parent = target.getParent();
      if (parent instanceof View) {
        target = (View) parent;

      } else {
        logError("getListParent is null!");
        break;
      }
    }
    return isListView(target) ? (ViewGroup)target : null;
  }

  /**
   * 通过一个内部控件获取它所属item 的控件 包括控件本身
   */
  public static View getItemParent(View view) {
    View target = view;
    // Unlike getListParent, a null view is allowed and gives null. A view that already carries an
    // ItemDataBean is returned as it is, so for nested items the innermost tagged one wins.
    while (target != null && !FeedsReportUtils.isItemView(target)) {
      ViewParent parent = target.getParent();
      if (parent instanceof View) {
        target = (View) parent;
      } else {
        logError("getItemParent didnt get parent");
        break;
      }
    }

    return target != null && isItemView(target)  ? target : null;
  }

  /**
   * 获取一个控件上的ItemDataBean
   */
  @Nullable
  public static ItemDataBean getItemData(@Nullable  final View view) {
    if (view == null) {return null;}
    Object itemTag = view.getTag(-121295);
    // Any other tag object, such as an ItemNoNeedCheck marker, gives null.
    if (itemTag instanceof ItemDataBean) {
      return (ItemDataBean) itemTag;
    } else {
      return null;
    }
  }

  @Nullable
  public static ItemDataBean getParentItemData(@Nullable View view) {
    View target = getItemParent(view);

    return getItemData(target);
  }



  public static boolean isListView(View view) {
    return view instanceof ListView || view instanceof RecyclerView;
  }

  public static boolean isItemView(View view) {
    return view.getTag(-121295) instanceof ItemDataBean;

  }

  public static boolean containsString(String src, String[] array) {
    // An empty or null src never matches, even when the array holds an empty string.
    if (TextUtils.isEmpty(src) || array == null) {return false;}
      for (String s: array) {
        if (TextUtils.equals(src, s)) {
          return true;
        }
      }

    return false;
  }
}
