/*
 * Callback interface whose single method receives a non-null QGEngineManager.
 */
package com.tencent.qg.sdk.client;

import android.support.annotation.NonNull;

public abstract interface QGReadyListener
{
  public abstract void onQGReady(@NonNull QGEngineManager paramQGEngineManager);
}
