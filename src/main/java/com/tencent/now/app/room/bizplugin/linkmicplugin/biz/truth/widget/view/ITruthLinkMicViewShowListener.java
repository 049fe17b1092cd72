package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

/**
 * Told when the truth-or-dare link-mic view is shown and hidden.
 */
public interface ITruthLinkMicViewShowListener {
  void onShow();

  void onHide();
}
