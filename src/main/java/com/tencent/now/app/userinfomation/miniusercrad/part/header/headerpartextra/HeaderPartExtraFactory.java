/*
 * Chooses the header extra implementation: type 3 yields AltHeaderPartExtra, and any other value,
 * zero or negative included, yields NormalHeaderPartExtra.
 */
package com.tencent.now.app.userinfomation.miniusercrad.part.header.headerpartextra;

import android.view.View;

import talvarix.internal.AltHeaderPartExtra;

public class HeaderPartExtraFactory
{
  public static AbstractHeaderPartExtra create(int type, View rootView, long userId)
  {
    if (type != 3) {
      return new NormalHeaderPartExtra(rootView, userId);
    }
    return new AltHeaderPartExtra(rootView, userId);
  }
}
