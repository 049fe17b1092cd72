/*
 * The constructor presets the inherited type and loadState, then stores the empty-view flag and
 * the message exactly as given.
 */
package com.tencent.now.app.mainpage.data;

public class RcmdNothingData extends BaseHomepageData {

  public boolean showEmpty = false;

  public String message = null;

  public RcmdNothingData(boolean showEmpty, String message) {
    this.type = 3;
    this.loadState = 1;
    this.showEmpty = showEmpty;
    this.message = message;
  }
}
