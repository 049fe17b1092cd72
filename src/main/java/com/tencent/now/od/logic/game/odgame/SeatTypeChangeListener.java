/*
 * Callback that SeatTypeChangeEvent invokes with the previous and the new seat type.
 */
package com.tencent.now.od.logic.game.odgame;

/**
 * 用户所在座位类型的变化，-1 表示不在座位上。
 */
public interface SeatTypeChangeListener {

  void onChange(int from, int to);
}
