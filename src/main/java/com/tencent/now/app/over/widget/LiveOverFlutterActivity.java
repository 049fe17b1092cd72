/*
 * Shows the end-of-live page as a Flutter page. The static starters pack room, anchor and notice
 * data into an intent and pass it, with the "flutter/live_over" page path, to FlutterEnv. onCreate
 * copies those extras into fields before the base class starts, and the Flutter side reads them
 * back through the "getLiveInfo" method call. onResume shows a pending supervision notice once and
 * tells the home refresh manager that the live ended. onDestroy restores the skin in test
 * environments, can open an external page, and releases the audio background.
 */
package com.tencent.now.app.over.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.HomeRefreshMgr;
import com.tencent.now.app.mainpage.widget.homepage.RefreshRcmdHomePageEvent;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.ui.AntiSkinEngine;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.flutter.BaseBizFlutterActivity;
import com.tencent.now.flutter.FlutterEnv;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LiveOverFlutterActivity extends BaseBizFlutterActivity {

  private static String tag = "LiveOverFlutterActivity";
  private long mainRoomId;
  private long anchorUin;
  private String anchorName;
  private String logoUrl = null;
  private String superviseErrmsg;

  private String storyId = null;
  private String topicName = null;
  private String secretKey = null;
  private boolean fromKandian = false;

  /**
   * With a null room context, only the notice text and the key go out, so onCreate falls back to 0
   * for the ids and null for the name and logo. The secret key extra is added only when it is
   * non-empty, so an empty key reads back as null.
   */
  public static void startActivity(Activity activity, RoomContext roomContext,
      String errMsg, String secretKey) {
    Intent intent = new Intent(Intent.ACTION_RUN);
    if (roomContext != null) {
      intent.putExtra("anchor_uin", roomContext.getAnchorUid());
      intent.putExtra("anchor_name",
          roomContext.getAnchorInfo() != null ? roomContext.getAnchorInfo().nickname : "");
      intent.putExtra("main_room_id", roomContext.getMainRoomId());
      // The background URL comes from the main room id, a width of 640 and the room's second
      // timestamp.
      intent.putExtra("logo_url",
          UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 640, roomContext.getRoomTimeStamp2()));
    }
    intent.putExtra("supervise_errmsg", errMsg);

    if(!TextUtils.isEmpty(secretKey)) {
      intent.putExtra("secret_key", secretKey);
    }
    intent.setClass(activity, LiveOverFlutterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    FlutterEnv.openPage("flutter/live_over", intent);
  }

  /**
   * Unlike the secret-key overload, topic name and story id are always put, even when they are
   * null.
   */
  public static void startActivity(Activity activity, RoomContext roomContext,
      String errMsg, String topicName, String storyId) {
    Intent intent = new Intent(Intent.ACTION_RUN);
    if (roomContext != null) {
      intent.putExtra("anchor_uin", roomContext.getAnchorUid());
      intent.putExtra("anchor_name",
          roomContext.getAnchorInfo() != null ? roomContext.getAnchorInfo().nickname : "");
      intent.putExtra("main_room_id", roomContext.getMainRoomId());

      intent.putExtra("logo_url",
          UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 640, roomContext.getRoomTimeStamp2()));
    }
    intent.putExtra("supervise_errmsg", errMsg);
    intent.putExtra("topic_name", topicName);
    intent.putExtra("story_id", storyId);
    intent.setClass(activity, LiveOverFlutterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    FlutterEnv.openPage("flutter/live_over", intent);
  }

  /**
   * fromKandian is stored in the intent and read back in onCreate; onDestroy uses it to decide
   * whether to open an external page when this page closes.
   */
  public static void startActivity(Activity activity, RoomContext roomContext, String errMsg,
      String secretKey, boolean fromKandian) {
    Intent intent = new Intent(Intent.ACTION_RUN);
    if (roomContext != null) {
      intent.putExtra("anchor_uin", roomContext.getAnchorUid());
      intent.putExtra("anchor_name",
          roomContext.getAnchorInfo() != null ? roomContext.getAnchorInfo().nickname : "");
      intent.putExtra("main_room_id", roomContext.getMainRoomId());
      intent.putExtra("logo_url",
          UrlConfig.getRoomPicUrl(roomContext.getMainRoomId(), 640, roomContext.getRoomTimeStamp2()));
    }
    intent.putExtra("supervise_errmsg", errMsg);

    if(!TextUtils.isEmpty(secretKey)) {
      intent.putExtra("secret_key", secretKey);
    }
    intent.putExtra("from_kandian", fromKandian);
    intent.setClass(activity, LiveOverFlutterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    FlutterEnv.openPage("flutter/live_over", intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Every extra has a default (0, null or false), so a missing extra leaves its field at that
    // value. All extras are read before super.onCreate runs.
    Intent intent = getIntent();
    if (intent != null) {
      mainRoomId = intent.getLongExtra("main_room_id", 0);
      anchorUin = intent.getLongExtra("anchor_uin", 0);
      anchorName = intent.getStringExtra("anchor_name");
      superviseErrmsg = intent.getStringExtra("supervise_errmsg");
      topicName = intent.getStringExtra("topic_name");
      secretKey = intent.getStringExtra("secret_key");
      storyId = intent.getStringExtra("story_id");
      logoUrl = intent.getStringExtra("logo_url");
      fromKandian = intent.getBooleanExtra("from_kandian", false);
    }
    super.onCreate(savedInstanceState);
    // A home-page refresh event is posted each time onCreate runs.
    EventCenter.post(new RefreshRcmdHomePageEvent());
  }

  @Override public void onResume() {
    super.onResume();
    // 防沉迷错误信息处理
    if (!TextUtils.isEmpty(superviseErrmsg)) {
      SuperviseUtil.showSuperviseNoticeOnActivity(this, superviseErrmsg);
      // Clearing the message after it is shown keeps the notice from showing again on later
      // resumes.
      superviseErrmsg = null;
    }
    HomeRefreshMgr.getInstance().notifyLiveEnded();
  }

  @Override public void onDestroy() {
    if (BasicUtils.isTestEnvironment()) {
      AntiSkinEngine.restoreSkin();
    }
    // Only pages opened with fromKandian true launch a fixed VIEW URI on exit. The launch goes
    // through the application context with NEW_TASK.
    if (fromKandian) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://readinjoy/open?src_type=internal&version=1&target=1"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppRuntime.getContext().startActivity(intent);
    }
    AudioLiveBgMgr.release();
    super.onDestroy();
  }

  @Override public void initRoute() {
    route = "liveover";
  }

  @Override public void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    switch (methodCall.method) {
      // Room id and anchor uin are sent as decimal text, so a missing extra shows as "0". The name
      // and background URL may be null. Any other method name goes to the base class.
      case "getLiveInfo":
        Map<String, String> liveInfo = new HashMap<>();
        liveInfo.put("roomId", String.valueOf(mainRoomId));
        liveInfo.put("anchorUin", String.valueOf(anchorUin));
        liveInfo.put("anchorName", anchorName);
        liveInfo.put("roomBkgUrl", logoUrl);
        result.success(liveInfo);
        break;
      default:
        super.handleMethodCall(methodCall, result);
        break;
    }
  }
}
