/*
 * Event for this room's operator bar that adds nothing to the base operator event and passes its
 * code straight up.
 */
package com.tencent.extroom.ksong.room.bizplugin.kroomoperatorplugin;

import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;

public class KOperaterEvent extends OperatorEvent {
  public KOperaterEvent(int what) {
    super(what);
  }
}
