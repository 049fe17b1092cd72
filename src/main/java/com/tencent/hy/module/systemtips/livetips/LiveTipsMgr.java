/*
 * Listens for online pushes under command ids 1, 4 and 100 and turns each into either an in-app
 * tip or a system notification. onCreate builds the shared NotificationUtil before init registers
 * the receivers, so showNotification can rely on it; onDestroy calls uninit, which removes all
 * listeners and calls ThreadCenter.clear with this manager as key. Only the id-1 handler shows an
 * in-app tip, and only when an activity is visible. All three post a notification only when no
 * activity is visible and PushSwitch.isUseImSdk() is true, packing the push fields into a Bundle
 * that showNotification turns into an Intent for PushTransmitActivity.
 */
package com.tencent.hy.module.systemtips.livetips;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.systemtips.PushSwitch;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.notification.NotificationUtil;
import com.tencent.now.app.pushpump.NotificationIDCreater;
import com.tencent.now.app.pushsetting.NowNotification;
import com.tencent.now.app.pushsetting.PushMonitor;
import com.tencent.now.app.pushsetting.activity.PushTransmitActivity;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import org.json.JSONObject;

/**
 * 直播推送提示管理
 *
 * 1. 应用有界面在前台时, 收到在线 push 弹出应用内提示
 * 2. 否则弹出系统通知
 *
 */
public class LiveTipsMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable
{
	/**
	 * One receiver per command id (1, 4, 100), kept so uninit can remove their listeners; all
	 * three are null until init runs.
	 */
	private GlobalPushReceiver onlinePushReceiver;
	private GlobalPushReceiver showOnlinePushReceiver;
	private GlobalPushReceiver notifyOnlinePushReceiver;

	/**
	 * Created in onCreate with a single channel config; showNotification reads its channel and
	 * group ids from it.
	 */
	private NotificationUtil notificationUtil;

	/**
	 * notificationUtil must be set before init registers listeners, because any listener may end
	 * up in showNotification.
	 */
	@Override
	public void onCreate(Context context) {
		LogUtil.i("LiveTipsMgr", "LiveTipsMgr start work...");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		}


		NotificationUtil.ChannelBuilder builder=new NotificationUtil.ChannelBuilder("now直播","now直播",null,NotificationManager.IMPORTANCE_DEFAULT);
		notificationUtil=new NotificationUtil(context,builder);

