/*
 * Turns whole-UI, media-player and link-mic visibility commands into view, gesture and room-state
 * changes for the live room. onInit registers one executor per command type and binds the
 * heart-animation click. onStart unregisters the same three executor instances. The executors
 * share the fragment support and room context from BaseHelper. Both exit paths hide the soft
 * keyboard and then post onDestroyRoom to the UI thread. The layout watcher keeps lastLayoutHeight
 * and videoLayoutHeight so it resizes the video frame only when a height actually changes.
 */
package com.tencent.now.app.room.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.liveroom.utils.UiUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.app.room.framework.BaseHelper;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.room.R;

public class PluginHelper extends BaseHelper {

  /**
   * Root view height last handled by the global layout listener; it starts at 0, so the first
   * layout with a non-zero height is always processed.
   */
  private int lastLayoutHeight;
  /**
   * Height last applied to the video frame; a newly computed height is applied only when it
   * differs from this.
   */
  private int videoLayoutHeight;

  /**
   * Picks the action by cmdId: 1 exits the room, 2 starts sizing the video from the window, 6
   * makes the video fill its parent, 3 updates room state; any other id does nothing.
   */
  private UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
    @Override
    public void execute(WholeUiCmd cmd) {
      if (cmd == null) {
        return;
      }

      if (1 == cmd.cmdId) {
        // With showHeader set, the exit-room flag is the negation of the float-window setting, so
        // no exit command is sent while that setting is on.
        if (cmd.showHeader) {
          AppRuntime.getComponent(RoomCenter.class).setIsSendExitRoomCmd(!FloatWindowUtils
              .getShowSetting());
        }
        hideKeyboardAndFinish();
      } else if (2 == cmd.cmdId) {
        watchLayoutForVideoHeight();
      } else if (6 == cmd.cmdId) {
        setVideoFullScreen();
      } else if (3 == cmd.cmdId) {
        // Fragment support is checked inside the task because it is read when the task runs on the
        // UI thread, not when it is posted.
        ThreadCenter.postUITask(new Runnable() {
          @Override
          public void run() {
            if (getFragmentSupport() != null) {
              // Passes the main room id; the media-player command 1 passes the sub room id
              // instead.
              getFragmentSupport().updateRoomState(cmd.showFooter, getRoomContext().getAnchorUid(),
                  getRoomContext().getMainRoomId());
              if (cmd.showBanner) {
                getFragmentSupport().refreshBanner();
              }
            }
          }
        });
      }
    }
  };

  private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new
      UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
          if (cmd == null) {
            return;
          }
          // Touches are dropped while the room context reports isConnected, or when there is no
          // gesture consumer to receive them.
          if (2 == cmd.cmdId) {
            // forward the touch event to the control view
            if (getFragmentSupport() != null && getFragmentSupport().getGestureConsumer() != null &&
                !getRoomContext().isConnected) {
              getFragmentSupport().getGestureConsumer().onTouchEvent(cmd.touchEvent);
            }
          } else if (1 == cmd.cmdId) {
            if (getFragmentSupport() != null) {
              getFragmentSupport().updateRoomState(true, getRoomContext().getAnchorUid(), getRoomContext()
                  .getSubRoomId());
              getFragmentSupport().refreshBanner();
            }
          } else if (4 == cmd.cmdId) {
            // Unlike WholeUiCmd 1, this exit path sets the exit-room flag to true whatever the
            // float-window setting is.
            AppRuntime.getComponent(RoomCenter.class).setIsSendExitRoomCmd(true);
            hideKeyboardAndFinish();
          }
        }
      };

  private UICmdExecutor<LinkMicViewVisibleCmd> linkMicViewCmdExecutor = new UICmdExecutor<LinkMicViewVisibleCmd>() {
    @Override
    public void execute(LinkMicViewVisibleCmd cmd) {
      if (cmd == null) {
        return;
      }

      // Command 5 (link-mic view shown) turns the vertical room-switch gesture (flag 1) off, command 6
      // (hidden) turns it back on.
      if (cmd.cmdId == 5) {
        if (getFragmentSupport().getGestureConsumer() != null) {
          getFragmentSupport().getGestureConsumer().removeFlag(1);
        }
      } else if (cmd.cmdId == 6) {
        if (getFragmentSupport().getGestureConsumer() != null) {
          getFragmentSupport().getGestureConsumer().addFlag(1);
        }
      }
    }
  };

  @Override
  public void onInit() {
    registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    registerCmd(LinkMicViewVisibleCmd.class, linkMicViewCmdExecutor);

    // onEnter binds the click again; setOnClickListener replaces the earlier listener, so the view
    // keeps a single listener.
    bindHeartAnimationClick();
  }

  @Override
  public void onReady() {

  }

  /**
   * Passes the same executor instances that onInit registered.
   */
  @Override
  public void onStart() {
    unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
    unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewCmdExecutor);
  }

  @Override
  public void onEnter() {
    bindHeartAnimationClick();

    // Stores the root's measured width in gameCount and its measured height in gameIndex; both
    // read 0 if the root has not been measured yet.
    if (getRoomContext() != null && getRootView() != null) {
      getRoomContext().gameCount = getRootView().getMeasuredWidth();
      getRoomContext().gameIndex = getRootView().getMeasuredHeight();
    }
  }

  @Override
  public void onStateChange(int state) {

  }

  /**
   * Each call adds a new global layout listener; the listener sizes the video frame whenever the
   * root height changes.
   */
  private void watchLayoutForVideoHeight() {
    if (getRootView() == null) {
      return;
    }

    final FrameLayout videoView = (FrameLayout) getRootView().findViewById(R.id
        .iv_video);
    getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
        .OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Recomputes only when the root height differs from the last one handled and there is no
        // connection in the room context.
        if (getRootView() != null && getRootView().getHeight() != lastLayoutHeight &&
            !getRoomContext().isConnected) {
          lastLayoutHeight = getRootView().getHeight();
          // 视频预览高度为region剩下的高度
          int videoHeight = DeviceManager.getActivityWindowVisibleHeight((Activity)
              getRootView().getContext());
          // A visible height of 0 or less falls back to the content view height when the video
          // frame exists, otherwise to the screen height; e.g. 0 with a content height of 1800
          // gives 1800.
          if (null != videoView) {
            videoHeight = videoHeight > 0 ? videoHeight : DeviceManager
                .getActivityContentViewHeight((Activity) getRootView().getContext());
          } else {
            DisplayMetrics dm = UiUtil.getDisplayMetrics(AppRuntime.getContext());
            videoHeight = videoHeight > 0 ? videoHeight : dm.heightPixels;
          }

          // In a notched RoomActivity the status bar height is added; e.g. 1800 plus a 80 px bar
          // gives 1880.
          if (RoomNotchHelper.isNotchRoomActivity(getRootView().getContext())) {
            videoHeight += NotchUtil.getStatusBarHeight((Activity) getRootView()
                .getContext());
          }

          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
              .MATCH_PARENT, videoHeight);
          params.gravity = Gravity.TOP;
          // Skips setLayoutParams when the height matches the last one applied, so repeated layout
          // passes do not request another layout.
          if (null != getRootView() && videoLayoutHeight != videoHeight) {
            videoLayoutHeight = videoHeight;
            if (videoView != null) {
              videoView.setLayoutParams(params);
            }
          }
        }
      }
    });
  }

  /**
   * Makes the video frame fill its parent, centred. videoLayoutHeight is left unchanged, so the
   * layout watcher restores a fixed height only once it computes a value different from the last
   * one it set.
   */
  private void setVideoFullScreen() {
    FrameLayout videoView = (FrameLayout) getRootView().findViewById(R.id
        .iv_video);

    if (null != videoView) {
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
          .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      videoView.setLayoutParams(params);
    }
  }

  /**
   * A click on the heart-animation view sends a ChatViewCmd with id 3.
   */
  private void bindHeartAnimationClick() {
    if (getRootView() == null) {
      return;
    }
    View heartAnimationView = getRootView().findViewById(com.tencent.nowod.R.id.heart_animation_view);
    if (heartAnimationView != null) {
      heartAnimationView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ChatViewCmd cmd = new ChatViewCmd();
              cmd.cmdId = 3;
              sendCommand(cmd);
            }
          });
    }
  }

  /**
   * Hides the keyboard with the root's window token first, then posts onDestroyRoom to the UI
   * thread, so the token is read before the room is torn down.
   */
  private void hideKeyboardAndFinish() {
    InputMethodManager imm = (InputMethodManager) this.getRootView().getContext().getSystemService
        (Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.getRootView().getWindowToken(), 0);
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        if (getFragmentSupport() != null) {
          getFragmentSupport().onDestroyRoom();
        }
      }
    });
  }
}
