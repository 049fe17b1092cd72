// Stand-in for the outside download SDK (tmdownloader): download settings.
package com.tencent.tmdownloader;

public class TMAssistantDownloadSettingClient {
  volatile boolean wifiOnly;

  public void setDownloadSDKWifiOnly(boolean wifiOnly) {
    this.wifiOnly = wifiOnly;
  }
}
