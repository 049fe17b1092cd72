/*
 * Video variant of the splash: it plays mediaPath in an ExoTextureVideoView that starts muted,
 * while the shared countdown runs beside it. A ListenerMux routes size changes to the frame's
 * aspect ratio and playback completion to jumpIfForeground. Either the end of the video or the end
 * of the countdown can jump, and jumpToMainPage ignores whichever comes second. Tapping the video
 * opens the link, the countdown text skips, and the voice icon toggles between mute and the saved
 * volume. Pause and resume reach the player, and disposeCountDown also releases it.
 */
package com.tencent.now.app.startup.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.shortvideoplayer.player.exo2.AspectRatioFrameLayout;
import com.tencent.shortvideoplayer.player.exo2.DefaultMuxNotifier;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;
import com.tencent.shortvideoplayer.player.exo2outsidelistener.OnCompletionListener;

import io.reactivex.Observable;

/**
 * 视频开屏
 */
public class VideoSplash extends SplashUi {

  private AspectRatioFrameLayout playerFrame;
  private ExoTextureVideoView videoView;
  private TextView tipsText;
  private ImageView voiceImage;

  /**
   * Holds the player volume read before muting, so the voice toggle can restore it.
   */
  private float savedVolume;

  public VideoSplash(Activity activity, Bundle bundle) {
    super(activity, bundle);
    // The container must exist before SplashActivity calls getContainer and then initView.
    container = (ViewGroup) LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.splash_video_layout, null, false);
  }

  @SuppressLint("CheckResult")
  @Override
  public void initView() {
    playerFrame = container.findViewById(R.id.splash_video_player_frame);
    playerFrame.setResizeMode(4);
    videoView = container.findViewById(R.id.splash_video_view);
    countDownText = container.findViewById(R.id.splash_video_time_text);
    voiceImage = container.findViewById(R.id.splash_video_voice_image);
    tipsText = container.findViewById(R.id.splash_video_tips_text);

    videoView.setOnClickListener(this);
    countDownText.setOnClickListener(this);
    voiceImage.setOnClickListener(this);

    long st = System.currentTimeMillis();
    try {
      LogUtil.i("SplashUi", "mediaPath=" + ((mediaPath != null) ? mediaPath : ""));
      // A null mediaPath makes Observable.just throw at once, which sends control to the catch.
      Observable.just(mediaPath)
                .map(Uri::parse)
                .subscribe(uri -> {
                  ListenerMux mux = new ListenerMux(new DefaultMuxNotifier(){
                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                      // Falls back to the application context when no activity is alive, so the
                      // screen size can still be read.
                      Context context = AppRuntime.getActivityMgr().getTopAliveActivity();
                      if (context == null) {
                        context = AppRuntime.getContext();
                      }
                      int screenWidth = DeviceManager.getScreenWidth(context);
                      int screenHeight = DeviceManager.getScreenHeight(context);
                      float aspectRatio = 1f;
                      // The ratio comes from the screen, not the video; the video size only has to
                      // be nonzero. Example: a 1080x1920 screen with a pixel ratio of 1.0 gives
                      // 0.5625, while a zero size keeps 1.
                      if (height != 0 && width != 0) {
                        aspectRatio = screenWidth * pixelWidthHeightRatio / screenHeight;
                      }
                      playerFrame.setAspectRatio(aspectRatio);
                    }
                  });
                  // Completion may come before or after the countdown ends; both paths call
                  // jumpIfForeground.
                  mux.setOnCompletionListener((OnCompletionListener) () -> {
                    LogUtil.i("SplashUi", "VideoView OnCompletion");
                    jumpIfForeground(false);
                  });

                  videoView.setListenerMux(mux);
                  // The player is reset and its listener set before the URL is given, so its
                  // events reach this mux.
                  videoView.reset();
                  videoView.setVideoUrl(uri.toString());
                  // The volume is saved before muting so the voice toggle can restore it.
                  savedVolume = videoView.getVolume();
                  videoView.setVolume(0f);

                  setJumpButtonStyle(countDownText, btnColor);
                  startCountDownTimer();
                  new ReportTask().setModule("screen")
                                  .setAction("show")
                                  .put("obj1", id)
                                  .send();
                },e->{
                  LogUtil.logException("SplashUi", e.fillInStackTrace());
                  jumpIfForeground(false);
                });
    } catch (Exception e) {
      LogUtil.i("SplashUi", e.toString());
      new ReportTask().setModule("screen")
                      .setAction("failed")
                      .put("obj1", 3)
                      .put("obj2", System.currentTimeMillis() - st)
                      .send();
      jumpIfForeground(false);
    }
  }

  @Override
  public void onResume(){
    // The pending jump runs before the player resumes.
    if(pendingJump){
      jumpToMainPage(false);
    }
    if (videoView != null) {
      videoView.resume();
    }
  }

  @Override
  public void onPause(){
    if(videoView!=null){
      videoView.pause();
    }
  }

  @Override
  public void disposeCountDown(){
    super.disposeCountDown();
    // Called from SplashActivity.onDestroy, so the player is released together with the countdown.
    if (videoView != null) {
      videoView.release();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.splash_video_view:
        LogUtil.i("SplashUi", "click jump to " + ((jumpUrl == null) ? "" : jumpUrl));
        // Without a link, the tap is ignored and playback and the countdown go on.
        if(TextUtils.isEmpty(jumpUrl)){
          return;
        }
        new ReportTask().setModule("screen").setAction("click").put("obj1", id).put("jump_url", jumpUrl).send();
        jumpToMainPage(true);
        break;
      case R.id.splash_video_time_text:
        // Clearing jumpUrl keeps a later video tap from reusing the link.
        jumpUrl = null;
        jumpToMainPage(false);
        new ReportTask().setModule("screen")
                        .setAction("pass")
                        .put("obj1", id)
                        .send();
        break;
      case R.id.splash_video_voice_image:
        // A volume of exactly 0 counts as muted, and unmuting restores the volume saved in
        // initView.
        if (videoView.getVolume() == 0f) {
          videoView.setVolume(savedVolume);
          voiceImage.setImageResource(R.drawable.splash_voice);
        } else {
          videoView.setVolume(0f);
          voiceImage.setImageResource(R.drawable.splash_voice_mute);
        }
        break;
      default:
        break;
    }
  }

}
