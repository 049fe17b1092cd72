/*
 * Hosts one live room inside a FrameLayout and drives a BaseBootstrap through it. init inflates
 * the given layout, fills the video area according to the host mode, starts the bootstrap and
 * subscribes to RoomCenter results. The observer then turns enter, exit, switch and error results
 * into bootstrap or fragment calls. While a bootstrap is held, activity lifecycle, audio focus,
 * orientation and activity results are forwarded to it. exitRoom defers destroying the old
 * bootstrap, while release destroys it at once. RoomCenter's shared RoomContext carries the
 * isScreenShare, isEnabled and isLandscape flags across these calls.
 */
package com.tencent.now.app.room.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.mediasdk.common.CodecHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.room.RoomTNowHelper;
import com.tencent.now.app.room.TokenLoginActivity;
import com.tencent.now.app.roommgr.IRoomResultObserver;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.BaseRoomFragment;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;
import com.tencent.roomframework.BaseRoomTask;
import com.tencent.roomframework.RoomTaskBootFramework;

public class LiveRoomView extends FrameLayout {
  /**
   * Set by init, reattach or resetFragment, and cleared by release.
   */
  private ILiveRoomFragmentSupport fragmentSupport;
  /**
   * Null before init, after release or exitRoom, and after onRoomExited has destroyed it. Every
   * forwarding method checks it first.
   */
  private BaseBootstrap bootstrap;
  private BaseHelper helper;
  /**
   * Only init sets this, and only when selfFlag is 0. reattach and onLandscapeChange inflate into
   * it.
   */
  private FrameLayout videoLayout;
  private BaseRoomFragment fragment;
  /**
   * The root that init inflates from the caller's layout id. resetFragment, reattach and
   * onLandscapeChange reuse it, and release clears it.
   */
  private View contentView;

  /**
   * Subscribed to RoomCenter by init and reattach. It reads the fields at each callback, so
   * results arriving after release find bootstrap and fragmentSupport null and skip them.
   */
  private IRoomResultObserver roomResultObserver = new IRoomResultObserver() {
    @Override
    public void onSwitchRoomResult(String roomTitle, int type, long roomId, String houseName) {
      // The fragment is told through onNeedLogin first. The target room is then opened by
      // dispatching the URL built from title, type and id, with houseName as the listname extra.
      // An empty URL dispatches nothing.
      if (fragmentSupport != null) {
        fragmentSupport.onNeedLogin();
      }
      String url = RoomTNowHelper.buildTnowUrl(roomTitle, type, roomId);
      if (!TextUtils.isEmpty(url)) {
        Bundle b = new Bundle();
        b.putString("listname", houseName);
        AppRuntime.getNowHandler().dispatch(Uri.parse(url), b);
      }
    }

    @Override
    public void onRoomExited() {
      LogUtil.i("LiveRoomView", "exit room success");
      // The bootstrap is destroyed here only when no task named "destroy last Room" is still
      // queued to run after the video. That name must match the one exitRoom registers.
      if (bootstrap != null &&
          !AppRuntime.getComponent(RoomTaskBootFramework.class)
              .isExistAfterVideoTaskByName("destroy last Room")) {
        bootstrap.onRoomPause();
        bootstrap.destroy();
        bootstrap = null;
      }
    }

    @Override
    public void onRoomResultError(int errCode, String subErrCode, String msg, String extraMsg) {

      // errCode 0 means the enter succeeded. Even so, when the VR check fails the bootstrap gets a
      // room event with a tip instead of onEnterRoom.
      if (errCode == 0) {
        LogUtil.i("LiveRoomView", "enter room success");
        RoomContext rc = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        if (rc != null && rc.roomContext != null && rc.roomContext.avInfo != null
            && rc.roomContext.avInfo.contentType == 5  //全景
            && !CodecHelper.isSupportVR()) {
          LogUtil.i("LiveRoomView",
              "enter room success, mContentType is 360, but phone not support, so exit room");
          if (bootstrap != null) {
            bootstrap.onRoomEvent(errCode, subErrCode, "该机型暂不支持全景直播观看", extraMsg);
          }
        } else {
          if (bootstrap != null) {
            bootstrap.onEnterRoom();
          }
        }
      } else {
        // Error code 1000108 on a room with selfFlag 0 opens the token login web page for that
        // room id, passing msg, and tells the fragment to log in. Every other failure reaches the
        // bootstrap as a room event.
        if ((1000108 == errCode)
            && (AppRuntime.getComponent(RoomCenter.class).getRoomContext().initArgs.selfFlag == 0)) {
          TokenLoginActivity.startWebPage(AppRuntime.getContext(),
              AppRuntime.getComponent(RoomCenter.class).getRoomContext().initArgs.roomId,
              msg);
          if (fragmentSupport != null) {
            fragmentSupport.onNeedLogin();
          }
        } else {
          LogUtil.i("LiveRoomView",
              "enter room fail, errCode=" + errCode + ", subErrCode=" + subErrCode);
          if (bootstrap != null) {
            bootstrap.onRoomEvent(errCode, subErrCode, msg, extraMsg);
          }
        }
      }
    }
  };

