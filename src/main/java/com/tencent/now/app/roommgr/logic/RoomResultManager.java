/*
 * Holds the room status code and the most recent undelivered enter-room result pair. setResult
 * replaces both bundles at once, and passing two nulls clears the cache.
 */
package com.tencent.now.app.roommgr.logic;

import android.os.Bundle;

public class RoomResultManager {

  private int roomStatus = 0;
  private Bundle result;
  private Bundle resultExtra;
  
  public void setRoomStatus(int status) {
    roomStatus = status;
  }
  
  public int getRoomStatus() {
    return roomStatus;
  }
  
  public void setResult(Bundle result, Bundle extra) {
    this.result = result;
    this.resultExtra = extra;
  }
  
  public Bundle getResult() {
    return result;
  }
  
  public Bundle getResultExtra() {
    return resultExtra;
  }
}
