package com.tencent.now.multiplelinkmic.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.utils.DeviceManager;

/**
 * UI helpers for link mic
 */
public class LinkMicUIUtil {

  /**
   * Shortens a name longer than 8 characters and appends "..."; returns null for an empty name
   */
  public static String truncateName(String name) {
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    // A 9-char name becomes its first 8 chars plus "...", 11 in all; a name of exactly 8 stays as
    // it is.
    if (name.length() > 8) {
      name = name.substring(0, 8) + "...";
    }
    return name;
  }

  /**
   * 100 dp converted to pixels, plus the status bar height on notched screens.
   */
  public static int getTopMarginWithNotch(Context context) {
    int marginTop = DeviceManager.dip2px(context,100);
    if (NotchUtil.hasNotch()) {
      marginTop+= AppUtils.ui.getStatusBarHeight();
    }
    return marginTop;
  }

}
