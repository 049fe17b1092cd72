/*
 * A deprecated broadcast receiver whose onReceive ignores every intent it receives.
 */
package com.tencent.now.app.pushpump;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class NotificationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
