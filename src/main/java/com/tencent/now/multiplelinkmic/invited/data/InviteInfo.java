package com.tencent.now.multiplelinkmic.invited.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The link-mic invites this anchor has received, the newest first.
 */
public class InviteInfo {

  public List<InviteItem> items = new ArrayList<>();

  /**
   * One inviting anchor.
   */
  public static class InviteItem {
    public long anchorId;
    public String nickName = "";
    public String headUrl = "";

    @Override
    public String toString() {
      return "InviteItem{anchorId=" + anchorId + ", nickName=" + nickName + "}";
    }
  }

  @Override
  public String toString() {
    return "InviteInfo{items=" + items + "}";
  }
}
