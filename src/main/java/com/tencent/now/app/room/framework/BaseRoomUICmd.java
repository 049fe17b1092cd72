/*
 * Base room UI command. toString shows only the numeric cmdId.
 */
package com.tencent.now.app.room.framework;

/**
 * <pre>
 *
 * 房间UI命令。
 *
 *
 * </pre>
 */
public abstract class BaseRoomUICmd {
  public int cmdId;

  @Override
  public String toString() {
    return "{ cmd is " + cmdId + " }";
  }
}
