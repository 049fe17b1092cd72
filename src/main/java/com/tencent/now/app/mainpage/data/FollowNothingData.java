/*
 * Follow empty-state row of type 4 with button flag, message and emptyType, created with loadState
 * 0.
 */
package com.tencent.now.app.mainpage.data;

public class FollowNothingData extends BaseHomepageData {

  public boolean showButton = false;
  public String message = null;
  public int emptyType;

  public FollowNothingData(boolean _showButton, String _message, int emptyType) {
    type = 4;
    showButton = _showButton;
    message = _message;
    this.emptyType = emptyType;
    loadState = 0;
  }

}
