/*
 * Backs a developer quick-jump screen: the layout binds room id, user id and URL strings into this
 * model and calls its handlers to open a user page, a room or a web page. It also posts a test
 * notification. The constructor sets up a NotificationUtil with a "now直播" channel. A test
 * notification starts by loading a cover image through NowNotification. The returned builder is
 * filled with a deep link built from the binding's text field and then shown through that
 * NotificationUtil. setBinding must come before sendTestNotification, because the callback reads
 * binding.
 */
package com.tencent.now.app.developer.viewmodel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.notification.NotificationUtil;
import com.tencent.now.app.pushpump.NotificationIDCreater;
import com.tencent.now.app.pushsetting.NowNotification;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.nowod.databinding.ActivityQuickJumpBinding;

public class QuickJumpViewModel {
    private Context context;
    private String roomId;
    private String userId;
    private String url;
    private ActivityQuickJumpBinding binding;
    /**
     * Built once in the constructor; its channel and group ids are reused for every test
     * notification.
     */
    private NotificationUtil notificationUtil;

    public QuickJumpViewModel(Context context) {
        this.context = context;
        //发通知前要先注册渠道
        NotificationUtil.ChannelBuilder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build
                .VERSION_CODES.O) {

        }
        // The channel builder is created on every API level, with default importance and no third
        // argument.
        builder = new NotificationUtil
                .ChannelBuilder("now直播", "now直播", null,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationUtil = new NotificationUtil(context, builder);
    }

    public void setBinding(ActivityQuickJumpBinding binding) {
        this.binding = binding;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Long.parseLong throws for a null or non-numeric userId (for example "abc"). That exception,
     * like any thrown while opening the page, is swallowed, so the click does nothing.
     */
    public void openUserCenter(View v) {
        try {
            long id = Long.parseLong(userId);
            BaseUserCenterActivity.showUserCenterPager(context, id);
        } catch (Exception ignored) {

        }

    }

    /**
     * Same parsing rule as openUserCenter; the room is started with 0 for both trailing arguments,
     * and any failure is ignored.
     */
    public void openRoom(View v) {
        try {
            long id = Long.parseLong(roomId);
            RoomActivity.startRoomActivity(context, id, 0, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * A null or empty url is skipped; otherwise it is passed to WebActivity as the "url" extra.
     */
    public void openWebPage(View v) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            StartWebViewHelper.startWebView(context, intent);
        }
    }

    /**
     * Requests an image notification for a fixed cover URL on this model's channel; the listener
     * below receives the builder to finish.
     */
    public void sendTestNotification(View v) {
        NowNotification.OnImageLoadListener listener = new NowNotification.OnImageLoadListener() {
            @Override
            public void onBuilt(NotificationCompat.Builder builder) {
                // A null builder means nothing is shown.
                if (builder != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "tnow://openpage/main?tab=follow&feeds_id=" + binding.notityContent
                                    .getText().toString()));
                    // The request code comes from NotificationIDCreater.nextId(). With
                    // FLAG_UPDATE_CURRENT, a matching existing PendingIntent keeps its identity
                    // but gets this intent's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(AppRuntime
                                    .getContext(),
                            NotificationIDCreater.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentTitle("通知栏测试")
                            .setContentText(LongWordBreaker.breakLongWords("通知栏测试testtest"))
                            .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis())
                            .setTicker(LongWordBreaker.breakLongWords("通知栏测试testtest"));


                    // Group and channel ids are applied only when NotificationUtil returns
                    // non-empty values.
                    String groupId = notificationUtil.getGroupId();
                    if (!TextUtils.isEmpty(groupId)) {
                        builder.setGroup(groupId);
                    }
                    String channelId = notificationUtil.getChannelId();
                    if (!TextUtils.isEmpty(channelId)) {
                        builder.setChannelId(channelId);
                    }
                    Notification notification = builder.build();
                    // The tag is the string form of one nextId() result and the id comes from a
                    // separate nextId() call.
                    notificationUtil.showNotificationWithTag(String.valueOf(NotificationIDCreater.nextId()),NotificationIDCreater.nextId(),
                            notification);
                }
            }
        };
        NowNotification.showImageNotification("https://img.example/personal_room/cover/640?tp=webp", notificationUtil.getChannelId(),
                listener);
    }
}
