/*
 * Callback for resource downloads: progress as an int, and a result code with a string.
 */
package com.tencent.component.interfaces.res;

public abstract interface ResDownloadStatusListener
{
  public abstract void updateProgress(int paramInt);

  public abstract void downloadResResult(int paramInt, String paramString);
}
