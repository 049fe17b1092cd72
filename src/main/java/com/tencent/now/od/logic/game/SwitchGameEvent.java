/*
 * Posted for each switch push for this room, carrying the target id.
 */
package com.tencent.now.od.logic.game;

/**
 * 切换玩法
 */
public class SwitchGameEvent {

  public int gameId;
  /** 旧的版本号文案 */
  public String oldVersion;
}
