/*
 * Receives broadcasts and ignores them, because onReceive has an empty body.
 */
package com.tencent.now.app.misc.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context c, Intent i)
  {
  }
}
