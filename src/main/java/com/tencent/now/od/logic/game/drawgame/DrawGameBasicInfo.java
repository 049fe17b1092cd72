/*
 * Holds the latest round info for one room and passes changes on to listeners. update replaces the
 * stored message when its seq is not lower, then compares it with the old message field by field.
 * Each listener then gets the vip event, plus only those guess, pad, challenger and word events
 * whose values differ. Getters read directly from the stored message. Because it starts as an
 * empty message, they return its default values before the first update.
 */
package com.tencent.now.od.logic.game.drawgame;

import com.google.protobuf.nano.MessageNano;
import com.tencent.protobuf.echoDrawAndGuess.nano.ChallengerInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessBasicInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.GameStageInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.GuessInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.TopicInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 画题接龙的本局信息：读 DrawAndGuessBasicInfo 的各字段，并保存监听者。
 * update 换上新的信息（序号比当前旧的丢弃），再把变化告诉监听者。
 */
public class DrawGameBasicInfo implements IDrawGameBasicInfo {

  private final int roomId;
  private DrawAndGuessBasicInfo info = new DrawAndGuessBasicInfo();
  /**
   * A copy-on-write list lets a listener add or remove itself during the loop in update without
   * breaking it. The loop sees the list as it was when the loop started.
   */
  private final CopyOnWriteArrayList<DrawGameVipChangeListener> listeners = new CopyOnWriteArrayList<>();

  public DrawGameBasicInfo(int roomId) {
    this.roomId = roomId;
  }

  void update(DrawAndGuessBasicInfo newInfo) {
    // A null is ignored, and equal seq is accepted. With stored seq 10, seq 10 is applied and seq
    // 9 is dropped.
    if (newInfo == null || newInfo.seq < info.seq) {
      return;
    }
    DrawAndGuessBasicInfo oldInfo = info;
    info = newInfo;
    // The vip is compared by id only. A new vip id gives onVipChanged; the same id gives
    // onVipInfoChanged with the draw status.
    boolean vipChanged = oldInfo.vipId != newInfo.vipId;
    boolean guessListChanged = DrawGuessBasicInfoHelper.isGuessListChanged(newInfo, oldInfo);
    // The pad comes from stageInfo and is null when stageInfo is missing. messageNanoEquals treats
    // two nulls as equal, so a pad that stays missing counts as unchanged.
    PadExtInfo oldPad = oldInfo.stageInfo == null ? null : oldInfo.stageInfo.padEtxInfo;
    PadExtInfo newPad = newInfo.stageInfo == null ? null : newInfo.stageInfo.padEtxInfo;
    boolean padChanged = !MessageNano.messageNanoEquals(oldPad, newPad);
    boolean challengerChanged = !MessageNano.messageNanoEquals(oldInfo.challengerInfo, newInfo.challengerInfo);
    boolean wordChanged = !oldInfo.word.equals(newInfo.word);
    // The draw status falls back to 0 when the new info has no stageInfo.
    int drawStatus = newInfo.stageInfo == null ? 0 : newInfo.stageInfo.drawStatus;
    for (DrawGameVipChangeListener listener : listeners) {
      // On every accepted update, each listener gets exactly one of the two vip events, even when
      // nothing else changed.
      if (vipChanged) {
        listener.onVipChanged(roomId, newInfo.vipId, newInfo.round);
      } else {
        listener.onVipInfoChanged(roomId, newInfo.vipId, newInfo.round, drawStatus);
      }
      if (guessListChanged) {
        listener.onGuessListChanged(newInfo.guessList);
      }
      if (padChanged) {
        // When the pad is removed, width and height are reported as 0 and the pad as null.
        listener.onPadExtChanged(newPad == null ? 0 : newPad.width, newPad == null ? 0 : newPad.height, newPad);
      }
      if (challengerChanged) {
        listener.onChallengerChanged(newInfo.challengerInfo);
      }
      if (wordChanged) {
        listener.onWordChanged(newInfo.word);
      }
    }
  }

  @Override
  public GameStageInfo getStageInfo() {
    return info.stageInfo;
  }

  @Override
  public TopicInfo getTopicInfo() {
    return info.topicInfo;
  }

  @Override
  public int getRound() {
    return info.round;
  }

  @Override
  public ChallengerInfo getChallengerInfo() {
    return info.challengerInfo;
  }

  @Override
  public GuessInfo[] getGuessList() {
    return info.guessList;
  }

  @Override
  public String getWord() {
    return info.word;
  }

  @Override
  public long getVipId() {
    return info.vipId;
  }

  /** 1 while a round of the game is running */
  public int getGameState() {
    // Read directly from the stored message, so it is the message default before any update.
    return info.gameState;
  }

  @Override
  public void addVipChangeListener(DrawGameVipChangeListener listener) {
    // addIfAbsent means a listener registered twice still gets each event only once.
    listeners.addIfAbsent(listener);
  }

  @Override
  public void removeVipChangeListener(DrawGameVipChangeListener listener) {
    listeners.remove(listener);
  }
}
