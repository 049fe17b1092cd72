// Stand-in for the outside download SDK (tmdownloader): callbacks of a download client (states: 1 waiting, 2 downloading, 4 succeeded, 5 failed).
package com.tencent.tmdownloader;

public interface ITMAssistantDownloadClientListener {
  void OnDownloadSDKTaskStateChanged(TMAssistantDownloadClient client, String url, int state, int code, String message);

  void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadClient client, String url, long receiveDataLen, long totalDataLen);

  void OnDwonloadSDKServiceInvalid(TMAssistantDownloadClient client);
}
