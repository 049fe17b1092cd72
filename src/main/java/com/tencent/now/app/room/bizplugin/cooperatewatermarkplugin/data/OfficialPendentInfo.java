/*
 * Holds a room id, an anchor id and a mic state as public fields, with a toString that prints all
 * three.
 */
package com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.data;

/**
 * pendnt item data info
 */
public class OfficialPendentInfo {

  public String roomId;
  public String anchorId;
  public int micState;

  @Override
    public String toString() {
        return "OfficialPendentInfo:{roomid:" + roomId
                + ",anchorId:" + anchorId
                + ",micState:" + micState
                + "}";
    }
}
