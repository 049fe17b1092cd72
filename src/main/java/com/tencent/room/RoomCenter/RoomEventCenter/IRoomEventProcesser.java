package com.tencent.room.RoomCenter.RoomEventCenter;

/**
 * 房间事件处理, 用于监听房间某种事件, 房间内部消息监听接口
 */
public interface IRoomEventProcesser {

  /**
   * 事件处理, 当有事件触发, 会分发到这个方法
   * @param event 房间事件
   */
  void processEvent(BaseRoomEvent event);
}
