/*
 * Supplies StartLiveSelectDialogV4 through OutsourceMgr. register and unregister add or remove one
 * shared instance under IStartLiveSelectProvider, and each getDialog call stores a fresh dialog in
 * the caller's Tuple.
 */
package com.tencent.now.app.mainpage.widget;

import android.support.v4.app.DialogFragment;

import com.torbenex.OutsourceMgr;
import com.torbenex.Tuple;
import com.tencent.outsourcedef.mainpage.IStartLiveSelectProvider;

public class StartLiveSelectDialogProvider implements IStartLiveSelectProvider {
  private static StartLiveSelectDialogProvider instance = new StartLiveSelectDialogProvider();

  public static void register() {
    OutsourceMgr.register(IStartLiveSelectProvider.class, instance);
  }

  public static void unregister() {
    OutsourceMgr.unregister(IStartLiveSelectProvider.class, instance);
  }

  @Override
  public void getDialog(Tuple<DialogFragment> dialog) {
    dialog.value = new StartLiveSelectDialogV4();
  }
}
