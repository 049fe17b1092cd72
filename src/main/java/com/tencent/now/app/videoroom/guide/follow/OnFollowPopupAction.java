/*
 * Anchor-view callbacks, fired when the follow guide shows and when it auto-dismisses.
 */
package com.tencent.now.app.videoroom.guide.follow;

public interface OnFollowPopupAction {
  void onPopupShow();
  void onPopupDismiss();
}
