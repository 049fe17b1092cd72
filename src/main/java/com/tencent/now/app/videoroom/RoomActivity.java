/*
 * Runs the full-screen live room screen: static starters pack room ids, sources and flags into an
 * intent, and onCreate turns that intent, or a roomnow URI, into a RoomInitArgs, picks an anchor
 * or viewer fragment and places it in the container. A URI with only a topic first fetches a
 * recommended room list and opens the first id when the reply arrives. The static room id and
 * latest instance are shared, so a new instance finishes older room screens and only the latest
 * one clears the statics on destroy. Room-wide events come through a processor that opens user
 * pages, end-of-live pages and dialogs.
 */
package com.tencent.now.app.videoroom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.gdt.action.GDTAction;
import com.tencent.biz.common.util.Util;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.ProcessUtils;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.CgiHelper;
import com.tencent.hy.common.utils.NetworkStatus;
import com.tencent.hy.common.utils.Reachabilility;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.pseudoproto.OneToOneOpenCallImpl;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftMgr;
import com.tencent.intervideo.xstub.XStub;
import com.tencent.midas.control.APMidasPayHelper;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.utils.NowPerfUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.debug.EasyLogHelper;
import com.tencent.now.app.developer.DeveloperActivity;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.boot.BroadcastLoginEvent;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.block.MusicBlockList;
import com.tencent.now.app.over.widget.AnchorOverActivity;
import com.tencent.now.app.over.widget.LiveOverActivity;
import com.tencent.now.app.room.RoomBackgroundMgr;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.room.helper.PluginHelper;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.room.productconfig.FullFledgedWatchBootstrap;
import com.tencent.now.app.room.productconfig.PopSwitchNormlWatchBootstrap;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.app.userinfomation.logic.MiniUserDialogHelper;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.userinfomation.userpage.ClientCenterActivity;
import com.tencent.now.app.userinfomation.userpage.MineActivity;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectQueueController;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.FansGroupController;
import com.tencent.now.app.videoroom.logic.LiteLiveFragmentOkEvent;
import com.tencent.now.app.videoroom.logic.NewEnterRoomFailEvent;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.minorplugin.MainPageMinorComponent;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.BaseRoomEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.IRoomEventProcesser;
import com.tencent.room.RoomCenter.RoomEventCenter.PlayOverEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.SetEnterRoomEffectView;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowActivityEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserInfoCardEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.StartRecordEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.SwitchRoomAndSetRoomid;
import com.tencent.room.RoomCenter.RoomUICore;
import com.tencent.roomframework.RoomTaskBootFramework;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts one room fragment at a time. The static currentRoomid is 0 outside a room and is reset on
 * create, finish and the latest room's destroy.
 */
public class RoomActivity extends AppActivity implements ThreadCenter.HandlerKeyable {
  public static long currentRoomid = 0L;
  /**
   * The most recently created instance. onDestroy compares itself against this, so an older
   * instance that is destroyed after a newer one starts leaves currentRoomid and the payment
   * helper's static context alone.
   */
  private static RoomActivity latestInstance;
  /**
   * Reset to false on every onCreate; nothing shown here sets it to true.
   */
  public static boolean isFromQQ = false;
  /**
   * Sequence number taken from the "timestamp" query parameter or extra and copied into
   * RoomInitArgs.seqNo, including for rooms opened later from the recommend reply.
   */
  public long mTimeStamp = 0L;
  /**
   * Static and cleared in finish, so a value set for one room does not carry into the next.
   */
  public static String bytes_voice_urls;
  /**
   * Set in onDestroy and checked by handleIntent and the recommend callbacks, so a late network
   * reply does not open a room or show a dialog on a dead screen.
   */
  private boolean isDestroyed = false;
  /**
   * Lets onResume skip showing the preview on the first resume, while later resumes with audio
   * focus granted show it again.
   */
  private boolean isFirstResume = true;
  private BaseRoomFragment roomFragment;
  private AudioManager audioManager;
  /**
   * Main room id of the room being opened; stays 0 while a topic-only URI waits for its recommend
   * reply, which is also when it is sent to the action log in onCreate.
   */
  public long mainRoomId;
  /**
   * True between onPause and onResume; orientation changes are timed only while this is false.
   */
  private boolean isPaused;
  public EnterRoomEffectQueueController mEnterRoomEffectQueueController;
  public boolean mIsFromQQKanDian = false;
  /**
   * Wall-clock time when the screen turned landscape, or 0 when not in landscape; used to report
   * full-screen watch time.
   */
  private long landscapeStartTime = 0;
  /**
   * Wall-clock time of the last onPause; onResume adds the gap since then to totalPauseTime.
   */
  private long pauseStartTime = 0;
  /**
   * Milliseconds spent paused since landscape began, subtracted from the reported full-screen
   * time.
   */
  private long totalPauseTime = 0;
  /**
   * One-shot flag set when the "dp_type" extra is 1; showLiveOver uses it once to pick the
   * deep-link end page, then clears it.
   */
  public boolean mDeepLinkTypeLiveOver = false;
  /**
   * Listens for login broadcasts: a success is only logged, while a failure in the test
   * environment also sends a kickout message, and in every case shows the watch error dialog.
   * Handlers are removed in onDestroy.
   */
  private Eventor loginEventor = new Eventor().addOnEvent(new OnEvent<BroadcastLoginEvent>() {

    @Override
    public void onRecv(BroadcastLoginEvent ev) {
      this.handleLoginEvent(ev);
    }

    private void handleLoginEvent(BroadcastLoginEvent event) {
      if (event.loginBroadcastFlag) {
        LogUtil.v("RoomActivity", "预登录成功了");
      } else {
        if (BasicUtils.isTestEnvironment()) {
          XStub.sendMessage("login.qq.kickout", (Bundle) null);
        }
        showWatchErrorDialog();
      }
    }
  });
  /**
   * False while an intent is being parsed and set true in openRoom3, so it stays false if a
   * recommend request is still pending or parsing returned early.
   */
  private boolean isRoomInitialized = false;

  @SuppressWarnings("unchecked")
  Eventor liteLiveEventor = new Eventor().addOnEvent(new OnEvent<LiteLiveFragmentOkEvent>() {
    public void onRecv(LiteLiveFragmentOkEvent event) {
      this.handleFragmentOk(event);
    }

    private void handleFragmentOk(LiteLiveFragmentOkEvent event) {
      findViewById(R.id.live_fragment_container).setVisibility(View.VISIBLE);
    }
  }).addOnEvent(new OnEvent<NewEnterRoomFailEvent>() {

    @Override
    public void onRecv(NewEnterRoomFailEvent ev) {
      handleEnterRoomFail(ev);
    }

    private void handleEnterRoomFail(NewEnterRoomFailEvent event) {
      showWatchErrorDialog();
    }
  });

