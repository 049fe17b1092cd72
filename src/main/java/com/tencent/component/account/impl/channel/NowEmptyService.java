package com.tencent.component.account.impl.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Started as a foreground service from API 26 on, so the WNS client can be started while the app
 * is in the background; it starts the client and stops itself.
 */
public class NowEmptyService extends Service
{
    static final String CHANNEL_ID = "now_channel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID).build());
        }
        WnsClientAgent.getClient().a();
        if (Build.VERSION.SDK_INT >= 24)
        {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
