/*
 * Callback fired when the user starts a share from the red-packet panel.
 */
package com.tencent.now.app.common.widget.redpacket.logic;

public interface OnShareClickListener {
  void onShareClick();
}
