/*
 * Callback for a change in whether a link view is shown, given as an int.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.view;

public interface OnLinkViewShowable {
  void onShowChanged(int isShow);
}
