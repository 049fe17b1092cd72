/*
 * Builds an Android notification channel from the settings in a ChannelBuilder, then posts or
 * cancels notifications through the system NotificationManager. The NotificationUtil constructor
 * gets the manager. On API 26 and later it first registers a channel group when the builder names
 * one, then has the builder produce the channel and registers that. Below API 26 no channel is
 * made and notifications go straight to the manager. The channel is built once, in the
 * constructor, so builder fields must be set before it runs.
 */
package com.tencent.now.app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

public class NotificationUtil
{
    /**
     * 创建 ChannelBuilder 创建不同channel
     */
    public static class ChannelBuilder
    {
        String channelId;
        String channelName;
        String channelDescription;
        int importance;
        String group;
        boolean bypassDnd = false;
        int lockscreenVisibility = Notification.VISIBILITY_PUBLIC;
        boolean showBadge = false;
        boolean soundEnabled = false;
        boolean vibrationEnabled = false;
        boolean lightsEnabled = false;
        Uri sound = null;
        long[] vibrationPattern = null;
        // -1 means no light color is set
        int lightColor = -1;

        public ChannelBuilder(String id, String name, String description, int importance)
        {
            this.channelId = id;
            this.channelName = name;
            this.channelDescription = description;
            this.importance = importance;
        }

        /**
         * Copies the fields onto a new NotificationChannel. Description and group are set only
         * when non-empty. Sound, light colour and vibration pattern are applied only when their
         * enable flag is on and a value is given.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        public NotificationChannel buildChannel()
        {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setShowBadge(showBadge);
            channel.setBypassDnd(bypassDnd);
            channel.setLockscreenVisibility(lockscreenVisibility);
            if (!TextUtils.isEmpty(channelDescription))
            {
                channel.setDescription(channelDescription);
            }
            if (!TextUtils.isEmpty(group))
            {
                channel.setGroup(group);
            }
            // The attributes are built with no fields set, so the sound plays with the builder's
            // default attributes.
            if (soundEnabled && sound != null)
            {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                channel.setSound(sound, builder.build());
            }
            else //默认
            {
                // Every other case lands here, including soundEnabled true with a null sound. It
                // sets Uri.EMPTY with null attributes rather than keeping the channel's default
                // sound.
                channel.setSound(Uri.EMPTY, null);
            }
            channel.enableLights(lightsEnabled);
            // -1 is the unset marker. With lightsEnabled true and lightColor -1, lights are on but
            // keep the channel's default colour.
            if (lightsEnabled && lightColor != -1)
            {
                channel.setLightColor(lightColor);
            }
            channel.enableVibration(vibrationEnabled);
            // Vibration enabled without a pattern keeps the channel's default pattern.
            if (vibrationEnabled && vibrationPattern != null)
            {
                channel.setVibrationPattern(vibrationPattern);
            }
            return channel;
        }
    }

    /**
     * Obtained once from the constructor's context and used by every show and cancel call.
     */
    private NotificationManager notificationManager;
    private ChannelBuilder channelBuilder;
    /**
     * Stays null below API 26, where no channel is built.
     */
    private NotificationChannel channel;
    /**
     * Null when the builder has no group name or the device is below API 26.
     */
    private NotificationChannelGroup channelGroup;

    public NotificationUtil(Context context, @NonNull ChannelBuilder builder)
    {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.channelBuilder = builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The group must exist before a channel that names it is created.
            if (!TextUtils.isEmpty(channelBuilder.group))
            {
                // The builder's group string serves as both the group id and its display name.
                this.channelGroup = new NotificationChannelGroup(channelBuilder.group, channelBuilder.group);
                notificationManager.createNotificationChannelGroup(this.channelGroup);
            }
            channel = channelBuilder.buildChannel();
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * On API 26 and later the system needs the notification to name a registered channel, for
     * example the id from getChannelId(). The notification is passed through unchanged.
     */
    public void showNotification(int id, @NonNull Notification notification)
    {
        notificationManager.notify(id, notification);
    }

    /**
     * A tag plus id forms a different key from the id alone, so cancelNotification(id) does not
     * remove a notification posted here with a non-null tag.
     */
    public void showNotificationWithTag(String tag, int id, Notification notification)
    {
        notificationManager.notify(tag, id, notification);
    }

    public void cancelNotification(int id)
    {
        notificationManager.cancel(id);
    }

    public String getChannelId()
    {
        return channelBuilder == null ? null : channelBuilder.channelId;
    }

    /**
     * Null when no group was set. When set, this is also the registered group's id.
     */
    public String getGroupId()
    {
        return channelBuilder == null ? null : channelBuilder.group;
    }
}
