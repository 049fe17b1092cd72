/*
 * Base record for every homepage list item. It carries an id, a numeric type that each subclass
 * sets in its constructor, a load state and an extra int. Equality is by dataId and type. Static
 * and instance helpers cover share titles and null-safe string comparison, which subclass equals
 * methods use.
 */
package com.tencent.now.app.mainpage.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.afwrapper.R;

public class BaseHomepageData {

  public String dataId;
  public int type;
  public int loadState;
  public int extra;


  public boolean isShowable() {
    return true;
  }

  /**
   * TextUtils.equals treats two null dataIds as equal, so items without ids match whenever their
   * types match.
   */
  public boolean equals(Object other) {
    if (!(other instanceof BaseHomepageData)) {
      return false;
    }

    return TextUtils.equals(dataId, ((BaseHomepageData) other).dataId) && type == ((BaseHomepageData) other).type;
  }

  /**
   * Index 1 gives the QQFriends string resource, 2 gives WXFriends, and any other index gives "".
   */
  public static String getShareTitle(Context context, int index) {
    String title = "";
    switch (index) {
      case 1:
        title = context.getResources().getString(R.string.QQFriends);
        break;
      case 2:
        title = context.getResources().getString(R.string.WXFriends);
        break;
      default:
        break;
    }
    return title;
  }

  /**
   * Null-safe comparison: two nulls are equal, and one null against a non-null is not.
   */
  public boolean isStringEqual(String str1, String str2) {
    if (str1 == null && str2 != null) {
      return false;
    }
    if (str1 != null && str2 == null) {
      return false;
    }

    if (str1 != null && !str1.equals(str2)) {
      return false;
    }

    return true;
  }
}
