/*
 * Carries the outcome of loading a game: result code, message, success flag, and the built game,
 * which is null on failure.
 */
package com.tencent.now.od.logic.game;

import com.tencent.now.od.logic.game.abstractgame.IGame;

public class GameResult {

  public int code;
  public String message;
  public boolean success = true;
  public IGame game;

  public GameResult(int code, String message, boolean success, IGame game) {
    this.code = code;
    this.message = message;
    this.success = success;
    this.game = game;
  }
}
