package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist;

/**
 * What the audience's truth-or-dare link list dialog asks of its owner view.
 */
public interface ITruthLinkMicAudience {
  void onCancelLinkMic();

  void onStartLinkMic();

  void onDismiss();

  void onUserClick(long uid);
}
