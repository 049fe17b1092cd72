/*
 * Callback that the config loaders call once each fetch finishes, whether or not it succeeded.
 */
package com.tencent.now.app.switchsvr.config;

public abstract interface IAVConfigListener
{
  public abstract void onConfigLoaded();
}
