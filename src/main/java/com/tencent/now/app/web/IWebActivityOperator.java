/*
 * Callbacks a web screen receives for network changes and web view setup.
 */
package com.tencent.now.app.web;

public abstract interface IWebActivityOperator
{
  public abstract void networkChange(boolean isConnected);
  
  public abstract void onWebViewInit();
}
