/*
 * Divider row of type 14, loaded at creation, with height and margin values.
 */
package com.tencent.now.app.mainpage.data;

public class DiscoveryDividerData extends BaseHomepageData {

  public int height;
  public int marginTop;
  public int marginBottom;

  public DiscoveryDividerData() {
    this.type = 14;
    loadState = 1;
  }
}