  public LiveRoomView(Context context, BaseRoomFragment fragment) {
    super(context);
    this.fragment = fragment;
  }

  public void init(RoomInitArgs args, ILiveRoomFragmentSupport fragmentSupport,
      BaseBootstrap bootstrap, int video_id, BaseHelper helper) {
    // Without a bootstrap nothing is stored or inflated. A missing RoomContext returns after the
    // three fields are set but before anything is inflated, so contentView stays null.
    if (bootstrap == null) {
      LogUtil.e("LiveRoomView", "init bootstrap is NULL,will Return");
      return;
    }

    this.bootstrap = bootstrap;
    this.helper = helper;
    this.fragmentSupport = fragmentSupport;
    RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
    if (roomContext == null) {
      LogUtil.e("LiveRoomView", "init roomContext is NULL,will Return");
      return;
    }

    contentView = LayoutInflater.from(getContext()).inflate(video_id, this, true);
    // init always starts with isScreenShare false, whereas resetFragment and reattach set it true.
    roomContext.isScreenShare = false;

    // With selfFlag 0 the video area is cleared and filled with one of three layouts, chosen by
    // plugin mode and news host. Otherwise AVPreloadManager parses the video view out of
    // contentView, and videoLayout stays unset.
    if (args.selfFlag == 0) {
      videoLayout = (FrameLayout) contentView.findViewById(R.id.live_room_video_layout);
      videoLayout.removeAllViews();
      if (AppConfig.isPluginMode()) {
        if (AppConfig.isNewsApp() || AppConfig.isNewsLiteHost()) {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_news, videoLayout, true);
        } else {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_plugin, videoLayout, true);
        }
      } else {
        LayoutInflater.from(getContext())
            .inflate(R.layout.fragment_lite_live_room_video, videoLayout, true);
      }
    } else {
      AppRuntime.getComponent(AVPreloadManager.class).parseVideoView(contentView);
    }
    // These report calls bracket bootstrap.start, so start runs between the begin mark and the
    // create-time report.
    RoomReportHelper.markBootstrapCreateBegin();
    RoomReportHelper.reportActivityToBootTime();
    this.bootstrap.start(getContext(), contentView, roomContext, fragmentSupport, helper);
    RoomReportHelper.reportCreateBootTime();

    AppRuntime.getComponent(RoomCenter.class).subcribeRoomResult(roomResultObserver);
    // lastUpdateTime holds the time elapsed since enterTime, not a clock value. Entering at 10000
    // ms and finishing init at 10350 ms stores 350.
    AppRuntime.getComponent(
        RoomCenter.class).getRoomContext().lastUpdateTime =
        System.currentTimeMillis() - AppRuntime.getComponent(
            RoomCenter.class).getRoomContext().enterTime;
  }

  /**
   * Restarts the same bootstrap for a new fragment: it is destroyed and started again on the
   * existing contentView and helper, with isScreenShare true. Before init has stored a bootstrap,
   * this does nothing.
   */
  public void resetFragment(ILiveRoomFragmentSupport fragmentSupport) {
    if (bootstrap != null) {
      this.fragmentSupport = fragmentSupport;
      bootstrap.destroy();
      RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
      roomContext.isScreenShare = true;
      bootstrap.start(getContext(), contentView, roomContext, fragmentSupport, helper);
    }
  }

  /**
   * Immediate teardown. It clears the video views and resets the context flags to isScreenShare
   * false and isEnabled true. It then pauses and destroys the bootstrap and exits RoomCenter with
   * false. helper is kept.
   */
  public void release() {
    if (videoLayout != null) {
      videoLayout.removeAllViews();
    }
    if (bootstrap != null) {
      if (bootstrap.getRoomContext() != null) {
        bootstrap.getRoomContext().isScreenShare = false;
        bootstrap.getRoomContext().isEnabled = true;
      }
      bootstrap.onRoomPause();
      bootstrap.destroy();
      bootstrap = null;
    }

    AppRuntime.getComponent(RoomCenter.class).exitRoom(false);

    contentView = null;
    videoLayout = null;
    fragmentSupport = null;
  }

  /**
   * Works like init for a new bootstrap, but reuses contentView and videoLayout instead of
   * inflating the root again, and always refills the video area. So videoLayout must already be
   * set by an earlier init with selfFlag 0. A null bootstrap leaves everything unchanged.
   */
  public void reattach(
      ILiveRoomFragmentSupport fragmentSupport, BaseBootstrap bootstrap, BaseHelper helper) {
    if (bootstrap != null) {
      this.bootstrap = bootstrap;
      this.helper = helper;
      this.fragmentSupport = fragmentSupport;
      RoomReportHelper.markBootstrapCreateBegin();
      RoomReportHelper.reportActivityToBootTime();
      videoLayout.removeAllViews();
      if (AppConfig.isPluginMode()) {
        if (AppConfig.isNewsApp() || AppConfig.isNewsLiteHost()) {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_news, videoLayout, true);
        } else {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_plugin, videoLayout, true);
        }
      } else {
        LayoutInflater.from(getContext())
            .inflate(R.layout.fragment_lite_live_room_video, videoLayout, true);
      }
      RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
      roomContext.isScreenShare = true;
      this.bootstrap.start(getContext(), contentView, roomContext, fragmentSupport, this.helper);
      RoomReportHelper.reportCreateBootTime();

      AppRuntime.getComponent(RoomCenter.class).subcribeRoomResult(roomResultObserver);
      AppRuntime.getComponent(
          RoomCenter.class).getRoomContext().lastUpdateTime =
          System.currentTimeMillis() - AppRuntime.getComponent(
              RoomCenter.class).getRoomContext().enterTime;
    }
  }

  /**
   * The bootstrap is stopped now and dropped from the field. Pause, destroy and isEnabled false
   * run later in a task owned by the boot framework.
   */
  public void exitRoom() {
    long t1 = System.currentTimeMillis();
    if (bootstrap != null) {
      // The task keeps its own reference because the field is nulled below, before the task runs.
      final BaseBootstrap bootstrap1 = bootstrap;
      // the old bootstrap is torn down only after the next video has started
      AppRuntime.getComponent(RoomTaskBootFramework.class)
          .registerTaskAfterVideo(new BaseRoomTask("destroy last Room") {
            @Override
            public void execute() {
              bootstrap1.getRoomContext().isEnabled = false;
              bootstrap1.onRoomPause();
              bootstrap1.destroy();
            }
          });
      // onRoomStop runs right away, so the old room is stopped before the task later pauses and
      // destroys it.
      bootstrap.onRoomStop();
      bootstrap = null;
    }

    long t2 = System.currentTimeMillis();
    // Logs only the time spent in this method, which excludes the deferred destroy.
    LogUtil.e("RoomReportHelper", "Exit Room Total Time = " + (t2 - t1));

    // Passes true here, where release passes false.
    AppRuntime.getComponent(RoomCenter.class).exitRoom(true);
  }

  public void switchRoom(int stateNum) {
    LogUtil.i("LiveRoomView", "switch room");
    if (bootstrap != null) {
      bootstrap.onStateChange(stateNum);
    }
  }

  /**
   * Always returns true. isPluginsReady is called, but its result is not used.
   */
  public boolean onBackPressed() {
    LogUtil.i("LiveRoomView", "backpressed");
    boolean res = true;
    if (bootstrap != null) {
      bootstrap.isPluginsReady();
    }

    return res;
  }

  /**
   * Activity events reach the bootstrap under different names: stop goes to onRoomStart, resume to
   * onRoomDisplay, start to onRoomCreate and pause to onRoomExit.
   */
  public void onActivityStop() {
    LogUtil.i("LiveRoomView", "ActivityStop");
    if (bootstrap != null) {
      bootstrap.onRoomStart();
    }
  }

  public void onActivityResume() {
    // The log prints true when no bootstrap is held.
    LogUtil.i("LiveRoomView", "ActivityResume mBootstrap is" + (bootstrap == null));
    if (bootstrap != null) {
      bootstrap.onRoomDisplay();
    }
  }

  public void onActivityStart() {
    LogUtil.i("LiveRoomView", "ActivityStart");
    if (bootstrap != null) {
      bootstrap.onRoomCreate();
    }
  }

  public void onActivityPause() {
    LogUtil.i("LiveRoomView", "ActivityPause");
    if (bootstrap != null) {
      bootstrap.onRoomExit();
    }
  }

  public void onAudioFocusChange(boolean isFocus) {
    LogUtil.i("LiveRoomView", "AudioFocusChange, focus" + isFocus);
    if (bootstrap != null) {
      bootstrap.onAudioFocusChange(isFocus);
    }
  }

  /**
   * Rebuilds the video area for the new orientation. The bootstrap is resumed and released, the
   * views are replaced by the landscape layout or one of the three portrait layouts, and the
   * bootstrap is started again in simple form before plugins hear of the change.
   */
  public void onLandscapeChange(boolean isLandScape) {
    LogUtil.i("LiveRoomView", "LandScape, isLandScape:" + isLandScape);

    //先释放插件，room和bs
    if (bootstrap != null) {
      bootstrap.onRoomResume();
      bootstrap.release();
    }

    if (videoLayout != null) {
      videoLayout.removeAllViews();
    }

    if (!isLandScape) {
      if (AppConfig.isPluginMode()) {
        if (AppConfig.isNewsApp() || AppConfig.isNewsLiteHost()) {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_news, videoLayout, true);
        } else {
          LayoutInflater.from(getContext())
              .inflate(R.layout.fragment_lite_live_room_video_plugin, videoLayout, true);
        }
      } else {
        LayoutInflater.from(getContext())
            .inflate(R.layout.fragment_lite_live_room_video, videoLayout, true);
      }
    } else {
      LayoutInflater.from(getContext())
          .inflate(R.layout.fragment_lite_live_room_video_land, videoLayout, true);
    }

    // isLandscape is written to the shared RoomContext before startSimple, which receives that
    // same context.
    RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
    roomContext.isLandscape = isLandScape;

    if (bootstrap != null) {
      // Skipped without a bootstrap, so only the new layout is put in place.
      bootstrap.startSimple(getContext(), contentView, roomContext, isLandScape);
      bootstrap.onPluginLandScape(isLandScape);
    }
  }

  public void onActivityCreate(@Nullable Bundle savedInstanceState) {
    LogUtil.i("LiveRoomView", "ActivityCreated");
    if (bootstrap != null) {
      bootstrap.onActivityCreated(savedInstanceState);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.i("LiveRoomView", "ActivityCreated, requestcode=" + requestCode + ", resultcode=" + resultCode);
    if (bootstrap != null) {
      bootstrap.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    LogUtil.i("LiveRoomView", "DetachedFromWindow");
    super.onDetachedFromWindow();
  }
}
