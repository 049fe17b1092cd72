// Stand-in for the maker's outsource definitions: the provider of the start-live select dialog.
package com.tencent.outsourcedef.mainpage;

import android.support.v4.app.DialogFragment;

import com.torbenex.Outsourceable;
import com.torbenex.Tuple;

public interface IStartLiveSelectProvider extends Outsourceable {
  void getDialog(Tuple<DialogFragment> dialog);
}
