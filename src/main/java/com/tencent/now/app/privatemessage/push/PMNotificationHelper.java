/*
 * Turns incoming private chat messages into system notifications while the app is in the
 * background. notifyMessage reports the push type. Then, if no activity is alive (or only the
 * keep-live one is on top) and the IM SDK switch is on, it packs friend id, content, title and
 * push type into a Bundle, applying per-sender rules for a few fixed peer uids and loading the
 * nickname for everyone else. checkOfflineFlag asks the server whether that kind of push is
 * switched off for the source. Unless the server says it is, checkOfflineFlag calls
 * showNotification, which builds the click intent and posts the notification, with a big image
 * when a URL is given.
 */
package com.tencent.now.app.privatemessage.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.henrik.keeplive.util.KeepLiveUtils;
import com.tencent.av.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.systemtips.PushSwitch;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.notification.NotificationUtil;
import com.tencent.now.app.privatemessage.data.PMChatMessage;
import com.tencent.now.app.privatemessage.data.PMNoticeSystemMessage;
import com.tencent.now.app.privatemessage.data.PMOneToOneMessage;
import com.tencent.now.app.privatemessage.data.PMSystemStructMessage;
import com.tencent.now.app.privatemessage.data.PMTextMessage;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.app.privatemessage.logic.PMServerDataProvider;
import com.tencent.now.app.privatemessage.utils.PMConfig;
import com.tencent.now.app.pushpump.NotificationIDCreater;
import com.tencent.now.app.pushsetting.NowNotification;
import com.tencent.now.app.pushsetting.PushMonitor;
import com.tencent.now.app.pushsetting.activity.PushTransmitActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.pushsettings.TipsControl;

import java.util.List;

public class PMNotificationHelper {
  /**
   * Static and rewritten at the start of every notifyMessage call. The asynchronous nickname
   * branch copies it into a local, so a later message cannot change the type that branch sends.
   */
  private static int pushType;

  public static void notifyMessage(PMChatMessage message) {
    // Messages that are neither struct system messages nor text messages keep -1.
    pushType = -1;
    long senderUid = 0;
    String title = "";
    String jumpUrl = "";
    String content = message.getDisplayText();
    // For struct system messages the priority serves as the push type, and the remark is used as
    // the jump URL.
    if (message instanceof PMSystemStructMessage) {
      pushType = ((PMSystemStructMessage) message).getPriority();
      title = ((PMSystemStructMessage) message).getTitle();
      jumpUrl = ((PMSystemStructMessage) message).getRemark();
      content = ((PMSystemStructMessage) message).getContent();
    } else if (message instanceof PMTextMessage) {
      pushType = 5;
    }
    // senderUid stays 0 for every other message type, and checkOfflineFlag then falls back to the
    // peer uid as the source.
    if (message instanceof PMNoticeSystemMessage) {
      senderUid = ((PMNoticeSystemMessage) message).getNoticeTime();
    }
    // A type of 0 is reported as -1, so priority 0 reports the same as an untyped message. The
    // report runs whether or not a notification follows.
    AppRuntime.getComponent(PushMonitor.class).report(pushType == 0 ? -1 : pushType);

    Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
    // Proceeds only when no activity is alive or the top one is the keep-live activity. In the
    // foreground, nothing beyond the report happens here.
    if (activity == null || KeepLiveUtils.isKeepLiveActivity(activity)) {
      // 此时在后台
      if (PushSwitch.isUseImSdk()) {
        final long peerUid = message.getPeerUid();
        final String summaryContent = content;
        // Holds the defaults shared by every branch below, which overwrite content, jump_url or
        // title where they need other values. It is final so the nickname callback can keep
        // filling it later.
        final Bundle bundle = new Bundle();
        bundle.putLong("friend_id", peerUid);
        bundle.putLong("sender_uid", senderUid);
        bundle.putString("content", summaryContent);
        bundle.putInt("referer", 0);
        bundle.putString("jump_url", jumpUrl);
        LogUtil.i("PMNotificationHelper", "get pm push when app is in background:"
            + peerUid);
        if (message instanceof PMOneToOneMessage) {
          // One-to-one messages replace the jump URL with the avatar URL and the content with
          // their summary.
          bundle.putString("jump_url", ((PMOneToOneMessage) message).avatarUrl);
          bundle.putString("content", ((PMOneToOneMessage) message).summary);
          bundle.putString("title", PMConfig.DEFAULT_TITLE);
          bundle.putInt("push_type", -1);
          checkOfflineFlag(bundle);
        } else if (message.getPeerUid() == 2188179852L) {
          LogUtil.i("PMNotificationHelper", "handleOnlinePush:"
              + peerUid);
          bundle.putInt("push_type", -1);
          bundle.putString("title", TextUtils.isEmpty(title) ? PMConfig.DEFAULT_TITLE : title);
          checkOfflineFlag(bundle);
        } else if (message.getPeerUid() == 3299095524L) {
          LogUtil.i("PMNotificationHelper", "handleOnlinePush:"
              + peerUid);
          bundle.putInt("push_type", -1);
          bundle.putString("title", PMConfig.SYSTEM_ACCOUNT_TITLE);
          checkOfflineFlag(bundle);
        } else if (message.getPeerUid() == 3247446671L) {
          bundle.putInt("push_type", pushType);
          bundle.putString("title", TextUtils.isEmpty(title) ? PMConfig.NOTICE_ACCOUNT_TITLE : title);
          bundle.putString("big_icon_url", message.getHeadline());
          checkOfflineFlag(bundle);
        } else {
          final int msgPushType = pushType;
          // Other peers need a nickname first, and the notification is pursued only if at least
          // one user info comes back. The content then becomes nickname, colon, content, so
          // nickname nick with content hi gives nick:hi.
          PMServerDataProvider.loadUserInfos(new PMServerDataProvider.LoadPMUserInfoCallBack() {
            @Override
            public void onUserInfoLoaded(List<PMUserInfo> userInfos) {
              if (userInfos != null && userInfos.size() > 0) {
                String content = userInfos.get(0).nickName + ":" + summaryContent;
                bundle.putString("content", content);
                bundle.putString("title", PMConfig.DEFAULT_TITLE);
                bundle.putInt("push_type", msgPushType);
                checkOfflineFlag(bundle);
              }
            }
          }, message.getPeerUid());
        }
      }
    }
  }

