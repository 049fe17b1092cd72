/*
 * Creates the overlay widgets for the PK game, each positioned relative to one base rectangle that
 * the constructor fetches once from the game extension. That rectangle's top margin and height
 * anchor every vertical offset, while horizontal placement uses either its width or the screen
 * width. Every widget is returned INVISIBLE with its layout params already set, for the caller to
 * add to a FrameLayout and show. Because the base is captured at construction, a layout change
 * needs a new factory from of.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.game.GameMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.MuteBubbleTips;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.MuteButton;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PKUserCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PkBadgeView;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PowerTankCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.PowerTankView;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.ScoreBadgeCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.ScoreTextView;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.ScoreViewCtrl;
import com.tencent.now.app.room.bizplugin.gameplugin.widget.TopTimerView;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.PkGameMuteEvent;

/**
 * 房间内view的生成工厂，保证相同layout下定位一致性
 */
public class ViewFactory {

  private final Context context;
  /**
   * Snapshot of the video window params from getVideoLayoutParams. Every create method reads its
   * topMargin and height, and createHalfWidthLayout also reads its width.
   */
  private final FrameLayout.LayoutParams baseParams;

  private ViewFactory(Context context) {
    this.context = context;
    // Computed before any create call, so all widgets built by one factory share the same
    // geometry.
    baseParams = getVideoLayoutParams();
  }

  /**
   * Each call builds a new factory and so queries the window geometry again.
   */
  public static ViewFactory of(@NonNull Context context) {
    return new ViewFactory(context);
  }

