/*
 * Callback the view model fires once its close animation ends.
 */
package com.tencent.now.app.common.widget.redpacket.logic;

public interface OnCloseListener {
  void onClose();
}
