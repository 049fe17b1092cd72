package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.linklist;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

/**
 * What the anchor's truth-or-dare link list dialog asks of its owner view.
 */
public interface ITruthLinkMicAnchor {
  void onCancelLinkClick();

  void onRemoveUser(LinkUserInfo linkUserInfo, Runnable runnable);

  void onDialogDismiss();

  void onLinkUserJoin(long uid);
}
