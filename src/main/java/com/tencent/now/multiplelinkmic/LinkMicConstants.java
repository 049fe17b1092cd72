/*
 * Nests four interfaces, OpenState, MuteOperType, PushType and PlayType, and none of them declares
 * any members.
 */
package com.tencent.now.multiplelinkmic;

/**
 * 连麦专用常量配置
 */

public class LinkMicConstants {

  /**
   * 用于描述主播整体状态
   */
  public interface OpenState {
  }

  public interface MuteOperType {
  }

  public interface PushType {
  }

  public interface PlayType {
  }
}