		init();
	}

	@Override
	public void onDestroy() {
		LogUtil.e("LiveTipsMgr", "LiveTipsMgr stop work...");
		uninit();
	}

	/**
	 * 初始化推送
	 */
	public void init()
	{
		// Id-1 pushes carry a room id and room type and become an in-app tip when an activity is
		// visible, otherwise possibly a notification.
		onlinePushReceiver = new GlobalPushReceiver().addListener(
				1, new GlobalPushReceiver.PushListener()
				{
					@Override
					public void onMessage(JSONObject content)
					{
						// Reports 0 to PushMonitor for every id-1 message before parsing, so
						// content that later fails to parse is still counted.
						AppRuntime.getComponent(PushMonitor.class).report(0);
						try
						{
              LogUtil.i("LiveTipsMgr", "mOnlinePushReceiver,content=" + content);
							// The opt getters return "" or 0 for missing keys, so a push without
							// roomtype is treated as room type 0.
							final String alert = content.optString("alert");
              final long roomId = content.optLong("roomid");
              final String picture = content.optString("push_pic");
              final String title = content.optString("title");
              final String notifyJumpUrl = content.optString("notifyJumpUrl");
              final int notifyType = content.optInt("notifyType");
              final int roomType = content.optInt("roomtype");
              final long timeStamp = content.optLong("timestamp");
              LogUtil.i("LiveTipsMgr", "mOnlinePushReceiver timeStamp= " + timeStamp);

              int curSource = 0;
              final int srcFlag = 7;
              // source uses getInt, so a value that cannot be read as an int throws and the whole
              // message falls to the catch with nothing shown; without the key the default 7 is
              // used.
              if (content.has("source")) {
                curSource = content.getInt("source");
              } else {
                curSource = srcFlag;
              }

              String extPushType = "";
              String extPushId = "";

              // With ext_push_info present, both push_type and push_id must exist, since getString
              // throws on a missing key and skips the receive report and any display; without it
              // both stay empty and no receive report is sent.
              JSONObject ext_push_info = content.optJSONObject("ext_push_info");
              if (ext_push_info != null) {
                extPushType = ext_push_info.getString("push_type");
                if(extPushType == null) {
                  extPushType = "";
                }
                extPushId = ext_push_info.getString("push_id");
                if(extPushId == null) {
                  extPushId = "";
                }

                new ReportTask().setModule("push").setAction("notice_push_recieve")
                        .put("res1",extPushType)
                        .put("res2",extPushId)
                        .send();
              }

              // 有 Now 界面在前台, 则弹出应用内提示
							if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null)
							{
                // Copies into final locals so the click callback can capture the values.
                final int clickSource = curSource;
                final String clickExtPushType = extPushType;
                final String clickExtPushId = extPushId;
                UIUtil.showTips(LiveTipsMgr.this, alert, true, new UIUtil.IOnTipsCallback()
                {
                  @Override
                  public void onClick()
                  {
                    // Re-reads the top activity at click time, since the one visible when the tip
                    // appeared may be gone; with none visible the click does nothing, not even the
                    // click report.
                    Activity latestActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
                    if (latestActivity != null) {
                      // 强制切换
                      if (latestActivity instanceof RoomActivity) {
                        ((RoomActivity) latestActivity).mIsFromQQKanDian = false;
                      }
                      // Room type picks the launcher: 0 opens RoomActivity with the push's source,
                      // 2001 opens KSongRoomActivity with the fixed source 7, and 3001 or any
                      // other value only logs; the click report is sent in each case.
                      if (roomType == 0) {
                        LogUtil.i("LiveTipsMgr", "content has roomtype if roomtype==0");
                        RoomActivity.startRoomActivity(latestActivity, roomId, Long.valueOf(0).longValue(), clickSource, "");
                      } else if (roomType == 2001) {
                        LogUtil.i("LiveTipsMgr", "content has roomtype if roomtype==2001");
                        KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomId, new Bundle(), null, srcFlag,null);
                      } else if (roomType == 3001) {
                        LogUtil.i("LiveTipsMgr", "content has roomtype if roomtype==3001");
                      }
                      LogUtil.i("LiveTipsMgr", "you click rid " + roomId);
                      //点击上报
                      new ReportTask().setModule("push").setAction("notice_push_click")
                      .put("res1", clickExtPushType)
                      .put("res2", clickExtPushId)
                      .send();
                    }
                  }

                  @Override
                  public void onVanish()
                  {

                  }
                });
							}
              else if(PushSwitch.isUseImSdk())
              {
							  //显示通知栏
                Bundle showBundle = new Bundle();
                // Notification path, reached only when no activity is visible and the IM SDK
                // switch is on; svr_push_type 1 records that this receiver produced it.
                showBundle.putLong("room_id",roomId);
                showBundle.putLong("time_stamp",timeStamp);
                showBundle.putString("content",alert);
                // An empty title falls back to the live_notify_title string.
                showBundle.putString("title",(TextUtils.isEmpty(title)?AppRuntime.getContext().getString(R.string.live_notify_title):title));
                showBundle.putString("start_source","");
                showBundle.putInt("referer",curSource);
                // An empty picture makes showNotification build a plain notification instead of
                // loading an image.
                showBundle.putString("big_icon_url",(TextUtils.isEmpty(picture)?"":picture));
                showBundle.putString("jump_url",notifyJumpUrl);
                showBundle.putInt("push_type",notifyType);
                showBundle.putInt("room_type",roomType);
                showBundle.putInt("svr_push_type",1);
                showBundle.putString("ext_push_type",extPushType);
                showBundle.putString("ext_push_id",extPushId);
                showNotification(showBundle);
              }
						}
						catch (Exception e)
						{
							LogUtil.logException("LiveTipsMgr", e);
						}
					}
				});

		//显示在线push
		showOnlinePushReceiver = new GlobalPushReceiver().addListener(
				4, new GlobalPushReceiver.PushListener()
				{

					@Override
					public void onMessage(JSONObject content)
					{
						// Reports -1 for id-4 messages, where id 1 reports 0.
						AppRuntime.getComponent(PushMonitor.class).report(-1);
						try
						{
							LogUtil.i("LiveTipsMgr", "mShowOnlinePushReceiver");
              final String alert = content.optString("alert");
              final long roomId = content.optLong("roomid");
              final String picture = content.optString("push_pic");
              final String title = content.optString("title");
              final String notifyJumpUrl = content.optString("notifyJumpUrl");
              final int notifyType = content.optInt("notifyType");
              final int roomType = content.optInt("roomtype");
              final long timeStamp = content.optLong("timestamp");

						  // Unlike id 1, this receiver never shows an in-app tip; with an activity
						  // visible the push is dropped.
						  if(PushSwitch.isUseImSdk() && AppRuntime.getActivityMgr().getTopVisibleActivity() == null)
						  {
                //显示通知栏
                Bundle showBundle = new Bundle();
                showBundle.putLong("room_id",roomId);
                showBundle.putLong("time_stamp",timeStamp);
                showBundle.putString("content",alert);
                showBundle.putString("title",(TextUtils.isEmpty(title)?AppRuntime.getContext().getString(R.string.show_notify_title):title));
                showBundle.putString("start_source","");
                // Referer is fixed at 7, and svr_push_type and the ext push fields are not put, so
                // showNotification reads them back as 0 and null.
                showBundle.putInt("referer",7);
                showBundle.putString("big_icon_url",(TextUtils.isEmpty(picture)?"":picture));
                showBundle.putString("jump_url",notifyJumpUrl);
                showBundle.putInt("push_type",notifyType);
                showBundle.putInt("room_type",roomType);

                showNotification(showBundle);
              }
						}
						catch (Exception e)
						{
							LogUtil.logException("LiveTipsMgr", e);
						}
					}

				});

		//显示通知推送
		notifyOnlinePushReceiver = new GlobalPushReceiver().addListener(
				100, new GlobalPushReceiver.PushListener()
						{
							@Override
							public void onMessage(JSONObject content) {
								// Id-100 messages are logged but not reported to PushMonitor.
								LogUtil.i("LiveTipsMgr", "mNotifyOnlinePushReceiver, content = " + content);
								try {
                  // The body comes from "desc" rather than "alert", and no room id or room type is
                  // read.
                  final String alert = content.optString("desc");
                  final String picture = content.optString("push_pic");
                  final String title = content.optString("title");
                  final String notifyJumpUrl = content.optString("notifyJumpUrl");
                  final int notifyType = content.optInt("notifyType");
                  final long timeStamp = content.optLong("timestamp");

                  String extPushType = "";
                  String extPushId = "";
                  JSONObject ext_push_info = content.optJSONObject("ext_push_info");
                  if (ext_push_info != null) {
                    extPushType = ext_push_info.getString("push_type");
                    if(extPushType == null) {
                      extPushType = "";
                    }
                    extPushId = ext_push_info.getString("push_id");
                    if(extPushId == null) {
                      extPushId = "";
                    }

                    new ReportTask().setModule("push").setAction("notice_push_recieve")
					                  .put("res1",extPushType)
					                  .put("res2",extPushId)
					                  .send();
                  }

                  // Same condition as id 4: no in-app tip, and a notification only with no visible
                  // activity and the switch on.
                  if(PushSwitch.isUseImSdk() && AppRuntime.getActivityMgr().getTopVisibleActivity() == null)
                  {
                    //显示通知栏
                    Bundle showBundle = new Bundle();
                    // room_id 0 makes the notification tag "0" for every id-100 push; room_type is
                    // absent and reads back as 0, while svr_push_type 100 marks the origin.
                    showBundle.putLong("room_id",0);
                    showBundle.putLong("time_stamp",timeStamp);
                    showBundle.putString("content",alert);
                    showBundle.putString("title",(TextUtils.isEmpty(title)?AppRuntime.getContext().getString(R.string.show_notify_title):title));
                    showBundle.putString("start_source","");
                    showBundle.putInt("referer",7);
                    showBundle.putString("big_icon_url",(TextUtils.isEmpty(picture)?"":picture));
                    showBundle.putString("jump_url",notifyJumpUrl);
                    showBundle.putInt("push_type",notifyType);
                    showBundle.putInt("svr_push_type",100);
                    showBundle.putString("ext_push_type",extPushType);
                    showBundle.putString("ext_push_id",extPushId);
                    showNotification(showBundle);
                  }
								} catch (Exception e) {
									LogUtil.logException("LiveTipsMgr", e);
								}
							}
						});
	}


	/**
   * 反注册推送
   */
	public void uninit()
	{
		// Assumes init has run, since the receiver fields are null before that.
		onlinePushReceiver.removeAllListeners();
		showOnlinePushReceiver.removeAllListeners();
		notifyOnlinePushReceiver.removeAllListeners();
		ThreadCenter.clear(this);
	}

	/**
	 * A null bundle is only logged. Otherwise the extras are copied into an Intent for
	 * PushTransmitActivity with type 2 and online_push true, and the notification is built at once
	 * or after the big image loads.
	 */
	public void showNotification(Bundle bundle){
    if (null != bundle) {
      final long roomId = bundle.getLong("room_id");
      final long timeStamp = bundle.getLong("time_stamp");
      final String content = bundle.getString("content");
      final String title = bundle.getString("title");
      final String notifyJumpUrl = bundle.getString("jump_url");
      final String startSource = bundle.getString("start_source");
      final String picture = bundle.getString("big_icon_url");
      final int curSource = bundle.getInt("referer");
      final int notifyType = bundle.getInt("push_type");
      final int roomType = bundle.getInt("room_type");
      final int svrPushType = bundle.getInt("svr_push_type");
      final String extPushType = bundle.getString("ext_push_type");
      final String extPushId = bundle.getString("ext_push_id");
      LogUtil.i("LiveTipsMgr", "need showNotification");
      // Final so the image callback can still use it after this method has returned.
      final Intent intent = new Intent(AppRuntime.getContext(), PushTransmitActivity.class);
      intent.putExtra("type", 2);
      intent.putExtra("room_id", roomId);
      intent.putExtra("time_stamp", timeStamp);
      intent.putExtra("referer", curSource);
      intent.putExtra("jump_url", notifyJumpUrl);
      intent.putExtra("push_type", notifyType);
      intent.putExtra("room_type", roomType);
      intent.putExtra("content", content);
      intent.putExtra("svr_push_type",svrPushType);
      intent.putExtra("ext_push_type",extPushType);
      intent.putExtra("ext_push_id",extPushId);
      intent.putExtra("online_push", true);
      // KEY_START_SRC is added only when non-empty; each receiver here passes "", so it is never
      // added from them.
      if (!TextUtils.isEmpty(startSource)) {
        intent.putExtra("KEY_START_SRC", startSource);
      }
      if (TextUtils.isEmpty(picture)) {
        // The request code comes from NotificationIDCreater.nextId(); PendingIntents with
        // different request codes are kept apart, while FLAG_UPDATE_CURRENT replaces the extras of
        // one with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(AppRuntime.getContext(), NotificationIDCreater.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder=NowNotification.createNotificationBuilder(notificationUtil.getChannelId())
              .setContentTitle(title)
              .setContentText(LongWordBreaker.breakLongWords(content))
              .setContentIntent(contentIntent)
              .setPriority(Notification.PRIORITY_HIGH)
              .setAutoCancel(true)
              .setWhen(System.currentTimeMillis())
              .setTicker(LongWordBreaker.breakLongWords(content));
      // Group and channel are applied only when notificationUtil supplies a non-empty value.
      String groupId=notificationUtil.getGroupId();
      if(!TextUtils.isEmpty(groupId))
      {
        builder=builder.setGroup(groupId);
      }
	    String channelId=notificationUtil.getChannelId();
			if(!TextUtils.isEmpty(channelId))
			{
				builder.setChannelId(channelId);
			}
      Notification noti=builder.build();
      // The tag is the room id as text, e.g. 12345 becomes "12345", paired with another nextId()
      // value that is drawn separately from the PendingIntent's request code.
      notificationUtil.showNotificationWithTag(roomId+"", NotificationIDCreater.nextId(),noti);
      return;
    } else {
      // Image path: the builder arrives through this listener after showImageNotification has
      // handled the picture, so title, intent, group and channel are all set inside the callback.
      NowNotification.OnImageLoadListener imageLoadListener = new NowNotification.OnImageLoadListener() {
        @Override
        public void onBuilt(NotificationCompat.Builder builder) {
          // A null builder means no notification is shown; only an error is logged.
          if (null == builder) {
            LogUtil.e("LiveTipsMgr", "need showNotification");
            return;
          }
          PendingIntent contentIntent = PendingIntent.getActivity(AppRuntime.getContext(), NotificationIDCreater.nextId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentTitle(title)
                  .setContentText(LongWordBreaker.breakLongWords(content))
                  .setContentIntent(contentIntent)
                  .setPriority(Notification.PRIORITY_HIGH)
                  .setAutoCancel(true)
                  .setWhen(System.currentTimeMillis())
                  .setTicker(LongWordBreaker.breakLongWords(content));
		      String groupId=notificationUtil.getGroupId();
		      if(!TextUtils.isEmpty(groupId))
          {
						builder.setGroup(groupId);
          }
          String channelId=notificationUtil.getChannelId();
          if(!TextUtils.isEmpty(channelId))
          {
          	builder.setChannelId(channelId);
          }
          Notification noti = builder.build();
          // Uses the same tag scheme as the plain path, so both paths key notifications by room
          // id.
          notificationUtil.showNotificationWithTag(roomId+"",NotificationIDCreater.nextId(),noti);
        }
      };
      // The channel id is passed up front so the builder that comes back is already tied to the
      // manager's channel.
      NowNotification.showImageNotification(picture, notificationUtil.getChannelId(), imageLoadListener);
    }
    }else{
      LogUtil.e("LiveTipsMgr","bundle is null");
    }
  }
}
