/*
 * Drives the room's top control layer: it slides the control container in or out in response to
 * side swipes, clean-screen events, the show-screen button and plugin commands, loads a blurred
 * room background, and runs the exit flow for the back key and both close buttons. init must run
 * first, because it finds the views and attaches the click listeners, a gesture consumer and a
 * clean-screen listener; unInit detaches them. Outcomes leave through the OnLogicNotifer set by
 * setLogicNotifer, which may be null, so each call to it is null-checked. roomBkgVisible is shared
 * between loadRoomBkg, its image callback and hideRoomBkg.
 */
package com.tencent.now.app.room.bizplugin.wholeuiplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.room.AnchorService;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.BlurUtil;
import com.tencent.now.app.common.widget.SubscribeQuitDialog;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.videoroom.KeyboardChangeEvent;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumerFactory;
import com.tencent.now.app.videoroom.logic.CleanScreenEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

/**
 * 整个房间UI的逻辑
 */
public class WholeUILogic extends BaseRoomLogic {

  /**
   * Shared by the first loadImage call and every displayImage fallback in loadRoomBkg, so all of
   * them read and fill the same memory and disk caches and show the same default drawable while
   * loading, for an empty URL and on failure.
   */
  public static final DisplayImageOptions ROOM_BKG_OPTIONS = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.ARGB_8888)
      .showImageOnLoading(R.drawable.room_default_bkg_2)
      .showImageForEmptyUri(R.drawable.room_default_bkg_2)
      .showImageOnFail(R.drawable.room_default_bkg_2)
      .build();

  /**
   * Holds all room controls; its visibility is what showRoomView toggles, and init looks up the
   * main close button inside it.
   */
  private View ctrlContainer;
  private View closeButton;
  /**
   * Close button shown while the controls are hidden, so closing stays reachable on a cleared
   * screen; it shares closeClickListener with closeButton.
   */
  private View closeStayButton;

  private ImageView roomBkgView;
  private View roomBkgMaskView;

  private View videoPauseBkgView;
  /**
   * Offered after the controls slide out; tapping it slides them back and reports onScreenShow. It
   * is only wired when AppConfig.isShowScreenEnabled() is true.
   */
  private View showScreenButton;

  /**
   * Callbacks from this logic to its owner; WholeUIPlugin turns each one into a WholeUiCmd.
   */
  public interface OnLogicNotifer {
    void onRoomClose();

    void onRoomViewToggled(boolean visible);

    void onExit();

    void onKeyboardVisibilityChanged(boolean visible);

    void onScreenShow();
  }

  private OnLogicNotifer logicNotifer;
  private RoomGestureConsumer gestureConsumer;

  //是否允许显示房间背景
  private volatile boolean roomBkgVisible = true;

  public void setLogicNotifer(OnLogicNotifer notifer) {
    logicNotifer = notifer;
  }

  @Override
  public void init(Context context, RoomContext roomContext) {
    // With a null room context the method returns before any view lookup, so every view field
    // stays null and no listener is attached.
    if (roomContext == null) {
      return;
    }
    super.init(context, roomContext);
    this.roomContext = roomContext;

    ctrlContainer = findViewById(R.id.all_ctrl_container);

    roomBkgView = (ImageView) findViewById(R.id.room_bkg);
    roomBkgMaskView = findViewById(R.id.room_bkg_mask);
    videoPauseBkgView = findViewById(R.id.vedio_pause_bkg);

    // The main close button is looked up inside ctrlContainer, so it slides away with the
    // controls, while close_stay is looked up through this logic's own findViewById.
    closeButton = ctrlContainer.findViewById(R.id.close);
    closeStayButton = findViewById(R.id.close_stay);
    if (closeButton != null) {
      if (AppConfig.isKuaibaoApp()) {
        closeButton.setBackgroundResource(R.drawable.kuaibao_back_n);
      }
      closeButton.setOnClickListener(closeClickListener);
    }
    if (closeStayButton != null) {
      closeStayButton.setOnClickListener(closeClickListener);
    }
    // Touches reach this consumer only through handleTouchEvent; its slide callback drives
    // showRoomView through gestureListener.
    gestureConsumer = RoomGestureConsumerFactory.create(getContext2(), null);
    gestureConsumer.addFlag(2);
    gestureConsumer.setInnerListener(gestureListener);

    showScreenButton = findViewById(R.id.show_screen);
    if (showScreenButton != null && AppConfig.isShowScreenEnabled()) {
      if (AppConfig.isNewsApp()) {
        showScreenButton.setBackgroundResource(R.drawable.news_clean_forbid);
      } else if (AppConfig.isKuaibaoApp()) {
        showScreenButton.setBackgroundResource(R.drawable.bg_btn_room_show_screen_kuaibao);
      } else {
        showScreenButton.setBackgroundResource(R.drawable.bg_btn_room_show_screen);
      }
      showScreenButton.setOnClickListener(view -> {
        showRoomView(true, true);
        if (logicNotifer != null) {
          logicNotifer.onScreenShow();
        }
      });
    }
    // A CleanScreenEvent with cleanScreen true hides the controls with animation; false shows them
    // again.
    if (eventor != null) {
      eventor.addOnEvent(new OnEvent() {
        @Override
        public void onRecv(Object data) {
          onCleanScreen((CleanScreenEvent) data);
        }

        public void onCleanScreen(CleanScreenEvent event) {
          if (event != null) {
            showRoomView(!event.cleanScreen, true);
          }
        }
      });
    }
  }

  @Override
  public void unInit() {
    // keyboardEventor is built when the object is constructed rather than in init; its listeners
    // are removed here.
    keyboardEventor.removeAll();
    if (closeButton != null) {
      closeButton.setOnClickListener(null);
      closeButton = null;
    }
    logicNotifer = null;
    gestureConsumer.setInnerListener(null);
    gestureConsumer = null;

    super.unInit();
  }

  @Override
  public boolean onBackPressed() {
    LogUtil.i("WholeUILogic", "onBackPressed");
    // Always returns true, so the back key is consumed here; while roomContext.isConnected nothing
    // else happens.
    if (roomContext != null && roomContext.isConnected) {
      return true;
    }
    // Anchors always get a confirmation dialog. Audience members get the close confirmation when
    // needCloseConfirm is set, otherwise the follow-guide quit dialog once they have stayed longer
    // than CACHE_EXPIRE_MS outside fullscreen, otherwise an immediate onExit. closeClickListener
    // repeats this choice.
    if (roomContext != null && roomContext.isAnchor()) {
      exitAnchorRoom();
    } else if (roomContext != null && !roomContext.isAnchor()) {
      if (roomContext.roomContext != null && roomContext.roomContext.needCloseConfirm) {
        showCloseDialog(R.string.user_close_dialog_message, "userclose");
      } else if (System.currentTimeMillis() - roomContext.enterTime > RoomContext.CACHE_EXPIRE_MS
          && !roomContext.isFullscreen) {
        showQuitDialog();
      } else {
        if (logicNotifer != null) {
          logicNotifer.onExit();
        }
      }
    }
    return true;
  }

  private void exitAnchorRoom() {
    LogUtil.i("WholeUILogic", "exitAnchorRoomByBtn");
    // The dialog text depends on the link state: loadingCount set picks the link-mic message,
    // isAcrossLinkMic the cross-room one, otherwise the plain one. All three use the anchorclose
    // tag, so confirming reaches onRoomClose.
    if (roomContext.roomContext != null && roomContext.roomContext.loadingCount.get()) {
      // 主播正处在连麦状态，文案提示不一样
      showCloseDialog(R.string.anchor_close_linkmic_dialog_message, "anchorclose");
    } else if (roomContext.roomContext != null && roomContext.roomContext.isAcrossLinkMic) {
      showCloseDialog(R.string.anchor_across_close_linkmic_dialog_message, "anchorclose");
    } else {
      showCloseDialog(R.string.anchor_close_dialog_message, "anchorclose");
    }
  }

  /**
   * Makes the same decision as onBackPressed but without the isConnected guard, so a tap still
   * goes through the exit flow while connected.
   */
  private View.OnClickListener closeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (roomContext != null && roomContext.isAnchor()) {
        exitAnchorRoom();
      } else if (roomContext != null && !roomContext.isAnchor()) {
        if (roomContext.roomContext != null && roomContext.roomContext.needCloseConfirm) {
          showCloseDialog(R.string.user_close_dialog_message, "userclose");
        } else if (System.currentTimeMillis() - roomContext.enterTime > RoomContext.CACHE_EXPIRE_MS
            && !roomContext.isFullscreen) {
          showQuitDialog();
        } else {
          if (logicNotifer != null) {
            logicNotifer.onExit();
          }
        }
      }
    }
  };

  /**
   * Nothing happens without anchor info. When either float-window flag is set the user exits at
   * once; otherwise a non-cancelable dialog shows the anchor's face and an exposure event is
   * reported.
   */
  private void showQuitDialog() {
    if (roomContext != null && roomContext.getAnchorInfo() != null) {
      if (!FloatWindowUtils.getShowOpenPermission() && !FloatWindowUtils.getShowSetting()) {
        SubscribeQuitDialog mDialog =
            SubscribeQuitDialog.newInstance(roomContext.getAnchorInfo().faceUrl);
        mDialog.setOnClick(new SubscribeQuitDialog.OnClick() {
          @Override
          public void onQuitClick() {
            if (logicNotifer != null) {
              logicNotifer.onExit();
            }
            reportFollowGuide("quit");
          }

          @Override
          public void onFollowClick() {
            // Following subscribes to the anchor and exits only when the anchor_service lookup
            // returns a service.
            if (roomContext != null) {
              AnchorService anchorService = (AnchorService) ProtocolContext.getInstance()
                  .get("anchor_service");
              if (anchorService != null) {
                anchorService
                    .subscribeAnchor(roomContext.getAnchorUid(), 15, null);
                if (logicNotifer != null) {
                  logicNotifer.onExit();
                }
                reportFollowGuide("follow_click");
              }
            }
          }
        });
        mDialog.setCancelable(false);
        mDialog.show(getFragmentManager2(), "subscribe_exit");
        reportFollowGuide("exposure");
      } else {
        //直接退出
        if (logicNotifer != null) {
          logicNotifer.onExit();
        }
      }
    }
  }

  /**
   * Driven by RecordCmd from WholeUIPlugin; INVISIBLE keeps the button's space in the layout.
   */
  public void showCloseButton() {
    closeButton.setVisibility(View.VISIBLE);
  }

  public void hideCloseButton() {
    closeButton.setVisibility(View.INVISIBLE);
  }

  public void handleTouchEvent(MotionEvent ev) {
    gestureConsumer.onTouchEvent(ev);
  }

  /**
   * visible chooses show or hide, and animate chooses a 300 ms slide (a fade in test environments)
   * or an instant change. Either way onRoomViewToggled fires at the end of this call, before any
   * animation has finished.
   */
  public void showRoomView(boolean visible, boolean animate) {
    if (ctrlContainer != null) {
      if (animate) {
        if (visible) {
          if (showScreenButton != null) {
            showScreenButton.setVisibility(View.GONE);
          }
          // An animated show of controls that are already visible returns here, which skips
          // bringToFront and the notifier.
          if (ctrlContainer.getVisibility() == View.VISIBLE) {
            return;
          }
          YoYo.with(BasicUtils.isTestEnvironment() ? Techniques.FadeIn : Techniques.SlideInRight)
              .duration(300L).onEnd(animator -> {
                ctrlContainer.setVisibility(View.VISIBLE);
                if (closeStayButton != null) {
                  closeStayButton.setVisibility(View.GONE);
                }
              }).playOn(ctrlContainer);
        } else {
          // On hide, the controls become INVISIBLE when the animation ends, and the show-screen
          // button reappears only if it is enabled and audio mode is off. The stay button is shown
          // immediately, not at the end.
          YoYo.with(BasicUtils.isTestEnvironment() ? Techniques.FadeOut : Techniques.SlideOutRight)
              .duration(300L).onEnd(animator -> {
                ctrlContainer.setVisibility(View.INVISIBLE);
                if (showScreenButton != null) {
                  showScreenButton.setVisibility(View.GONE);
                }
                if (showScreenButton != null && AppConfig.isShowScreenEnabled()) {
                  if (roomContext != null && !roomContext.isAudioOn) {
                    showScreenButton.setVisibility(View.VISIBLE);
                  }
                }
              }).onStart(animator -> {
              }).playOn(ctrlContainer);
          if (closeStayButton != null) {
            // On notch activities the stay button's parent gets a top margin equal to the status
            // bar height so it sits below the cutout. The parent's layout params must be
            // FrameLayout.LayoutParams for this cast.
            if (RoomNotchHelper.isNotchRoomActivity(getContext2())) {
              ViewGroup group = (ViewGroup) closeStayButton.getParent();
              FrameLayout.LayoutParams params =
                  (FrameLayout.LayoutParams) group.getLayoutParams();
              params.setMargins(0, NotchUtil.getStatusBarHeight(closeButton.getContext()), 0, 0);
              group.setLayoutParams(params);
            }
            closeStayButton.setVisibility(View.VISIBLE);
          }
        }
      } else {
        // Without animation, the net effect on the stay button is GONE when the controls are
        // visible and VISIBLE when they are hidden.
        ctrlContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (closeStayButton != null) {
          if (visible && closeStayButton != null) {
            if (RoomNotchHelper.isNotchRoomActivity(getContext2())) {
              ViewGroup group = (ViewGroup) closeStayButton.getParent();
              FrameLayout.LayoutParams params =
                  (FrameLayout.LayoutParams) group.getLayoutParams();
              params.setMargins(0, NotchUtil.getStatusBarHeight(closeButton.getContext()), 0, 0);
              group.setLayoutParams(params);
            }
            closeStayButton.setVisibility(View.VISIBLE);
          }
          closeStayButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
      }

      // Raises the controls above sibling views and restores top_block and k_accompany_space,
      // which the keyboard handler hides while the keyboard is up.
      if (visible) {
        ctrlContainer.bringToFront();
        ctrlContainer.requestLayout();

        View topBlockView = findViewById(R.id.top_block);
        if (topBlockView != null) {
          if (topBlockView.getVisibility() != View.VISIBLE) {
            topBlockView.setVisibility(View.VISIBLE);
          }
        }

        View accompanySpace = findViewById(R.id.k_accompany_space);
        if (accompanySpace != null) {
          if (accompanySpace.getVisibility() != View.VISIBLE) {
            accompanySpace.setVisibility(View.VISIBLE);
          }
        }
      }

      if (logicNotifer != null) {
        logicNotifer.onRoomViewToggled(visible);
      }
    }
  }

  /**
   * Requires init to have found room_bkg and initArgs to be present. A non-empty roomBkgUrl wins
   * over roomBkgResId; with an empty URL and resource id 0 the view is only made visible.
   */
  public void loadRoomBkg() {
    if (roomContext == null || roomContext.initArgs == null || roomBkgView == null) {
      return;
    }

    // Reset so that a background hidden earlier can show again. If hideRoomBkg clears it while a
    // load is still running, onLoadingComplete leaves the view hidden.
    roomBkgVisible = true;

    final String bkgUrl = roomContext.initArgs.roomBkgUrl;
    final int bkgResId = roomContext.initArgs.roomBkgResId;

    roomBkgView.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(bkgUrl)) {
      if (roomBkgMaskView != null) {
        roomBkgMaskView.setVisibility(View.VISIBLE);
      }
      ImageLoader.getInstance().loadImage(bkgUrl, ROOM_BKG_OPTIONS, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          long t = System.currentTimeMillis();
          // A null bitmap falls back to a plain displayImage into the view with the same options,
          // without blur.
          if (bitmap == null) {
            ImageLoader.getInstance().displayImage(bkgUrl, new ImageViewAware(roomBkgView), ROOM_BKG_OPTIONS, null);
          } else if (bitmap.isRecycled()) {
            ImageLoader.getInstance().getMemoryCache().remove(bkgUrl);
            ImageLoader.getInstance().displayImage(bkgUrl, roomBkgView, ROOM_BKG_OPTIONS);
          } else {
            try {
              // Blur radius 20; any Throwable during blur or display, including running out of
              // memory, falls back to the unblurred image.
              bitmap = BlurUtil.blurBitmap(bitmap, 20.0F);
              LogUtil.d("WholeUILogic", "[blur][bkg] ROOMBKG time blur " + (System.currentTimeMillis() - t));
              roomBkgView.setImageBitmap(bitmap);
              if (roomBkgVisible) {
                roomBkgView.setVisibility(View.VISIBLE);
              }
            } catch (Throwable error) {
              ThrowableExtension.printStackTrace(error);
              ImageLoader.getInstance().displayImage(bkgUrl, new ImageViewAware(roomBkgView), ROOM_BKG_OPTIONS, null);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
      });
    } else if (bkgResId != 0) {
      // If decoding the resource runs out of memory, room_bkg and the video-pause view fall back
      // to solid black backgrounds.
      try {
        roomBkgView.setBackgroundResource(bkgResId);
      } catch (OutOfMemoryError e) {
        LogUtil.e("WholeUILogic", "load roomBkgResId OOM");
        roomBkgView.findViewById(R.id.room_bkg).setBackgroundResource(0);
        roomBkgView.setBackgroundColor(Color.rgb(0, 0, 0));
        if (videoPauseBkgView != null) {
          videoPauseBkgView.setBackgroundResource(0);
        }
        if (videoPauseBkgView != null) {
          videoPauseBkgView.setBackgroundColor(Color.rgb(0, 0, 0));
        }
      }
    }
  }

  public void hideRoomBkg() {
    // Cleared before hiding so that a blur finishing later does not make the view visible again.
    roomBkgVisible = false;
    LogUtil.d("WholeUILogic", "ROOMBKG --hideRoomBkg");
    if (roomBkgView != null) {
      roomBkgView.setVisibility(View.GONE);
    }
    if (roomBkgMaskView != null) {
      roomBkgMaskView.setVisibility(View.GONE);
    }
  }

  private RoomGestureConsumer.InnerGestureListener gestureListener = new RoomGestureConsumer.InnerGestureListener() {
    @Override
    public void onTap() {
    }

    @Override
    public void onSlide(boolean right) {
      // Only an audience member who is not connected can swipe the controls; a right slide shows
      // them and any other slide hides them.
      if (!roomContext.isConnected && !roomContext.isAnchor()) {
        showRoomView(right, true);
      }
    }

    @Override
    public void onProgress(int percent) {
    }
  };

  private void showCloseDialog(int content, final String cmd) {
    // An audience member with either float-window flag set skips the dialog and goes straight to
    // reportCloseRoom; anchors always see the dialog.
    if (!roomContext.isAnchor() && (FloatWindowUtils.getShowOpenPermission()
        || FloatWindowUtils.getShowSetting())) {
      reportCloseRoom(cmd);
    } else {
      FragmentManager fragmentManager = getSupportFragmentManager2();
      // The dialog is built only when a fragment manager exists and no fragment is tagged with
      // cmd. Cancel just dismisses it, and OK runs reportCloseRoom(cmd).
      if (fragmentManager != null && fragmentManager.findFragmentByTag(cmd) == null) {
        assert getActivity() != null;
        NowDialogUtil.createDialog(
            getActivity(),
            null,
            getActivity().getString(content),
            getActivity().getString(R.string.buttonCancel),
            getActivity().getString(R.string.buttonOK),
            (dialog, which) -> {
              if (dialog != null) {
                dialog.dismiss();
              }
            },
            (dialog, which) -> reportCloseRoom(cmd),
            1).show();
      }
    }
  }

  /**
   * anchorclose notifies onRoomClose and sends an anchor_off report; any other cmd, such as
   * userclose, only notifies onExit.
   */
  private void reportCloseRoom(String cmd) {
    //用户退出 或弹出确定退出dialog
    if ("anchorclose".equals(cmd)) {
      LogUtil.i("RoomFlow", "user close room from click, roomId="
          + (roomContext != null ? roomContext.getMainRoomId() : 0L));
      if (logicNotifer != null) {
        logicNotifer.onRoomClose();
      }
      // Joins reportList with semicolons and no trailing one, so [a, b, c] becomes a;b;c. An empty
      // or missing list yields an empty string.
      StringBuilder sb = new StringBuilder();
      if (roomContext != null && roomContext.roomContext != null) {
        int size = roomContext.roomContext.reportList.size();
        for (int i = 0; i < size; ++i) {
          sb.append(roomContext.roomContext.reportList.get(i));
          if (i < size - 1) {
            sb.append(";");
          }
        }
      }
      // timelong is whole seconds since lastAckTime, so 125400 ms elapsed gives 125. Without a
      // room context the numeric fields fall back to 0.
      new ReportTask().setModule("anchor_off")
          .setAction("click")
          .put("anchor", roomContext != null ? roomContext.getAnchorUid() : 0L)
          .put("roomid", roomContext != null ? roomContext.getMainRoomId() : 0L)
          .put("timelong", roomContext != null ? (System.currentTimeMillis()
              - roomContext.lastAckTime) / 1000 : 0L)
          .put("obj2", sb.toString())
          .put("obj3", roomContext != null ? roomContext.liveMode : 0)
          .send();
    } else {
      if (logicNotifer != null) {
        logicNotifer.onExit();
      }
    }
  }

  /**
   * Reports a follow-guide step (exposure, quit or follow_click) with the whole seconds spent
   * since enterTime; nothing is sent without a room context.
   */
  private void reportFollowGuide(String action) {
    if (roomContext != null) {
      new ReportTask().setModule("follow_guide")
          .setAction(action)
          .put("uin", AppRuntime.getAccountInfo().getUid())
          .put("timelong",
              (System.currentTimeMillis() - roomContext.enterTime) / 1000)
          .put("anchor", roomContext.getAnchorUid())
          .put("roomid", roomContext.getMainRoomId())
          .send();
    }
  }

  /**
   * Built at construction, so it exists before init. While the user is not connected, a showing
   * keyboard hides top_block, music_control_view and k_accompany_space and a hidden keyboard
   * restores them, and the change is then forwarded as onKeyboardVisibilityChanged.
   */
  private Eventor keyboardEventor = new Eventor().addOnEvent(new OnEvent() {
    @Override
    public void onRecv(Object event) {
      onKeyboardChange((KeyboardChangeEvent) event);
    }

    public void onKeyboardChange(KeyboardChangeEvent event) {
      if (event != null && roomContext != null && !roomContext.isConnected) {
        View topBlockView = findViewById(R.id.top_block);
        View musicView = findViewById(R.id.music_control_view);
        if (topBlockView != null) {
          topBlockView.setVisibility(event.showing ? View.GONE : View.VISIBLE);
          LogUtil.i("WholeUILogic",
              "mKeyboardEvent, top view visible is: " + topBlockView.getVisibility());
        }
        if (musicView != null) {
          musicView.setVisibility(event.showing ? View.GONE : View.VISIBLE);
          LogUtil.i("WholeUILogic", "mKeyboardEvent, music view visible is: " + musicView
              .getVisibility());
        }
        View accompanySpace = findViewById(R.id.k_accompany_space);
        if (accompanySpace != null) {
          accompanySpace.setVisibility(event.showing ? View.GONE : View.VISIBLE);
        }
        if (logicNotifer != null) {
          logicNotifer.onKeyboardVisibilityChanged(event.showing);
        }
      }
    }
  });
}
