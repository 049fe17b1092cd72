package com.tencent.room.RoomCenter.RoomEventCenter;

/**
 * 房间事件中心消息, 所有房间event继承自这个类
 */
public class BaseRoomEvent {

  /**
   * Defaults to 0, because no subclass constructor sets it. Senders call setType when needed.
   */
  public int type;

  /**
   * 设置某个消息的消息类型
   * @param type 消息类型
   * @return 消息本身(便于链式调用)
   */
  public BaseRoomEvent setType(int type) {
    this.type = type;
    return this;
  }
}