  /**
   * Starts the room from a caller-built intent. As in the other starters, an offline channel shows
   * a toast and stops except in the test environment, and the main-page component may veto the
   * start; a null intent only shows a toast.
   */
  public static void startRoomActivity(Context context, Intent intent) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }
    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }
    if (intent == null) {
      UIUtil.showToast("无效参数，不能进入房间!", false, 0);
      return;
    }
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // These lines put back the values already in the intent; the net effect is that a missing
    // "timestamp" becomes -1 and missing string keys become present with null values.
    intent.putExtra("enter_record_if_finish", intent.getStringExtra("enter_record_if_finish"));
    intent.putExtra("timestamp", intent.getLongExtra("timestamp", -1));
    intent.putExtra("channel_sign", intent.getStringExtra("channel_sign"));

    context.startActivity(intent);

  }

  /**
   * Builds the intent from explicit arguments plus values copied from bundle, which must not be
   * null because it is read without a check. The timestamp argument is stored under
   * "tinyIdForImSdk", while the "timestamp" extra comes from the bundle with -1 as default.
   */
  public static void startRoomActivity(Context context, long room_id, long sub_room_id,
      String url, int refer, String listname, int index, String mLabel, int colMode,
      long timestamp, String rawUrl,
      String enterSource, Bundle bundle, int dpType) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }
    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("room_id", room_id);
    intent.putExtra("sub_room_id", sub_room_id);
    intent.putExtra("url", url);
    intent.putExtra("referer", refer);
    intent.putExtra("listname", listname);
    intent.putExtra("index", index);
    intent.putExtra("mLabel", mLabel);
    intent.putExtra("colMode", colMode);
    intent.putExtra("tinyIdForImSdk", timestamp);
    intent.putExtra("raw_url", rawUrl);
    // Left out when empty so handleIntent reads null for enterSource.
    if (!TextUtils.isEmpty(enterSource)) {
      intent.putExtra("entersource", enterSource);
    }
    intent.putExtra("enter_record_if_finish",
        bundle.getString("enter_record_if_finish", "0"));
    intent.putExtra("timestamp",
        bundle.getLong("timestamp", -1));
    intent.putExtra("sig", bundle.getString("sig"));
    intent.putExtra("sig_expire_time", bundle.getString("sig_expire_time"));
    intent.putExtra("source_chain", bundle.getString("source_chain"));
    intent.putExtra("dp_type", dpType);
    intent.putExtra("giftId", bundle.getString("giftId", "-1"));
    intent.putExtra("toast", bundle.getString("toast", null));
    intent.putExtra("showTreasureBox", bundle.getString("showTreasureBox", null));
    intent.putExtra("is_from_partnercard", bundle.getString("is_from_partnercard", null));
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

  }

  /**
   * Delegates with sub room 0, empty list name and label, index 0 and column mode 0.
   */
  public static void startRoomActivity(Context context, long room_id, Bundle bundle, String url,
      int refer, long timeStamp, String rawUrl,
      String enterSource, int dpType) {
    startRoomActivity(context, room_id, 0, url, refer, "", 0, "", 0, timeStamp, rawUrl, enterSource,
        bundle, dpType);
  }

  /**
   * Same as the explicit starter but also carries "from" and "channel_sign". Unlike the other
   * starters it uses FLAG_ACTIVITY_CLEAR_TASK, so the room becomes the only activity in its new
   * task.
   */
  public static void startRoomActivity(Context context, long room_id, Bundle bundle, String url,
      int refer, String from, long timeStamp, String rawUrl, String enterSource) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }

    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("room_id", room_id);
    intent.putExtra("sub_room_id", 0L);
    intent.putExtra("url", url);
    intent.putExtra("referer", refer);
    intent.putExtra("listname", "");
    intent.putExtra("index", 0);
    intent.putExtra("from", from);
    intent.putExtra("tinyIdForImSdk", timeStamp);
    intent.putExtra("raw_url", rawUrl);
    if (!TextUtils.isEmpty(enterSource)) {
      intent.putExtra("entersource", enterSource);
    }
    intent.putExtra("enter_record_if_finish",
        bundle.getString("enter_record_if_finish", "0"));
    intent.putExtra("timestamp",
        bundle.getLong("timestamp", -1));
    intent.putExtra("channel_sign",
        bundle.getString("channel_sign", ""));
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);

  }

  /**
   * Starts a room by main and sub room id. The referer is also stored as text in "entersource"; a
   * referer of 0 sends an Empty_Source quality report tagged with this call site after the start.
   */
  public static void startRoomActivity(Context context, long mainRoomId, long subRoomId,
      int refer) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }

    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("room_id", mainRoomId);
    intent.putExtra("sub_room_id", subRoomId);
    intent.putExtra("referer", refer);
    intent.putExtra("entersource", String.valueOf(refer));
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

    if (refer == 0) {
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("Room_Source_Quality")
          .setAction("Empty_Source").put("obj1", "quick_start_room").put("obj2", mainRoomId)
          .put("obj3", subRoomId).send();
    }
  }

  /**
   * Like the previous overload but passes a raw URL that handleIntent stores as the room title,
   * and tags its Empty_Source report differently.
   */
  public static void startRoomActivity(Context context, long mainRoomId, long subRoomId,
      int refer, String rawUrl) {
    LogUtil.i("RoomActivity",
        "startRoomActivity(Context context, long mainRoomId, long subRoomId,int refer)");
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }
    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("room_id", mainRoomId);
    intent.putExtra("sub_room_id", subRoomId);
    intent.putExtra("referer", refer);
    intent.putExtra("raw_url", rawUrl);
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

    if (refer == 0) {
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("Room_Source_Quality")
          .setAction("Empty_Source").put("obj1", "start_live_push").put("obj2", mainRoomId)
          .put("obj3", subRoomId).send();
    }
  }

  /**
   * Stores tinyId under the "timestamp" extra, which handleIntent reads into mTimeStamp and seqNo.
   */
  public static void startRoomActivity(Context context, long mainRoomId, long subRoomId,
      long tinyId, int reporter) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }

    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("room_id", mainRoomId);
    intent.putExtra("sub_room_id", subRoomId);
    intent.putExtra("timestamp", tinyId);
    // The referer is put only when positive, so 0 or a negative value reaches handleIntent as the
    // default 0; only exactly 0 triggers the report below.
    if (reporter > 0) {
      intent.putExtra("referer", reporter);
    }
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

    if (reporter == 0) {
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("Room_Source_Quality")
          .setAction("Empty_Source").put("obj1", "live_push_mgr").put("obj2", mainRoomId)
          .put("obj3", subRoomId).send();
    }
  }

  /**
   * 打开主播自己的直播间
   */
  public static void startSelfLiveRoomActivity(Context context, Bundle _bundle) {
    // Checks reachability instead of the channel and clears the one-to-one open flag before giving
    // up, and no main-page veto is consulted for the anchor's own room.
    if (Reachabilility.getNetworkStatus() == NetworkStatus.NotReachable) {
      UIUtil.showToast("当前无网络连接", false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        OneToOneOpenCallImpl.isOpened = false;
        return;
      }

    }

    Intent intent = new Intent();

    // With a null bundle the intent carries no room id and no self_live flag, so handleIntent
    // treats it as a viewer entry for room 0.
    if (_bundle != null) {
      intent.putExtra("self_live", true);
      intent.putExtra("room_id", _bundle.getLong("room_id"));
      intent.putExtra("canUseBeauty", _bundle.getBoolean("canUseBeauty"));
      intent.putExtra("canUseHardcode", _bundle.getBoolean("canUseHardcode"));
      intent.putExtra("auth", _bundle.getString("auth"));
      intent.putExtra("notifyType",
          _bundle.getInt("notifyType", -1));
      intent.putExtra("selectedData", _bundle.getString("selectedData"));
      intent.putExtra("source", _bundle.getString("source"));
      intent.putExtra("live_latitude", _bundle.getString("live_latitude"));
      intent.putExtra("live_longtitude", _bundle.getString("live_longtitude"));

      intent.putExtra("liveType", _bundle.getInt("liveType"));
      intent.putExtra("url", _bundle.getString("url"));
      intent.putExtra("referer", _bundle.getInt("referer"));

    }

    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

  }

  /**
   * The url argument is stored under "auth", which handleIntent reads into coverUrl; bundle must
   * not be null.
   */
  public static void startRoomActivity(Context context, long room_id, String url, long timestamp,
      String rawUrl, int reporter, String enterSource, Bundle bundle) {
    if (!ChannelManager.getInstance().isOnline()) {
      UIUtil.showToast(context.getString(com.tencent.nowod.R.string.not_enter_room_no_connected),
          false, 0);
      if (!BasicUtils.isTestEnvironment()) {
        return;
      }

    }

    if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
      return;
    }

    Intent intent = new Intent();
    intent.putExtra("room_id", room_id);
    intent.putExtra("auth", url);
    intent.putExtra("tinyIdForImSdk", timestamp);
    intent.putExtra("raw_url", rawUrl);
    intent.putExtra("referer", reporter);
    if (!TextUtils.isEmpty(enterSource)) {
      intent.putExtra("entersource", enterSource);
    }
    intent.putExtra("enter_record_if_finish",
        bundle.getString("enter_record_if_finish", "0"));
    intent.putExtra("timestamp",
        bundle.getLong("timestamp", -1));
    intent.putExtra("is_from_partnercard", bundle.getString(
        "is_from_partnercard"));
    intent.setClass(context, RoomActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtil.v("RoomActivity",
        "---onCreate savedInstance is " + (savedInstanceState == null ? "null"
            : savedInstanceState.toString()));
    // A restored instance is finished, yet setup below still runs; restored fragment state is
    // cleared further down so the old fragments are not rebuilt.
    if (savedInstanceState != null) {
      finish();
    }
    RoomReportHelper.markActivityCreateBegin(false, 0L, false);
    if (AppUtils.config.isTestEnv()) {
      UIUtil.showToast("你正在测试环境下观看", true);
    }
    try {

      // Order matters: older room screens are finished before this instance becomes
      // latestInstance, so their onDestroy finds they are no longer latest and does not clear the
      // statics this instance now owns.
      currentRoomid = 0L;
      finishPreviousRoomActivities();
      latestInstance = this;
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, because the support fragment manager is only filled from the
      // saved state there.
      if (savedInstanceState != null) {
        clearFragmentManagerState();
      }

      Window win = getWindow();
      // The title feature is requested before setContentView, as the framework requires for window
      // features.
      win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_live_room);
      // When the video was preloaded the loading text is hidden at once instead of after
      // openRoom3's delay.
      if (AppRuntime.getComponent(AVPreloadManager.class).isPreloadStatus()) {
        findViewById(R.id.loading_wording).setVisibility(View.GONE);
      }

      if (RoomNotchHelper.isNotchRoomActivity(this)) {
        findViewById(com.tencent.av.R.id.container).setFitsSystemWindows(false);
        NotchUtil.adjustActivity(this, null, true);
      }

      mEnterRoomEffectQueueController = new EnterRoomEffectQueueController();
      // Registered before any room is opened here and removed in both finish and onDestroy.
      RoomEventCenter.getInstance().addProcesser(roomEventProcesser);

      initRoomFromIntent();

      NowPerfUtil.step("enter RoomActivity onCreate");
      try {
        // A "from" query parameter on the launch URI overrides the global start source; a URI
        // without it leaves the source unchanged.
        if (getIntent() != null && getIntent().getData() != null) {
          String from = getIntent().getData().getQueryParameter("from");
          if (from != null) {
            LauncherUtil.startSource = from;
          }
        }
      } catch (Exception e) {
        LogUtil.logException(e);
      }

      isFromQQ = false; // 不是通过qq进的房间
      isDestroyed = false;
      // Without a network the screen finishes after the room has already been handed to the
      // fragment; audioManager then stays null, so onResume never requests audio focus.
      if (!NetworkUtil.isNetworkAvailable()) {
        LogUtil.i("RoomCreator", System.currentTimeMillis() + " Network is not available, "
            + "roomactivity finish!");
        finish();
        return;
      }

      // 在这些机型和系统版本上关闭硬件加速
      if (("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT <= 16)
          ||
          ("K2-L".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT <= 19)
          || ("Lenovo A788t".equalsIgnoreCase(Build.MODEL) && Build.VERSION.SDK_INT <= 18)) {
        final String TAG = "bugfix-HardwareAcc";
        ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content view is the inflated room layout; the software layer is
        // applied to it and the outcome is logged.
        View mainView = contentLayout.getChildAt(0);
        if (mainView != null) {
          mainView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          LogUtil.i(TAG, "Close hardware accelerate, result %b",
              mainView.getLayerType() == View.LAYER_TYPE_SOFTWARE);
        }
      }
      // Drops the window background drawable, since the room layout covers the whole window.
      getWindow()
          .setBackgroundDrawable(null);

      audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    AppConfig.setPluginState(NowPluginProxy.getPluginState());

    RoomReportHelper.reportCreateActivityTotal();

    // mainRoomId may still be 0 here when a topic-only URI is waiting for its recommend reply.
    try {
      JSONObject json = new JSONObject();
      json.put("room_id", mainRoomId);
      GDTAction.logAction("VIEW_CONTENT", json);
    } catch (Exception ex) {
      LogUtil.e("RoomActivity", ex.getMessage());
    }
  }

  private void initRoomFromIntent() {
    // When the long-connection account is not ready the client is restarted first; in both cases
    // the intent is handled right away and any exception is printed instead of failing onCreate.
    if (!AppRuntime.getLcsClient().isAccountReady()) {
      LogUtil.v("RoomActivity", "lcs not ready, restart it");
      AppRuntime.getLcsClient().restart();
      try {
        handleIntent(getIntent());
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    } else {
      try {
        handleIntent(getIntent());
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * Builds RoomInitArgs either from a roomnow URI or from intent extras, then opens the room; it
   * may instead start a recommend request and return, leaving the room to open in the callback.
   */
  private void handleIntent(Intent intent) throws ClassNotFoundException {
    isRoomInitialized = false;

    if (isDestroyed || intent == null) {
      return;
    }

    long argRoomId = 0L;
    long argSubRoomId = 0L;

    String argTopicName = null;
    String argStoryId = null;
    String argBizFrom = null;
    String argAuth = null;

    RoomInitArgs roomArgs = new RoomInitArgs();
    // Free-flow info, link-mic switches and music availability come from global components, not
    // from the intent.
    roomArgs.extraData = FreeFlowGlobal.getFreeFlowInfo();
    roomArgs.isPrivate = FreeFlowGlobal.isFreeFlow();
    roomArgs.showGuest = LinkMicBlockUtil.getInstance().isAnchorLinkMicEnabled();
    roomArgs.enableMic = LinkMicBlockUtil.getInstance().isAudienceLinkMicEnabled();
    roomArgs.enableVideo = LinkMicBlockUtil.getInstance().isAudienceSwitchOn();
    roomArgs.showChat = RuntimeCenter.getComponent(MusicBlockList.class).isMusicEnable();

    Bundle extraBundle = intent.getBundleExtra("extend_bundle");
    // A missing extend bundle is replaced with an empty one, so roomArgs.extras is never null and
    // always carries the partner-card string, which may be null.
    if (extraBundle == null) {
      extraBundle = new Bundle();
    }
    extraBundle.putString("is_from_partnercard",
        intent.getStringExtra("is_from_partnercard"));
    roomArgs.extras = extraBundle;
    roomArgs.channelSign = intent.getStringExtra("channel_sign");
    LogUtil.e("Channel_Union",
        "RoomActivity, handle()----mChannelSign = " + roomArgs.channelSign);
    if (intent.hasExtra("enter_record_if_finish")) {
      // Only the exact string "1" turns autoPlay on; "0", null or a missing key leave it off.
      roomArgs.autoPlay = "1".equals(intent.getStringExtra("enter_record_if_finish"));
    } else {
      roomArgs.autoPlay = false;
    }

    if (intent.hasExtra("raw_url")) {
      roomArgs.roomTitle = intent.getStringExtra("raw_url");

    }

    if (intent.hasExtra("roomtype")) {
      roomArgs.seatNum = intent.getIntExtra("roomtype", 0);
    }

    boolean isSchemeOpen = false;
    if (intent.getData() != null) {
      Uri uri = intent.getData();
      // A URI with another scheme falls through to the extras path below.
      if (uri != null && uri.getScheme().equals("roomnow")) {
        LogUtil.v("RoomActivity", "we get roomnow scheme, begin to process");
        try {
          // A missing or non-numeric "roomid" throws here, leaving argRoomId at 0 and every later
          // value unread, which leads to the recommend path below.
          argRoomId = Long.valueOf(uri.getQueryParameter("roomid"));
          argTopicName = uri.getQueryParameter("topicname");
          argStoryId = uri.getQueryParameter("storyid");

          String from = uri.getQueryParameter("from");
          argBizFrom = uri.getQueryParameter("bizfrom");
          argAuth = uri.getQueryParameter("auth");
          if (from != null) {
            LauncherUtil.startSource = from;
          }

          mTimeStamp = Long.valueOf(uri.getQueryParameter("timestamp"));

          LogUtil.v("RoomActivity", "room now open");
          LogUtil.v("RoomActivity", "roomid: " + argRoomId);
          LogUtil.v("RoomActivity", "topicName:" + argTopicName);
          LogUtil.v("RoomActivity", "story_id:" + argStoryId);
          LogUtil.v("RoomActivity", "bizfrom:" + argBizFrom);
          if (!TextUtils.isEmpty(argAuth)) {
            LogUtil.v("RoomActivity", "handle secretLive");
          }
        } catch (Exception e) {
          // 参数缺失或格式不对时沿用已解析出的值
        }

        // With no room id, a non-empty topic starts the recommend request and returns. With no
        // topic, isSchemeOpen is set, so the extras are skipped and the room opens with id 0 at
        // the end of this method.
        if (argRoomId == 0) {
          if (fetchRecommendRoom(false, argTopicName, argStoryId, argBizFrom,
              argAuth, roomArgs)) {
            return;
          }
          isSchemeOpen = true;
        } else {
          // A URI that names a room opens it directly and returns, skipping currentRoomid and the
          // fans-group ids set at the end of this method.
          mainRoomId = argRoomId;
          roomArgs.roomId = argRoomId;
          roomArgs.listName = argTopicName;
          roomArgs.pageTitle = argStoryId;
          roomArgs.sceneTag = argBizFrom;
          roomArgs.coverUrl = argAuth;
          roomArgs.seqNo = mTimeStamp;
          roomArgs.selfFlag = 0;
          openRoom3(roomArgs);
          return;
        }
      }
    }

    if (!isSchemeOpen) {
      argRoomId = intent.getLongExtra("room_id", 0);
      boolean selfLive = intent.getBooleanExtra("self_live", false);

      // Extras are mapped into RoomInitArgs fields under their own keys; for example "from" goes
      // to anchorId and "av_sig" to shareUrl.
      roomArgs.roomId = intent.getLongExtra("room_id", 0);
      roomArgs.subRoomId = intent.getLongExtra("sub_room_id", 0);
      roomArgs.listName = intent.getStringExtra("topicname");
      roomArgs.pageTitle = intent.getStringExtra("storyid");
      roomArgs.sceneTag = intent.getStringExtra("bizfrom");
      roomArgs.coverUrl = intent.getStringExtra("auth");
      roomArgs.source = intent.getIntExtra("referer", 0);
      roomArgs.referId = intent.getStringExtra("referer_id");
      roomArgs.enterSource = intent.getStringExtra("entersource");
      roomArgs.reportKey = intent.getStringExtra("source_chain");
      roomArgs.url = intent.getStringExtra("url");
      // This second assignment overwrites the "topicname" value read above, so listName ends up
      // holding the "listname" extra.
      roomArgs.listName = intent.getStringExtra("listname");
      roomArgs.index = intent.getIntExtra("index", 0);
      roomArgs.liveMode = intent.getIntExtra("liveType", 0);
      roomArgs.uid = intent.getStringExtra("mLabel");
      roomArgs.startTime = intent.getLongExtra("tinyIdForImSdk", 0);
      roomArgs.roomType = intent.getIntExtra("colMode", 0);
      roomArgs.shareTitle = intent.getStringExtra("anchorId");
      roomArgs.shareUrl = intent.getStringExtra("av_sig");
      roomArgs.sourceFrom = intent.getIntExtra("av_sig_timestamp", 0);
      roomArgs.orderKey = intent.getStringExtra("roomWebDialogUrl");
      roomArgs.anchorId = intent.getStringExtra("from");

      int dp_type = intent.getIntExtra("dp_type", 0);

      mDeepLinkTypeLiveOver = dp_type == 1;

      // Marks the entry as coming from that source so finish and the end-of-live page can take
      // their one-shot paths.
      if ("kandian_video".equals(roomArgs.anchorId)) {
        mIsFromQQKanDian = true;
      }

      if (selfLive) {
        roomArgs.selfFlag = 1;
      } else {
        roomArgs.selfFlag = 0;
      }

      mTimeStamp = intent.getLongExtra("timestamp", 0);
      roomArgs.seqNo = mTimeStamp;
    }

    // Reached from the extras path and from a URI that had neither a room id nor a topic; the
    // second case leaves every id here at 0.
    mainRoomId = argRoomId;
    currentRoomid = mainRoomId;
    argSubRoomId = intent.getLongExtra("sub_room_id", 0);
    FansGroupController.roomId = argRoomId;
    FansGroupController.subRoomId = argSubRoomId;

    openRoom3(roomArgs);
  }

  /**
   * Returns true only when a topic is present, which means the request was sent and the room will
   * open from the callback. Without a topic no request is sent and false is returned. The only
   * caller passes selfLive false.
   */
  private boolean fetchRecommendRoom(boolean selfLive, final String argTopicName,
      final String argStoryId, final String argBizFrom, final String argAuth,
      final RoomInitArgs roomArgs) {
    boolean isSchemeOpen;
    if (!TextUtils.isEmpty(argTopicName)) {
      isSchemeOpen = true;
      Map<String, String> param = new HashMap<String, String>();
      param.put("type_param", argTopicName);
      LogUtil.v("RoomActivity", "---get recom room list start----");
      LogUtil.v("RoomActivity", "type_param:" + argTopicName);
      LogUtil.v("RoomActivity", "---get recom room list end----");
      final boolean isLive = selfLive;
      CgiHelper.requestCgi("https://live.example/cgi-bin/live/web/story/get_rcmd_topic", param,
          new CgiHelper.OnCgiResponse() {
            @Override
            public void onSuccess(JSONObject jobj) {
              // The reply can arrive after the screen is gone; it is then only logged.
              if (isDestroyed) {
                LogUtil.v("RoomActivity",
                    " Activity is Destroyed! isrecommend:" + jobj.toString());
                return;
              }

              LogUtil.v("RoomActivity", "recommend:" + jobj.toString());
              List<Integer> recommendRoomList = parseRecommendRoomIds(jobj);
              if (recommendRoomList == null || recommendRoomList.isEmpty()) {
                //cgi error, just show 观看异常
                showWatchErrorDialog();
                LogUtil.w("RoomActivity", "wrong cgi return");
                return;
              }

              // The first recommended id becomes the room to open; the rest of the list is not
              // used.
              mainRoomId = (int) recommendRoomList.get(0);
              roomArgs.roomId = (int) recommendRoomList.get(0);
              roomArgs.listName = argTopicName;
              roomArgs.pageTitle = argStoryId;
              roomArgs.sceneTag = argBizFrom;
              roomArgs.coverUrl = argAuth;
              roomArgs.seqNo = mTimeStamp;
              if (isLive) {
                roomArgs.selfFlag = 1;
              } else {
                roomArgs.selfFlag = 0;
              }
              openRoom3(roomArgs);

            }

            @Override
            public void onError(int retcode) {
              if (!isDestroyed) {
                showWatchErrorDialog();
              }
            }
          });
    } else {
      isSchemeOpen = false;
    }
    return isSchemeOpen;
  }

  /**
   * Returns the room ids in reply order, or null when the object is null, the retcode is not 0, or
   * any part fails to parse. For example
   * {"retcode":0,"result":{"data":[{"room_id":5},{"room_id":9}]}} gives [5, 9]. org.json's getters
   * throw on missing keys, so a single entry without room_id turns the whole result into null.
   */
  private List<Integer> parseRecommendRoomIds(JSONObject object) {
    List<Integer> recommendRoomList = null;
    if (object != null) {
      try {
        int errno = object.getInt("retcode");
        if (errno == 0) {
          JSONObject result = object.getJSONObject("result");
          if (result != null) {
            JSONArray roomlist = result.getJSONArray("data");
            if (roomlist != null) {
              LogUtil.v("RoomActivity", "recommend list size:" + roomlist.length());
              List<Integer> roomIds = new ArrayList<Integer>();
              for (int i = 0; i < roomlist.length(); i++) {
                JSONObject roomInfo = roomlist.getJSONObject(i);
                if (roomInfo != null) {
                  Integer roomId = roomInfo.getInt("room_id");
                  roomIds.add(roomId);
                }
              }
              recommendRoomList = roomIds;
            } else {
              LogUtil.w("RoomActivity", "get empty roomlist from cgi");
            }
          } else {
            LogUtil.w("RoomActivity", "get empty result from cgi");
          }
        } else {
          LogUtil.w("RoomActivity", "wrong cgi retcode:" + errno);
        }
      } catch (Exception e) {
        LogUtil.w("RoomActivity", "parse cgi json exception");
      }
    }
    return recommendRoomList;
  }

  /**
   * Chooses the fragment from selfFlag, fills viewer-only args, swaps the fragment into the
   * container and hides the loading text shortly after. Runs once per handled intent,
   * synchronously or from the recommend callback.
   */
  private void openRoom3(RoomInitArgs roomargs) {
    isRoomInitialized = true;
    // Room id 0 only raises a dialog; the room is still opened with that id.
    if (roomargs.roomId == 0L) {
      Util.showDialog(this, "roomid为0", null);
    }

    if (roomargs.selfFlag == 1) {
      roomFragment = new AnchorLiveRoomFragment();
    } else {
      long pid = 0;
      Intent it = getIntent();
      if (it != null) {
        try {
          // "PID" defaults to -1 when absent, and -1 skips setPid below; bizId still receives the
          // -1.
          pid = it.getLongExtra("PID", -1);
          Log.d("RoomActivity", "openRoom() called with: " + pid);
        } catch (Exception e) {
          pid = 0;
        }
      }

      int[] rooms = new int[]{
          com.tencent.av.R.drawable.room_default_bkg_1, com.tencent.av.R.drawable.room_default_bkg_2
      };
      // Math.random() is in [0, 1), so adding 0.5 gives [0.5, 1.5) and the cast yields 0 for draws
      // below 0.5 and 1 otherwise, picking either background with even odds.
      int room_index = (int) (Math.random() * 1.0 + 0.5);
      int room_bg = rooms[room_index];

      roomargs.pageType = 0;
      roomargs.roomBkgResId = room_bg;
      roomargs.bizId = pid;
      roomargs.bizExtra = roomargs.url;
      roomFragment = new LiteLiveRoomFragment();
      if (pid != -1) {
        ((LiteLiveRoomFragment) roomFragment).setPid(pid);
      }
      // When the video was preloaded the room center is not asked to open or switch here.
      if (!AppRuntime.getComponent(AVPreloadManager.class).isPreloadStatus()) {
        AppRuntime.getComponent(RoomCenter.class).openOrSwitchRoom(roomargs, false, 0);
      }
    }

    if (!TextUtils.isEmpty(roomargs.listName)) {
      LogUtil.v("RoomActivity",
          "open a room with topic:" + roomargs.listName + " and storyId:" + roomargs.pageTitle);
    } else {
      LogUtil.v("RoomActivity", "open a room without topic");
    }

    roomFragment.setRoomArgs(roomargs);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.live_fragment_container, roomFragment);
    // Allows the commit after state is saved, which can happen when this runs from the recommend
    // callback.
    ft.commitAllowingStateLoss();

    EasyLogHelper.getInstance().log("room", "create "
        + (roomargs.selfFlag == 1 ? "self live" : "watch")
        + " room id:" + roomargs.roomId);
    // Posted with this activity as key, so ThreadCenter.clear in onDestroy drops it if the screen
    // dies within 200 ms.
    ThreadCenter.postDelayedUITask(this, new Runnable() {
      @Override
      public void run() {
        findViewById(R.id.loading_wording).setVisibility(View.GONE);
      }
    }, 200);
  }

  @Override
  public void onDestroy() {
    // Commits an empty transaction before teardown.
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    if (ft != null) {
      ft.commitAllowingStateLoss();
    }
    RoomBackgroundMgr.removeLastShowTime();
    isDestroyed = true;
    // Only the latest instance clears latestInstance, currentRoomid and the payment helper's
    // static context; an older instance destroyed later must not wipe what a newer one set.
    boolean latest = (latestInstance == this);
    if (latest) {
      latestInstance = null;
      currentRoomid = 0L;
    }
    Log.d("RoomActivity", "onDestroy");
    // When finish already ran, roomFragment is null here, so exitRoom is not called a second time.
    if (roomFragment != null) {
      roomFragment.exitRoom();
      roomFragment = null;
    }
    loginEventor.removeAll();
    liteLiveEventor.removeAll();

    if (audioManager != null) {
      audioManager.abandonAudioFocus(audioFocusListener);
    }

    if (mEnterRoomEffectQueueController != null) {
      mEnterRoomEffectQueueController.release();
    }
    // Walks the view tree under the content root's first child, the inflated room layout, so every
    // offline web view is removed and destroyed.
    ViewGroup decorLayout = (ViewGroup) getWindow().getDecorView().findViewById(
        android.R.id.content);
    destroyOfflineWebViews((ViewGroup) decorLayout.getChildAt(0));

    RoomEventCenter.getInstance().removeProcesser(roomEventProcesser);

    // Drops tasks posted with this activity as key, such as the delayed loading-text hide.
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
    // 释放静态持有的 Activity 引用
    if (latest) {
      APMidasPayHelper.staticActivityContext = null;
    }

    try {
      super.onDestroy();
    } catch (Exception e) {
      LogUtil.logException("RoomActivity", e);
    }
  }

  @Override
  public void finish() {
    // Finishing always resets currentRoomid, whether or not this is the latest instance.
    super.finish();

    currentRoomid = 0L;
    if (roomFragment != null) {
      if (roomFragment != null) {
        roomFragment.exitRoom();
        getSupportFragmentManager().beginTransaction().remove(roomFragment).commitAllowingStateLoss();
      }
      roomFragment = null;
    }
    EasyLogHelper.getInstance().close();
    bytes_voice_urls = null;
    // For entries from that source, a view intent is started from the application context with a
    // new task when the named package has no running service.
    if (mIsFromQQKanDian) {
      if (!ProcessUtils.isPackageServiceRunning(this, "com.tencent.mobileqq")) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("mqqapi://readinjoy/open?src_type=internal&version=1&target=1"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppRuntime.getContext().startActivity(intent);
      }
    }

    // The processor is also removed in onDestroy; removing it here stops events between finish and
    // destroy from reaching this screen.
    RoomEventCenter.getInstance().removeProcesser(roomEventProcesser);
    RoomUICore.clear();
    AppRuntime.getComponent(RoomTaskBootFramework.class).clear();

    // 释放静态持有的 Activity 引用
    APMidasPayHelper.staticActivityContext = null;

    Log.d("TopRoom", "finish this activity");
    Log.d("RoomActivity", "finish this activity");
  }

  @Override
  public void onBackPressed() {
    // With no fragment the default back handling runs. When the fragment reports it cannot close,
    // the room is exited and the activity goes back; when canClose returns true the press is
    // consumed with nothing further done here.
    RoomReportHelper.reportBackPressed();

    Log.d("RoomActivity", "onBackPressed:");
    if (roomFragment == null) {
      super.onBackPressed();
      return;
    }
    if (roomFragment != null && !roomFragment.canClose()) {
      roomFragment.exitRoom();
      super.onBackPressed();
    }
  }

  @Override
  public void onPause() {
    // Start of a pause, used by onResume to add to totalPauseTime while landscape time is being
    // measured.
    pauseStartTime = System.currentTimeMillis();
    LogUtil.i("RoomActivity", "startPauseTime = " + pauseStartTime);
    isPaused = true;
    super.onPause();
    LogUtil.i("RoomActivity", "onPause");
    if (roomFragment != null) {
      roomFragment.pauseRoom();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.i("RoomActivity", "onStop");
    RoomBackgroundMgr.recordShowTime();
  }

  public BaseRoomFragment getBaseRoomFragment() {
    return roomFragment;
  }

  @Override
  public void onResume() {
    // The first resume has pauseStartTime 0 and adds nothing. For example a pause at 10000 ms and
    // a resume at 13500 ms add 3500 ms.
    if (pauseStartTime != 0) {
      LogUtil.i("RoomActivity", "startPauseTime = " + pauseStartTime);
      long currentTime = System.currentTimeMillis();
      totalPauseTime += currentTime - pauseStartTime;
      LogUtil.i("RoomActivity", "videoPauseTotalTime = " + totalPauseTime);
    }
    isPaused = false;
    super.onResume();
    LogUtil.i("RoomActivity", "onResume");

    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
    String strDate = sdf.format(date);
    // The key includes the current time, so each resume adds a separate entry to the crash
    // report's user data.
    CrashReport.putUserData(AppRuntime.getContext(),
        "onResume" + System.currentTimeMillis(),
        this.getClass().getSimpleName() + strDate + "\r\n");

    NowPerfUtil.step("enter RoomActivity onResume");
    // Starts as failed so that a missing audio manager counts as a refused request.
    int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    if (null != audioManager) {
      result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN);
    }
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      LogUtil.d("RoomActivity", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
      // On the first resume the preview is left alone; later resumes show it again once focus is
      // granted.
      if (null != roomFragment && !isFirstResume) {
        roomFragment.setPreviewVisible(true);
      }
    } else {
      LogUtil.d("RoomActivity", "AudioManager audioFocus request failed: return" + result);
    }
    if (isFirstResume) {
      isFirstResume = false;
    }
    RoomBackgroundMgr.showPauseTipIfFrequent(this);

    if (isRoomInitialized) {

    }
  }

  /**
   * Shows the fragment's preview when focus is gained, including transient gains, and hides it on
   * loss or transient loss; other changes such as ducking are ignored, as is any change after the
   * fragment is gone.
   */
  private AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
          LogUtil.d("RoomActivity", "onAudioFocusChange focusChange value: " + focusChange);
          if (null == roomFragment) {
            return;
          }
          switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
              roomFragment.setPreviewVisible(true);
              break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              roomFragment.setPreviewVisible(false);
              break;
            default:
              break;
          }
        }
      };

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.i("RoomActivity", "onStart");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("RoomActivity", "onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to the current room fragment after the default handling.
    if (null != roomFragment) {
      roomFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Finishes every alive room, karaoke room and start-live screen so only one room screen remains;
   * failures while walking the list are only printed.
   */
  private static void finishPreviousRoomActivities() {
    try {
      for (Activity act : AppRuntime.getActivityMgr().getAliveActivities()) {
        if (act instanceof RoomActivity || act instanceof KSongRoomActivity
            || act instanceof StartLiveActivity) {
          Log.d("RoomActivity", "clear history Room");
          act.finish();
        }
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Built with this activity as context. It is shown only while not finishing, and its button
   * closes the room.
   */
  void showWatchErrorDialog() {
    QQCustomDialog dialog = NowDialogUtil.createDialog(this, null, "观看异常",
        getApplicationContext().getString(com.tencent.av.R.string.buttonClose),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        });
    LogUtil.w("RoomActivity", "show 观看异常");
    if (!isFinishing()) {
      dialog.show();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LogUtil.i("RoomActivity", "onConfigurationChanged onPause = " + isPaused);
    // Orientation changes while paused are ignored, so they neither start nor report full-screen
    // time.
    if (!isPaused) {
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Entering landscape clears the pause counters so only pauses during this landscape
        // stretch are subtracted later.
        pauseStartTime = 0;
        totalPauseTime = 0;
        landscapeStartTime = System.currentTimeMillis();
        LogUtil.i("RoomActivity", "startLandscapeTime = " + landscapeStartTime);
        if (roomFragment instanceof LiteLiveRoomFragment) {
          ((LiteLiveRoomFragment) roomFragment).setLandscape(true);
        }
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        long currentTime = 0;
        LogUtil.i("RoomActivity", "startLandscapeTime = " + landscapeStartTime + " " +
            "videoPauseTotalTime = " + totalPauseTime);
        // Reported time is landscape duration minus pauses. For example landscape from 100000 ms,
        // back to portrait at 160000 ms with 15000 ms paused, reports 45000 ms. Portrait without a
        // recorded start sends nothing.
        if (landscapeStartTime != 0) {
          currentTime = System.currentTimeMillis() - landscapeStartTime - totalPauseTime;
          new ReportTask().setModule("full_screen").setAction("quit")
              .put("timelong", currentTime).send();
        }
        if (roomFragment instanceof LiteLiveRoomFragment) {
          ((LiteLiveRoomFragment) roomFragment).setLandscape(false);
        }
        pauseStartTime = 0;
        totalPauseTime = 0;
        landscapeStartTime = 0;
      }
    }
  }

  /**
   * 递归移除并销毁页面上所有的 OfflineWebView
   */
  private void destroyOfflineWebViews(ViewGroup parent) {
    // Non-web-view groups are searched recursively, and a web view's own children are not walked.
    // After removing a child at index i the next sibling moves into i, so i-- makes the loop visit
    // it: for children [A, W, B], removing W at 1 moves B to 1, and the loop returns to 1.
    if (parent != null) {
      for (int i = 0; i < parent.getChildCount(); i++) {
        View child = parent.getChildAt(i);
        if (child instanceof ViewGroup && !(child instanceof OfflineWebView)) {
          destroyOfflineWebViews((ViewGroup) child);
        } else {
          if (child instanceof OfflineWebView && child != null) {
            ViewGroup viewParent = (ViewGroup) child.getParent();
            if (viewParent != null) {
              viewParent.removeView(child);
              ((OfflineWebView) child).destroy();
              i--;
            }
          }
        }
      }
    }
  }

  /**
   * Empties the support fragment manager's private added list and active map by reflection, so
   * fragments restored from saved state are dropped; if those field names are absent the failure
   * is only logged.
   */
  private void clearFragmentManagerState() {
    Field fa;
    Field fa2;
    try {
      FragmentManager fm = getSupportFragmentManager();
      fa = fm.getClass().getDeclaredField("mAdded");
      fa2 = fm.getClass().getDeclaredField("mActive");
      fa.setAccessible(true);
      fa2.setAccessible(true);
      ArrayList mAdded = (ArrayList) fa.get(fm);
      SparseArray mActive = (SparseArray) fa2.get(fm);
      mAdded.clear();
      mActive.clear();
    } catch (IllegalArgumentException e) {
      LogUtil.logException(e);
    } catch (Throwable throwable) {
      LogUtil.logException(throwable);
    }
  }

  /**
   * Dispatches room events by numeric type: mini card, user page, play over, record web page,
   * enter-effect binding, room id switch, watch bootstrap choice and activity launch. Unknown
   * types are ignored, and any exception, such as a failed cast, is logged and swallowed.
   */
  private IRoomEventProcesser roomEventProcesser = new IRoomEventProcesser() {
    @Override
    public void processEvent(BaseRoomEvent event) {
      if (event != null) {
        try {
          switch (event.type) {
            case 256:
              showMiniCard((ShowUserMiniCardEvent) event);
              break;
            case 257: {
              ShowUserInfoCardEvent showUserInfoCardEvent = (ShowUserInfoCardEvent) event;
              BaseUserCenterActivity.show(showUserInfoCardEvent.activity,
                  showUserInfoCardEvent.userId);
            }
            break;
            case 258:
              handlePlayOver((PlayOverEvent) event);
              break;
            case 259: {
              StartRecordEvent startRecordEvent = (StartRecordEvent) event;
              Intent intent = new Intent(startRecordEvent.context, RecordWebActivity.class);
              intent.putExtra("url", startRecordEvent.filePath);
              intent.putExtra("hide_title_left", true);
              StartWebViewHelper.startWebView(startRecordEvent.context, intent);
            }
            break;
            case 260: {
              SetEnterRoomEffectView setEnterRoomEffectView =
                  (SetEnterRoomEffectView) event;
              // The queue controller is bound to the event's room context and effect view only
              // while it exists.
              if (mEnterRoomEffectQueueController != null) {
                mEnterRoomEffectQueueController.bind(setEnterRoomEffectView.roomContext,
                    setEnterRoomEffectView.effectView);
              }
            }
            break;
            case 261:
              // Room switches update the static room id without recreating the activity.
              currentRoomid = ((SwitchRoomAndSetRoomid) event).roomId;
              break;
            case 262:
              // Picks the pop-switch bootstrap when the room center reports that mode, and the
              // full bootstrap otherwise, each with a new plugin helper.
              if (AppRuntime.getComponent(RoomCenter.class).isPopWindowSwitchNoraml()) {
                RoomUICore.setBootstrapAndHelper(new PopSwitchNormlWatchBootstrap(), new PluginHelper());
              } else {
                RoomUICore.setBootstrapAndHelper(new FullFledgedWatchBootstrap(), new PluginHelper());
              }
              break;
            case 263: {
              handleShowActivity((ShowActivityEvent) event);
              break;

            }
            default:
              break;
          }
        } catch (Exception e) {
          LogUtil.i("RoomActivity", e.toString());
        }
      }
    }

    // Events without room data are dropped; viewers get the live-over page and anchors the
    // anchor-over page.
    private void handlePlayOver(PlayOverEvent event) {
      if (event.roomData == null) {
        return;
      }
      if (!event.roomData.isAnchor()) {
        showLiveOver(event);
      } else {
        showAnchorOver(event);
      }
    }

    // Launches only when the event carries an activity. A missing extras bundle throws and is
    // caught by the dispatcher.
    private void handleShowActivity(ShowActivityEvent event) {
      Activity activity = event.activity;
      if (activity != null) {
        Bundle extra = event.extras;
        switch (event.activityType) {
          case 4097: {
            Intent developerIntent = new Intent(activity, DeveloperActivity.class);
            // Passes the bundle's "extra" int under the key "1".
            developerIntent.putExtra("1", extra.getInt("extra"));
            activity.startActivity(developerIntent);
            break;
          }
          case 4098:
            long uin =
                extra.getLong("uin", 0);
            // The bundle's "mainRoomId" and "roomId" become the intent's "mainRoomId" and
            // "subRoomId".
            long roomId = extra.getLong("mainRoomId", 0);
            long subRoomId = extra.getLong("roomId", 0);
            long anchorUin = extra.getLong("anchorUin", 0);

            // The intent uses the event's activity as context but is started from this activity.
            // The viewer's own uin opens the self page, any other uin the client page, and "from"
            // tells anchor from viewer by comparing with anchorUin.
            startActivity(new Intent(
                    activity,
                    (uin == Account.getCurrentUid()) ? MineActivity.class : ClientCenterActivity
                        .class)
                    .putExtra("uin", uin)
                    .putExtra("from", (uin == anchorUin) ? "live_anchor" : "live_viewer")
                    .putExtra("mainRoomId", roomId)
                    .putExtra("subRoomId", subRoomId)
            );
            break;
          default:
            break;
        }
      }
    }

    // Nothing opens unless the room was entered and has anchor and room info. The room tags are
    // joined with ";": ["a","b","c"] gives "a;b;c", and no room tags give "".
    private void showAnchorOver(PlayOverEvent event) {
      if (!event.roomData.isLocked || event.roomData.getAnchorInfo() == null
          || event.roomData.getRoom() == null) {
        return;
      }
      String msg = "";
      if (event.roomData.roomContext != null) {
        int size = event.roomData.roomContext.tags.size();
        for (int i = 0; i < size; i++) {
          msg = msg + event.roomData.roomContext.tags.get(i);
          if (i < size - 1) {
            msg = msg + ";";
          }
        }
      }

      //主播结束
      AnchorOverActivity.startActivity(
          event.context,
          event.roomData,
          event.source,
          event.extraInfo,
          msg);
    }

    private void showLiveOver(PlayOverEvent event) {
      // Priority: a jump URL first, then the one-shot source flag, then the one-shot deep-link
      // flag, otherwise the plain page; each one-shot flag is cleared once used.
      if (!TextUtils.isEmpty(event.jumpUrl)) {
        LiveOverActivity.startActivity(event.context, event.roomData, event.source,
            event.extraInfo, event.jumpUrl);
      } else if (mIsFromQQKanDian) {
        LiveOverActivity.startActivityForKandian(event.context, event.roomData, event.source,
            event.extraInfo);
        mIsFromQQKanDian = false;
      } else if (mDeepLinkTypeLiveOver) {
        LiveOverActivity.startActivityForDeepLink(event.context, event.roomData, event.source,
            event.extraInfo);
        mDeepLinkTypeLiveOver = false;
      } else {
        LiveOverActivity.startActivity(event.context, event.roomData, event.source,
            event.extraInfo);
      }
    }

    private void showMiniCard(ShowUserMiniCardEvent event) {
      // The dialog is built even when the activity is finishing, but shown only while it is not.
      DialogFragment dialog = MiniUserDialogHelper.createDialog(event.cardX, event.extras);
      if (!isFinishing()) {
        dialog.show(getSupportFragmentManager(), "mini_user_info_dialog");
      }
    }
  };

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only the running-low trim level clears the gift cache; every other level only gets the
    // default handling.
    if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
      GiftMgr.getInstance().clearCache();
    }
  }
}
