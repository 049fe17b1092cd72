/*
 * A plain holder of a name, label, description and index.
 */
package com.tencent.now.od.logic.game;

public class RoomChooseInfo {

  public String name;
  public String label;
  public String description;
  public int index;
}
