/*
 * Discovery empty-state row (type 9, loaded) with an optional button and a message.
 */
package com.tencent.now.app.mainpage.data;

public class DiscoveryNothingData extends BaseHomepageData {

  public boolean showButton = false;
  public String message = null;

  public DiscoveryNothingData(boolean _showButton, String _message) {
    type = 9;
    loadState = 1;
    showButton = _showButton;
    message = _message;
  }

}
