/*
 * Groups several AnchorData entries into one homepage item of type 25; adding an anchor marks it
 * loaded.
 */
package com.tencent.now.app.mainpage.data;

import java.util.ArrayList;
import java.util.List;

public class AnchorMulData extends BaseHomepageData{

  public List<AnchorData> anchors;

  public AnchorMulData() {
    type = 25;
    // loadState is not set here, so it keeps the int default 0 until the first addAnchor.
    anchors = new ArrayList<>();
  }

  public void addAnchor(AnchorData data) {
    anchors.add(data);
    loadState = 1;
  }

  /**
   * True from two anchors upward, e.g. false for one and true for two.
   */
  public boolean hasMultiple() {
    return anchors.size() >= 2;
  }
}
