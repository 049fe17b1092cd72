/*
 * Keeps one process-wide list of IRoomEventProcesser listeners and delivers each BaseRoomEvent to
 * them synchronously, in the order they were added. Callers get the shared instance through
 * getInstance, then register with addProcesser and unregister with removeProcesser.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import java.util.ArrayList;

/**
 * 房间事件中心,监听单例 ， 用于添加，移除监听，以及派遣消息
 */
public class RoomEventCenter {

  private static RoomEventCenter sInstance;
  private ArrayList<IRoomEventProcesser> processers;

  private RoomEventCenter() {
    processers = new ArrayList<>();
  }


  /**
   * 单例模式获取实例对象
   * @return 房间事件中心
   */
  public static RoomEventCenter getInstance() {
    if (sInstance == null) {
      sInstance = new RoomEventCenter();
    }
    return sInstance;
  }

  /**
   * 添加监听者, 接受房间内部事件
   * @param processor 需要添加的监听者, 继承自IRoomEventProcesser接口
   */
  public void addProcesser(IRoomEventProcesser processor) {
    // Duplicates are not filtered. A processer added twice gets every event twice, and each remove
    // call takes out only one occurrence.
    processers.add(processor);
  }

  /**
   * 移除某个监听者
   * @param processer 需要移除的监听者
   */
  public void removeProcesser(IRoomEventProcesser processer) {
    if (processers != null) {
      processers.remove(processer);
    }
  }

  /**
   * 分发事件
   * @param event 需要分发的事件
   */
  public void dispatchEvent(BaseRoomEvent event) {
    if (processers != null) {
      // If a processer adds or removes listeners inside processEvent, the list changes during this
      // loop, and ArrayList's iterator then throws ConcurrentModificationException.
      for (IRoomEventProcesser processer : processers) {
        processer.processEvent(event);
      }
    }
  }
}
