/*
 * Wires a button to open the room gift panel by posting an operator event on the event center.
 */
package com.tencent.now.od.ui.common.controller.gift;

import android.content.Context;
import android.view.View;

import com.tencent.component.core.event.EventCenter;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;

/**
 * 操作栏的礼物按钮：点一下打开房间的礼物面板（操作事件 4，和房间的礼物按钮一样）。
 */
public class GiftController {

  private View giftButton;
  private long receiverUid;

  /** receiverUid 为 0 时由礼物面板自己选收礼人 */
  public void bind(Context context, View giftButton, long receiverUid) {
    // Releases any earlier button first, so rebinding does not leave a listener on the old view.
    release();
    this.giftButton = giftButton;
    this.receiverUid = receiverUid;
    if (giftButton != null) {
      giftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventCenter.post(new OperatorEvent(4));
        }
      });
    }
  }

  /**
   * Calling it twice has no further effect, because the button is nulled after its listener is
   * cleared.
   */
  public void release() {
    if (giftButton != null) {
      giftButton.setOnClickListener(null);
      giftButton = null;
    }
  }
}
