// Stand-in for the outside download SDK (tmdownloader): the state of one download task.
package com.tencent.tmassistant.aidl;

public class TMAssistantDownloadTaskInfo {
  public final String mUrl;
  public final String mSavePath;
  public final int mState;
  public final long mReceiveDataLen;
  public final long mTotalDataLen;

  public TMAssistantDownloadTaskInfo(String url, String savePath, int state, long receiveDataLen, long totalDataLen) {
    mUrl = url;
    mSavePath = savePath;
    mState = state;
    mReceiveDataLen = receiveDataLen;
    mTotalDataLen = totalDataLen;
  }
}
