/*
 * Callbacks through which RoomCenter receives enter-room result bundles and room-exit notices.
 */
package com.tencent.now.app.roommgr.logic;

import android.os.Bundle;

public abstract interface IRoomResultListener {
  public abstract void onEnterRoomResult(Bundle result, Bundle extra);
  
  public abstract void onRoomExited();
}
