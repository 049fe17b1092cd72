/*
 * Declares the contract of a score manager that subscribes to and reads a room's ranking lists,
 * together with the value types it hands around. getScoreList and getScoreListOfType take a
 * uniqueId and an isWeekly flag and are marked never to return null. ScoreEventData names a room
 * and a list type. ScoreListRankUpdateInfo groups ScoreListRankUpdateItem entries, each recording
 * a user's score, new rank and previous rank within one list.
 */
package com.tencent.now.od.logic.app.score;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IODScoreManager {
  /**
   *  排行榜更新方式
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface RankUpdateType {}

  /**
   * 订阅排行榜变化
   */
  void subscribeScoreList(int roomId);

  /**
   * 取消订阅排行榜变化
   */
  void unsubscribeScoreList(int roomId);

  /**
   * 获取排行榜数据
   */
  @NonNull
  List<ODUserScoreItem> getScoreList(int roomId, int uniqueId, boolean isWeekly);

  /**
   * 获取某类排行榜数据
   */
  @NonNull
  List<ODUserScoreItem> getScoreListOfType(int uniqueId, boolean isWeekly);

  /**
   * The constructor is package-private, so only code in this package creates instances. toString
   * gives, for example, [ScoreEventData, roomId = 5, scoreListType = 2].
   */
  class ScoreEventData {
    public final int roomId;
    public final int scoreListType;

    ScoreEventData(int roomId, int scoreListType) {
      this.roomId = roomId;
      this.scoreListType = scoreListType;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("[ScoreEventData, ");
      sb.append("roomId = " + roomId).append(", ");
      sb.append("scoreListType = ").append(scoreListType).append("]");
      return sb.toString();
    }
  }

  class ScoreListRankUpdateInfo {
    public final int roomId;
    public final int scoreListType;

    @NonNull
    public final List<ScoreListRankUpdateItem> items;

    public ScoreListRankUpdateInfo(int roomId, int scoreListType,
        @NonNull List<ScoreListRankUpdateItem> items) {
      this.roomId = roomId;
      this.scoreListType = scoreListType;
      // The list is stored as passed, so later changes the caller makes to it show through here.
      this.items = items;
    }
  }

  class ScoreListRankUpdateItem {
    @NonNull
    public final ODUserScoreItem userScore;
    /**
     * changeType holds a RankUpdateType value. toString labels 0 as NEW COMER and any other value
     * with the other label.
     */
    public final int changeType;

    public final int score;
    public final int rank;
    public final int previousRank;

    public ScoreListRankUpdateItem(@NonNull ODUserScoreItem userScore, @RankUpdateType int changeType,
        int score, int curRankPos, int previousPos) {
      this.userScore = userScore;
      this.changeType = changeType;
      this.score = score;
      // rank and previousRank are taken from the constructor's curRankPos and previousPos
      // arguments.
      this.rank = curRankPos;
      this.previousRank = previousPos;
    }

    @Override
    public String toString() {
      // For changeType 0, rank 3 and previousRank 7, this yields ScoreListRankUpdateItem{NEW COMER
      // : [3] [ > 7] followed by the user score and a closing brace.
      return "ScoreListRankUpdateItem{" + (changeType == 0 ? "NEW COMER : " : "NEW GOUP : ")
          + '[' + rank + "] [ > " + previousRank + "] " + userScore + '}';
    }
  }
}
