/*
 * Names three room-manager role kinds as plain constants with no behaviour.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * desc 房间管理的角色类型
 */
public enum ODRoomMgrEnum {
  MANAGER_TYPE_NONE,
  MANAGER_TYPE_NORMAL,
  /**
   * 主播角色
   */
  MANAGER_TYPE_ANCHOR
}
