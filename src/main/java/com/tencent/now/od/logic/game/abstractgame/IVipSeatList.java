/*
 * Describes the observable seat list of one game, with its current stage and round start sequence.
 * refresh asks the server again and reports through RefreshCallback. Observers hear about stage
 * changes, list changes and single-seat changes.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.logic.common.eventcenter.IODObservable;

import java.util.List;

/**
 * 一个玩法的vip座位列表。
 */
public interface IVipSeatList extends IODObservable<IVipSeatList.IVipListObserver> {

  List<? extends IVipSeat> getSeats();

  /** 当前环节 */
  int getStage();

  /** 本局开始的序号 */
  long getStartSeq();

  /**
   * VipSeatListImpl accepts a null callback and then sends the request without reporting its
   * outcome.
   */
  void refresh(RefreshCallback callback);

  /** 用户uid的麦克风权限变化 */
  void setMicState(long uid, boolean on);

  interface RefreshCallback {

    void onRefreshSuccess();

    void onRefreshFailed(int code, String msg);
  }

  /**
   * The empty default bodies let an observer override only the events it cares about.
   */
  interface IVipListObserver extends IODObservable.Observer {

    /** 环节变化 */
    default void onStageChanged(int newStage, int oldStage) {
    }

    /** 座位列表变化（某个座位上的用户变了） */
    default void onSeatListChanged() {
    }

    /** 单个座位变化 */
    default void onSeatChanged(int index, int flag) {
    }
  }
}
