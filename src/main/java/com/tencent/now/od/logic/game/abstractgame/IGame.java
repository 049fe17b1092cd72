/*
 * Defines the contract a room game implements so callers can reach its seat lists, waiting list
 * and operator, and release them when the game ends.
 */
package com.tencent.now.od.logic.game.abstractgame;

/**
 * 一个房间玩法：vip座位列表、等待列表和玩法操作。
 */
public interface IGame {

  /** 玩法id（GameId 中的取值） */
  int getGameType();

  String getGameName();

  IVipSeatList getVipSeatList();

  IVipSeatList getCurrentVipSeatList();

  IVipWaitingList getWaitingList();

  IGameOperator getGameOperator();

  /** 玩法结束，释放列表和监听 */
  void release();
}
