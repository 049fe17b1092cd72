/*
 * Plays a single video from a URL passed in the intent, full-screen width, switching between
 * loading, video and network-error views. onCreate measures the screen first, then reads the URL,
 * binds views with a PlaybackListener wired through a ListenerMux, and starts playback. Player
 * callbacks drive the view switching. A size callback resizes the view so the video fills the
 * screen width at its own aspect ratio. Tapping the error view retries the same URL, and the close
 * button finishes the activity.
 */
package com.tencent.now.noble.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.noble.R;
import com.tencent.shortvideoplayer.player.exo2.ExoMediaPlayer;
import com.tencent.shortvideoplayer.player.exo2.ExoTextureVideoView;
import com.tencent.shortvideoplayer.player.exo2.ListenerMux;

public class CarVideoPlayActivity extends AppActivity implements View.OnClickListener {

  public static final String TAG = CarVideoPlayActivity.class.getName();
  private String videoUrl;

  private ExoTextureVideoView videoView;
  private View loadingView;
  private View networkErrorView;
  private ImageView closeButton;

  /**
   * Real display size in pixels, refreshed on every configuration change and used for scaling the
   * video height.
   */
  private int screenWidth;
  private int screenHeight;
  /**
   * Video width as reported by the player, and the height it is scaled to for the current screen
   * width.
   */
  private int videoWidth;
  private int videoHeight;

  public static void startActivity(Context context, String path) {
    Intent intent = new Intent(context, CarVideoPlayActivity.class);
    intent.putExtra("videoUrl", path);
    if (!(context instanceof Activity)) {
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on Android.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.biz_noble_ui_activity_car_video_play);
    // Runs first so screenWidth is set before any size callback; initViews must run before
    // startPlayback so the listener is attached and loading is shown.
    measureScreen();
    readVideoUrl();
    initViews();
    startPlayback();
  }

  private void initViews() {
    loadingView = findViewById(R.id.loading);
    networkErrorView = findViewById(R.id.ll_network_error);
    closeButton = (ImageView) findViewById(R.id.close_btn);
    closeButton.setOnClickListener(this);
    networkErrorView.setOnClickListener(this);
    videoView = (ExoTextureVideoView) findViewById(R.id.play_video);
    PlaybackListener listenerMux = new PlaybackListener();
    videoView.setListenerMux(new ListenerMux(listenerMux));

    showLoading();
  }

  private void readVideoUrl() {
    videoUrl = getIntent().getStringExtra("videoUrl");
  }

  private void startPlayback() {
    // With no URL extra nothing plays and the loading view stays visible.
    if (videoUrl != null) {
      videoView.setVideoUrl(videoUrl);
      videoView.start();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (videoView != null) {
      videoView.resume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (videoView != null) {
      videoView.pause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (videoView != null) {
      videoView.release();
      videoView = null;
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.close_btn) {
      finish();
    } else if (view.getId() == R.id.ll_network_error) {
      // Retry shows loading again and restarts the same URL from scratch.
      showLoading();
      videoView.setVideoUrl(videoUrl);
      videoView.start();
    }
  }

  class PlaybackListener extends ListenerMux.Notifier {

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public boolean shouldNotifyAt(long position) {
      // Returning true asks to be notified at every position.
      return true;
    }

    @Override
    public void onError(ExoMediaPlayer mp, Exception error) {
      LogUtil.e(TAG, "redpacket video play error : message is : " + error.getMessage());

      // Any player error switches to the error view, which the user can tap to retry.
      showError();
    }

    @Override
    public void onMediaPlaybackEnded() {
      LogUtil.i(TAG, "onMediaPlaybackEnded, play completion");
      // Rewinds to the start when playback ends.
      videoView.seekTo(0);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                  float pixelWidthHeightRatio) {
      // Skips zero sizes, which would otherwise divide by zero in the scale factor below.
      if (width == 0 || height == 0) {
        return;
      }
      // Scales the height by the width ratio, keeping the aspect ratio; e.g. screen width 1080 and
      // video 540x960 give scale 2.0 and height 1920.
      float scaleWidth = 1.0f * screenWidth / width;
      videoWidth = width;
      videoHeight = (int) (scaleWidth * height);
      //调整视频尺寸
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) videoView.getLayoutParams();
      layoutParams.height = videoHeight;
      videoView.setLayoutParams(layoutParams);
      LogUtil.i(TAG, "onVideoSizeChanged:" + width + " " + height + " " + videoHeight);
    }

    @Override
    public void onPrepared() {
      showVideo();
      LogUtil.i(TAG, " EXOMediaPlayer onPrepared");
    }

    @Override
    public void onPlayStateChanged(boolean start) {

    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
      showVideo();
      LogUtil.i(TAG, " EXOMediaPlayer onRenderedFirstFrame");
    }
  }

  private void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    videoView.setVisibility(View.GONE);
    networkErrorView.setVisibility(View.GONE);
  }

  private void showVideo() {
    loadingView.setVisibility(View.GONE);
    networkErrorView.setVisibility(View.GONE);
    // videoView is set to null in onDestroy, so this guards against a callback arriving after
    // teardown.
    if (videoView != null) {
      videoView.setVisibility(View.VISIBLE);
    }
  }

  private void showError() {
    loadingView.setVisibility(View.GONE);
    videoView.setVisibility(View.GONE);
    networkErrorView.setVisibility(View.VISIBLE);
  }


  private void measureScreen() {
    DisplayMetrics dm = new DisplayMetrics();
    // getRealMetrics gives the full display size, including areas covered by system bars.
    this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    float density = dm.density;
    int screenDensity = dm.densityDpi;
    LogUtil.i(TAG, TAG + "------->width:" + screenWidth + " height:" + screenHeight + " density:" + density + " densityDpi:" + screenDensity);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only refreshes the stored size; the current layout height is recomputed at the next
    // onVideoSizeChanged.
    measureScreen();
  }
}
