package com.tencent.now.app.find.guidepage.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended anchors of the find guide page, in the server's order.
 */
public class RecommendAnchorData {
  public List<RoomInfo> anchorList = new ArrayList<>();

  public static class RoomInfo {
    public String id;
    public String roomName;
    public String logoUrl;
    public String nickname;
    public String location;
    public int userCount;     // 观看人数
    public String jumpUrl;
    public int type;          // 1 运营数据
  }
}
