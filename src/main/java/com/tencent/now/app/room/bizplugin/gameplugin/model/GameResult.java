package com.tencent.now.app.room.bizplugin.gameplugin.model;

/**
 * The outcome of a PK game for the current anchor, with both sides' scores and energies.
 */
public class GameResult {

  public enum ResultType {
    WIN, LOSE, DRAW
  }

  public final ResultType resultType;
  public final long currentScore;
  public final long otherScore;
  public final long currentEnergy;
  public final long otherEnergy;

  public GameResult(ResultType resultType, long currentScore, long otherScore, long currentEnergy,
      long otherEnergy) {
    this.resultType = resultType;
    this.currentScore = currentScore;
    this.otherScore = otherScore;
    this.currentEnergy = currentEnergy;
    this.otherEnergy = otherEnergy;
  }
}
