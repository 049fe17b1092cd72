/*
 * Event carrying the live id of the refreshed replay room.
 */
package com.tencent.now.app.room.events;

/**
 * 回放房间刷新事件
 */

public class OfflineRoomLiveIdEvent {
  public int liveId;
  public OfflineRoomLiveIdEvent(int liveId) {
    this.liveId = liveId;
  }
}