  /**
   * 获取连麦/PK的主播间窗口layoutparams
   *
   * @return layoutparams
   */
  public FrameLayout.LayoutParams getVideoLayoutParams() {
    // The keys are read right after dispatch returns, so only a handler that fills this same
    // ExtensionData during the dispatch call has any effect.
    ExtensionData data = new ExtensionData();
    data.putInt("cmd", 1);
    ExtensionCenter.dispatch("game_extension", data);

    Rect anchorRect = (Rect) data.get("anchorRect");
    Rect videoRect = (Rect) data.get("linkMicRect");

    FrameLayout.LayoutParams frameLayoutParams;
    // If either rectangle is missing, the result is WRAP_CONTENT params (-2 width and height) with
    // zero margins. Later calculations then work on -2; for example, createHalfWidthLayout's width
    // -2 / 2 becomes -1, which FrameLayout reads as MATCH_PARENT.
    if (anchorRect == null || videoRect == null) {
      LogUtil.d("ViewFactory", "getVideoLayoutParams: anchorRect:" + anchorRect + ",linkMicRect:" + videoRect);
      frameLayoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
      );
    } else {
      // The window starts at the left edge: its width runs from x 0 to anchorRect.right, its
      // height is the anchor rectangle's, and its top comes from the link-mic rectangle. For
      // example, anchorRect (0, 300, 1080, 900) with linkMicRect.top 300 gives 1080 x 600 at
      // topMargin 300.
      int topMargin = videoRect.top;
      int scaleWidth = anchorRect.right;
      int scaleHeight = anchorRect.bottom - anchorRect.top;

      frameLayoutParams = new FrameLayout.LayoutParams(scaleWidth, scaleHeight);
      frameLayoutParams.topMargin = topMargin;
      frameLayoutParams.leftMargin = 0;
    }
    return frameLayoutParams;
  }

  public MuteButton createMuteButton() {
    MuteButton muteButton = new MuteButton(context);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    );
    params.gravity = Gravity.RIGHT;
    // The params fill the parent, and the top margin puts the button 3dp below the window top.
    params.topMargin = baseParams.topMargin + DeviceManager.dip2px(3);
    muteButton.setLayoutParams(params);
    muteButton.setVisibility(View.INVISIBLE);
    // Each toggle shows a toast saying the other room's sound is now off or on, then posts a
    // PkGameMuteEvent carrying the new state on EventCenter.
    muteButton.setMuteOnClickedListener(new MuteButton.IMuteOnClickedListener() {
      @Override
      public void onMuteChanged(boolean isMuted) {
        PkGameMuteEvent event = new PkGameMuteEvent();
        event.muted = isMuted;

        UIUtil.showToast(isMuted ?
            "对方直播间声音已关闭" : "对方直播间声音已开启", false);
        EventCenter.post(event);
      }
    });
    return muteButton;
  }

  public MuteBubbleTips createMuteBubbleTips() {
    MuteBubbleTips muteBubbleTips = new MuteBubbleTips(context);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    // Sits 5dp below the window top and 31dp in from the right edge.
    params.topMargin = baseParams.topMargin + DeviceManager.dip2px(5);
    params.rightMargin = DeviceManager.dip2px(31);
    params.gravity = Gravity.RIGHT;
    muteBubbleTips.setLayoutParams(params);
    muteBubbleTips.setVisibility(View.INVISIBLE);
    return muteBubbleTips;
  }

  public TopTimerView createTopTimer() {
    TopTimerView topTimerView = new TopTimerView(context);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        DeviceManager.dip2px(94),
        DeviceManager.dip2px(22)
    );
    // The negative offset places the 22dp-high timer directly above the window, with its bottom
    // edge on the window top. At density 3 with topMargin 300, it starts at 300 - 66 = 234.
    params.topMargin = baseParams.topMargin - DeviceManager.dip2px(22);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    topTimerView.setLayoutParams(params);
    topTimerView.setVisibility(View.INVISIBLE);
    return topTimerView;
  }

  public ImageView createPkImage() {
    ImageView pkImage = new ImageView(context);
    pkImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        DeviceManager.dip2px(100),
        DeviceManager.dip2px(80)
    );
    params.gravity = Gravity.CENTER_HORIZONTAL;
    // Centres the 80dp image vertically in the window: with height 600 at density 3, (600 - 240) /
    // 2 = 180, so topMargin 300 gives 480.
    params.topMargin = baseParams.topMargin + (baseParams.height - DeviceManager.dip2px(80)) / 2;
    pkImage.setLayoutParams(params);
    pkImage.setVisibility(View.INVISIBLE);
    return pkImage;
  }

  public FrameLayout createHalfWidthLayout() {
    FrameLayout halfWidthLayout = new FrameLayout(context);
    // Covers the left half of the window at full window height. No gravity is set, so
    // FrameLayout's default places it at the top left.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        baseParams.width / 2,
        baseParams.height);
    params.topMargin = baseParams.topMargin;
    halfWidthLayout.setLayoutParams(params);

    LinearLayout rootView = new LinearLayout(context);
    // A 1dp x 1dp LinearLayout, inset 10dp on every side, is handed to GameMgr through setRootView
    // with slot 1.
    FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
        DeviceManager.dip2px(1),
        DeviceManager.dip2px(1));
    params1.setMargins(
        DeviceManager.dip2px(10),
        DeviceManager.dip2px(10),
        DeviceManager.dip2px(10),
        DeviceManager.dip2px(10));
    rootView.setLayoutParams(params1);

    halfWidthLayout.addView(rootView);
    AppRuntime.getComponent(GameMgr.class).setRootView(1, rootView);
    halfWidthLayout.setVisibility(View.INVISIBLE);
    return halfWidthLayout;
  }

  public LottieAnimationView createLottieView() {
    LottieAnimationView pkLottie = new LottieAnimationView(context);
    // Spans the full screen width and the window height, aligned with the window top.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        DeviceManager.getScreenWidth(context),
        baseParams.height);
    params.topMargin = baseParams.topMargin;
    pkLottie.setLayoutParams(params);

    // Loads pkgame.json with images from the pkgame asset folder, rewinds it to the first frame
    // and sets it to play once.
    pkLottie.setImageAssetsFolder("pkgame");
    pkLottie.setAnimation("pkgame.json");
    pkLottie.setProgress(0);
    pkLottie.loop(false);
    pkLottie.setVisibility(View.INVISIBLE);
    return pkLottie;
  }

  public ScoreBadgeCtrl createLeftScoreBadge() {
    FrameLayout scoreTextWrapper = new FrameLayout(context);
    // A half-screen-wide, 60dp strip whose top is 40dp above the window bottom, so it overhangs
    // the window by 20dp. Only the score text inside is hidden; the wrapper itself keeps its
    // visibility.
    FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
        DeviceManager.getScreenWidth(context) / 2,
        DeviceManager.dip2px(60));
    wrapperParams.gravity = Gravity.LEFT;
    wrapperParams.topMargin = baseParams.topMargin + baseParams.height - DeviceManager.dip2px(40);
    scoreTextWrapper.setLayoutParams(wrapperParams);

    ScoreTextView scoreText = new ScoreTextView(context);
    FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    scoreParams.gravity = Gravity.CENTER_HORIZONTAL;
    scoreText.setLayoutParams(scoreParams);
    scoreTextWrapper.addView(scoreText);
    scoreText.setVisibility(View.INVISIBLE);

    // The paired badge is built with offsetAd true, so it sits 25dp higher than a plain badge.
    return new ScoreBadgeCtrl(scoreTextWrapper, createLeftPkBadge(true), scoreText);
  }

  public PkBadgeView createLeftPkBadge(boolean offsetAd) {
    PkBadgeView badge = new PkBadgeView(context);
    badge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        DeviceManager.dip2px(96),
        DeviceManager.dip2px(82)
    );
    layoutParams.gravity = Gravity.LEFT;

    // Bottom-aligns the 82dp badge with the window bottom: with topMargin 300 and height 600 at
    // density 3, the result is 300 + 600 - 246 = 654.
    layoutParams.topMargin = baseParams.topMargin + baseParams.height - DeviceManager.dip2px(82);

    if (offsetAd) {
      // Lifts the badge a further 25dp; both score-badge builders pass true.
      layoutParams.topMargin -= DeviceManager.dip2px(25);
    }

    // Centres the 96dp badge within the left half of the screen: on a 1080px screen at density 3,
    // (540 - 288) / 2 = 126.
    layoutParams.leftMargin = (DeviceManager.getScreenWidth(context) / 2 - DeviceManager.dip2px(96)) / 2;
    badge.setLayoutParams(layoutParams);
    badge.setVisibility(View.INVISIBLE);
    return badge;
  }

  public ScoreBadgeCtrl createRightScoreBadge() {
    FrameLayout scoreTextWrapper = new FrameLayout(context);
    FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
        DeviceManager.getScreenWidth(context) / 2,
        DeviceManager.dip2px(60));
    // Mirrors the left strip with right gravity; the sizes and offsets are the same.
    wrapperParams.gravity = Gravity.RIGHT;
    wrapperParams.topMargin = baseParams.topMargin + baseParams.height - DeviceManager.dip2px(40);
    scoreTextWrapper.setLayoutParams(wrapperParams);

    ScoreTextView scoreText = new ScoreTextView(context);
    FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    scoreParams.gravity = Gravity.CENTER_HORIZONTAL;
    scoreText.setLayoutParams(scoreParams);
    scoreTextWrapper.addView(scoreText);
    scoreText.setVisibility(View.INVISIBLE);

    // As on the left, the badge is created with offsetAd true.
    return new ScoreBadgeCtrl(scoreTextWrapper, createRightPkBadge(true), scoreText);
  }

  public PkBadgeView createRightPkBadge(boolean offsetAd) {
    PkBadgeView badge = new PkBadgeView(context);
    badge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        DeviceManager.dip2px(96),
        DeviceManager.dip2px(82)
    );
    layoutParams.gravity = Gravity.RIGHT;

    layoutParams.topMargin = baseParams.topMargin + baseParams.height - DeviceManager.dip2px(82);

    if (offsetAd) {
      layoutParams.topMargin -= DeviceManager.dip2px(25);
    }

    // Same centring as the left badge, measured from the screen's right edge.
    layoutParams.rightMargin = (DeviceManager.getScreenWidth(context) / 2 - DeviceManager.dip2px(96)) / 2;
    badge.setLayoutParams(layoutParams);
    badge.setVisibility(View.INVISIBLE);
    return badge;
  }

  public PowerTankCtrl createPowerTank() {
    PowerTankView powerTank = new PowerTankView(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    layoutParams.gravity = Gravity.LEFT;
    // The tank's top sits 211dp above the window bottom, using the context-taking dip2px for the
    // 200dp and the one-argument form for the 11dp. Both tanks share this top and are inset 5dp
    // from their sides.
    layoutParams.topMargin = baseParams.topMargin + baseParams.height
        - DeviceManager.dip2px(context, 200)
        - DeviceManager.dip2px(11);
    layoutParams.leftMargin = DeviceManager.dip2px(5);
    powerTank.setLayoutParams(layoutParams);
    powerTank.setVisibility(View.INVISIBLE);

    PowerTankView powerTankRight = new PowerTankView(context);
    FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    layoutParamsRight.gravity = Gravity.RIGHT;
    layoutParamsRight.topMargin = baseParams.topMargin + baseParams.height
        - DeviceManager.dip2px(context, 200)
        - DeviceManager.dip2px(11);
    layoutParamsRight.rightMargin = DeviceManager.dip2px(5);
    powerTankRight.setLayoutParams(layoutParamsRight);
    powerTankRight.setVisibility(View.INVISIBLE);

    // PowerTankCtrl receives the left tank first and the right tank second.
    return new PowerTankCtrl(powerTank, powerTankRight);
  }

  public PKUserCtrl createPKUserCtrl(@NonNull FrameLayout container) {
    PKUserCtrl pkUserCtrl = new PKUserCtrl(container);
    // PKUserCtrl builds its own view inside container. The casts need that view to be a
    // FrameLayout carrying FrameLayout.LayoutParams, and its height must be a fixed pixel value
    // for the offset below to hold.
    FrameLayout pkView = (FrameLayout) pkUserCtrl.getView();

    FrameLayout.LayoutParams pkViewParams =
        (FrameLayout.LayoutParams) pkView.getLayoutParams();

    // Puts the view's bottom 25dp above the window bottom: with a 300px-tall view, topMargin 300,
    // height 600 and density 3, the result is 300 + 600 - 300 - 75 = 525.
    pkViewParams.topMargin
        = baseParams.topMargin + baseParams.height - pkViewParams.height - DeviceManager.dip2px(25);

    pkView.setLayoutParams(pkViewParams);
    pkView.setVisibility(View.INVISIBLE);
    return pkUserCtrl;
  }

  public ScoreViewCtrl createScoreViewCtrl(@NonNull FrameLayout pkContainer) {
    ScoreViewCtrl scoreViewCtrl = new ScoreViewCtrl(pkContainer);
    // The same cast requirements as in createPKUserCtrl apply to the view ScoreViewCtrl builds.
    FrameLayout scoreView = (FrameLayout) scoreViewCtrl.getView();
    FrameLayout.LayoutParams scoreViewParam
        = (FrameLayout.LayoutParams) scoreView.getLayoutParams();

    // Centres the score view on the window's bottom edge: a 90px view with topMargin 300 and
    // height 600 gets 300 + 600 - 45 = 855, so half of it hangs below the window.
    scoreViewParam.topMargin
        = baseParams.topMargin + baseParams.height - (scoreViewParam.height) / 2;

    scoreView.setLayoutParams(scoreViewParam);
    scoreViewCtrl.getView().setVisibility(View.INVISIBLE);
    return scoreViewCtrl;
  }
}
