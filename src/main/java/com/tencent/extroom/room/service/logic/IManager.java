package com.tencent.extroom.room.service.logic;

/**
 * Each enum lists manager kinds for one room flavour. Names repeat across enums, so always qualify
 * them.
 */
public interface IManager {

  /**
   * Frees what the manager holds; managers with nothing to free keep this empty default.
   */
  default void release() {
  }

  public static enum Official_24Hour_ManagerType {
    MANAGER_TYPE_LINKMIC,
    MANAGER_TYPE_AV,
    MANAGER_TYPE_AnchorList,
    MANAGER_TYPE_STATUS
  }

  public static enum KSong_ManagerType {
    MANAGER_TYPE_LINKMIC,
    MANAGER_TYPE_AV,
    MANAGER_TYPE_MICLIST,
    MANAGER_TYPE_ADMIN,
    MANAGER_TYPE_ACCOMPANY,
    MANAGER_TYPE_STATUS,
  }


  public static enum CManagerType {
    MANAGER_TYPE_LINKMIC,
  }

}
