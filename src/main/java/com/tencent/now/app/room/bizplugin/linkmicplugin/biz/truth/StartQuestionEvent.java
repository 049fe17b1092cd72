/*
 * Declares an event that carries a single LinkMicTopic.TopicInfo in a public, mutable field.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth;

import com.tencent.linkmic.LinkMicTopic;

/**
 * 下发题目
 */

public class StartQuestionEvent {
  /**
   * The sender fills this field after construction; nothing here sets or checks it.
   */
  public LinkMicTopic.TopicInfo topicInfo;
}
