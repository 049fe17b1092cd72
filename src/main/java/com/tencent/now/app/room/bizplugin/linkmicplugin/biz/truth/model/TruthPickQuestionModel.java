/*
 * Thin wrapper that forwards topic queries and state changes to the shared TruthDareModel,
 * remembering the last mid given to changeState.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.model;

/**
 * 真心话大冒险选题的操作
 */

public class TruthPickQuestionModel {

  private String mid;

  public TruthPickQuestionModel() {

  }

  public void queryTopic(String mid) {
    TruthDareModel.getInstance().queryTopic(mid);
  }

  public void changeState(String mid, final int state) {
    this.mid = mid;
    TruthDareModel.getInstance().changeState(mid, state);
  }
}
