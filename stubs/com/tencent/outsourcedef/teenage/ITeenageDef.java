// Stand-in for the maker's outsource definitions: the teenage mode service the app publishes.
package com.tencent.outsourcedef.teenage;

import android.support.v4.app.FragmentActivity;

import com.torbenex.Outsourceable;
import com.torbenex.Tuple;

public interface ITeenageDef extends Outsourceable {
  void checkLastShow();

  void queryTeenagerModel();

  void postUnlockCmd(Tuple<Integer> type, Tuple<String> pwd, Tuple<Integer> modeHolder);

  void reportTime(Tuple<Integer> gap);

  void updateTeenageModel(Tuple<Boolean> isMainHolder);

  void openDialogInH5(Tuple<String> state, Tuple<FragmentActivity> holder);

  void openTeenagePage();
}
