/*
 * Callback interface with three methods: failure and success each receive a string, and progress
 * receives an int.
 */
package com.tencent.mobileqq.shortvideo;

public abstract interface OnWaterMarkListener
{
  public abstract void onFailure(String paramString);
  
  public abstract void onProgress(int paramInt);
  
  public abstract void onSuccess(String paramString);
}
