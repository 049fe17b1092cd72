package com.tencent.now.od.logic.game.drawgame;

import com.tencent.protobuf.echoDrawAndGuess.nano.ChallengerInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessBasicInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.GameStageInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.GuessInfo;
import com.tencent.protobuf.echoDrawAndGuess.nano.TopicInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 画题接龙的本局信息：读 DrawAndGuessBasicInfo 的各字段，并保存监听者。
 */
public class DrawGameBasicInfo implements IDrawGameBasicInfo {

  private final DrawAndGuessBasicInfo info = new DrawAndGuessBasicInfo();
  private final CopyOnWriteArrayList<DrawGameVipChangeListener> listeners = new CopyOnWriteArrayList<>();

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

  @Override
  public void addVipChangeListener(DrawGameVipChangeListener listener) {
    listeners.addIfAbsent(listener);
  }

  @Override
  public void removeVipChangeListener(DrawGameVipChangeListener listener) {
    listeners.remove(listener);
  }
}