  /**
   * Reads the Bundle built by notifyMessage. Keys missing from it give Bundle defaults: 0 for
   * numbers and null for strings.
   */
  public static void showNotification(Bundle data) {
    LogUtil.i("Notification", "get Notification");

    if (data == null) {
      LogUtil.e("Notification", "data is null");
      return;
    }
    int pushType = data.getInt("push_type");
    String title;
    // Push types 1, 2 and 3 use a fixed resource title. Any other type, including -1 and 0, falls
    // back to the title stored in the Bundle.
    if (TextUtils.isEmpty(getPushTitle(pushType))) {
      title = data.getString("title");
    } else {
      title = getPushTitle(pushType);
    }

    long friendId = data.getLong("friend_id");
    String content = data.getString("content");
    String startSource = data.getString("start_source");
    int referer = data.getInt("referer");
    String jumpUrl = data.getString("jump_url");
    String bigIconUrl = data.getString("big_icon_url");
    String friendName = "";
    // Only the two fixed accounts get a friend name; every other sender passes an empty one.
    if (friendId == 2188179852L) {
      friendName = PMConfig.DEFAULT_TITLE;
    } else if (friendId == 3299095524L) {
      friendName = PMConfig.SYSTEM_ACCOUNT_TITLE;
    }
    final Intent intent =
        new Intent(AppRuntime.getContext(), PushTransmitActivity.class);
    intent.putExtra("type", 1);
    intent.putExtra("friend_id", friendId);
    intent.putExtra("friend_name", friendName);
    intent.putExtra("push_report",
        AppRuntime.getComponent(PushMonitor.class).parseMessagePushType(pushType));
    intent.putExtra("referer", referer);
    intent.putExtra("content", content);
    // -1 marks no type, so the extra is left out and the receiving activity sees no push_type.
    if (pushType != -1) {
      intent.putExtra("push_type", pushType);
    }
    if (!TextUtils.isEmpty(jumpUrl)) {
      intent.putExtra("jump_url", jumpUrl);
    }
    if (!TextUtils.isEmpty(startSource)) {
      intent.putExtra("KEY_START_SRC",
          startSource);
    }
    if (Build.VERSION.SDK_INT >= 26) {
    }
    final NotificationUtil.ChannelBuilder builder = new NotificationUtil.ChannelBuilder("now直播", "now直播", null, 3);
    final NotificationUtil notificationUtil =
        new NotificationUtil(AppRuntime.getContext(), builder);
    // Without a big icon URL, the notification is built and posted at once. With one,
    // showImageNotification supplies the builder in onBuilt, and the same settings are applied
    // there.
    if (TextUtils.isEmpty(bigIconUrl)) {
      // The request code comes from nextId(). When it differs from earlier codes,
      // FLAG_UPDATE_CURRENT does not replace the extras held by earlier notifications' pending
      // intents.
      PendingIntent pendingIntent =
          PendingIntent.getActivity(AppRuntime.getContext(),
              NotificationIDCreater.nextId(), intent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder mBuilder =
          NowNotification.createNotificationBuilder(notificationUtil.getChannelId())
              .setContentTitle(title)
              .setContentText(LongWordBreaker.breakLongWords(content))
              .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH)
              .setAutoCancel(true).setWhen(System.currentTimeMillis())
              .setTicker(LongWordBreaker.breakLongWords(content));
      String groupId = notificationUtil.getGroupId();
      if (!TextUtils.isEmpty(groupId)) {
        mBuilder.setGroup(groupId);
      }
      String channelId = notificationUtil.getChannelId();
      if (!TextUtils.isEmpty(channelId)) {
        mBuilder.setChannelId(channelId);
      }
      Notification notification = mBuilder.build();
      // Tag and id come from fresh nextId() calls rather than from the friend id, so notifications
      // are not grouped per sender by tag.
      notificationUtil.showNotificationWithTag(
          String.valueOf(NotificationIDCreater.nextId()), NotificationIDCreater.nextId(),
          notification);
    } else {
      NowNotification.showImageNotification(bigIconUrl, notificationUtil.getChannelId(), new NowNotification.OnImageLoadListener() {
        @Override
        public void onBuilt(NotificationCompat.Builder mBuilder) {
          PendingIntent pendingIntent =
              PendingIntent.getActivity(AppRuntime.getContext(),
                  NotificationIDCreater.nextId(), intent,
                  PendingIntent.FLAG_UPDATE_CURRENT);
          mBuilder.setContentTitle(title)
              .setContentText(LongWordBreaker.breakLongWords(content))
              .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH)
              .setAutoCancel(true).setWhen(System.currentTimeMillis())
              .setTicker(LongWordBreaker.breakLongWords(content));
          String groupId = notificationUtil.getGroupId();
          if (!TextUtils.isEmpty(groupId)) {
            mBuilder.setGroup(groupId);
          }
          String channelId = notificationUtil.getChannelId();
          if (!TextUtils.isEmpty(channelId)) {
            mBuilder.setChannelId(channelId);
          }
          Notification notification = mBuilder.build();
          notificationUtil.showNotificationWithTag(
              String.valueOf(NotificationIDCreater.nextId()), NotificationIDCreater.nextId(),
              notification);
        }
      });
    }
  }

  /**
   * Priority 1 maps to the comments title, 2 to the feeds title and 3 to the followed title.
   * Anything else returns an empty string, which callers test with TextUtils.isEmpty.
   */
  private static String getPushTitle(int push_priority) {
    String title = "";
    switch (push_priority) {
      case 1:
        title = AppRuntime.getContext().getString(R.string.notification_title_comments);
        break;
      case 2:
        title = AppRuntime.getContext().getString(R.string.notification_title_feeds);
        break;
      case 3:
        title = AppRuntime.getContext().getString(R.string.notification_title_followed);
        break;
      default:
        break;
    }
    return title;
  }

  /**
   * Asks the server, with command 25232 sub command 7, whether notifications of this kind from
   * this source are turned off for the current user. The Bundle passes unchanged to
   * showNotification in every path that shows.
   */
  public static void checkOfflineFlag(final Bundle bundle) {
    int pushType = bundle.getInt("push_type");
    long friendUid = bundle.getLong("friend_id");
    long senderUid = bundle.getLong("sender_uid");

    TipsControl.GetOfflineFlagReq msg = new TipsControl.GetOfflineFlagReq();
    // The source is the sender uid when it is set, otherwise the friend id; for example, sender 0
    // and friend 42 send 42.
    msg.src_uid.set(senderUid == 0 ? friendUid : senderUid);
    msg.dst_uid.set(AppRuntime.getAccountInfo().getUid());
    int subType = -1;
    // Maps the push type to a switch key: 1 gives 16, 2 gives 64, 3 gives 32 and 5 gives 16384.
    // Other types, including -1 and 0, send -1.
    switch (pushType) {
      case 1:
        subType = 16;
        break;
      case 5:
        subType = 16384;
        break;
      case 2:
        subType = 64;
        break;
      case 3:
        subType = 32;
        break;
    }
    msg.sub_type.set(subType);
    new CsTask().setCmd(25232).setSubCmd(7)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            TipsControl.GetOfflineFlagRsp rsp =
                new TipsControl.GetOfflineFlagRsp();
            try {
              rsp.mergeFrom(data);
              // Result 0 with off_flag 0 shows the notification, and result 0 with any other
              // off_flag suppresses it. A nonzero result shows it anyway.
              if (rsp.result.get() == 0) {
                TipsControl.ControlData controlData =
                    rsp.info.get();
                LogUtil.i("xbc_switch", "off_flag"
                    + controlData.off_flag.get());
                if (controlData.off_flag.get() == 0) {
                  showNotification(bundle);
                }
              } else {
                showNotification(bundle);
              }
            } catch (InvalidProtocolBufferMicroException e) {
              // An unparsable response ends here, so no notification is shown.
              ThrowableExtension.printStackTrace(e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int error, String msg) {
            // Errors and timeouts both show the notification, so a failed check does not hide the
            // message.
            showNotification(bundle);
          }
        }).setTimeoutCallback(new OnCsTimeout() {
      @Override
      public void onTimeout() {
        showNotification(bundle);
      }
    }).sendMessage(msg);
  }
}
