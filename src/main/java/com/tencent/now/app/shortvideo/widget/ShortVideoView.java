/*
 * Plays a short video muted and looping over a cover image, with a circular progress indicator and
 * a play button. While the button is shown, the whole view is clickable. init inflates and wires
 * the layout, and the player reports back through the listener interfaces this class implements.
 * Once the player is prepared, playback starts at zero volume, and 200 ms later the cover,
 * progress and button are hidden. reset, a player error or player state 0 bring the cover back.
 */
package com.tencent.now.app.shortvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.misc.widget.IVideoView;
import com.tencent.misc.widget.OnStateChangeListener;
import com.tencent.now.widget.CircleProgressView;
import com.tencent.nowod.R;

public class ShortVideoView extends FrameLayout implements
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    OnStateChangeListener
{
  /**
   * Child views are looked up in init. They are package-visible because ShortVideoViewAware
   * reaches into them directly.
   */
  IVideoView videoView;
  ImageView doodleView;
  ImageView coverView;
  ImageView playView;
  CircleProgressView progressBar;

  public ShortVideoView(Context context) {
    super(context);
    init(context);
  }

  public ShortVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ShortVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  protected void init(Context context) {
    inflate(context, R.layout.view_short_video_view, this);
    videoView = (IVideoView) findViewById(R.id.mv);
    doodleView = (ImageView) findViewById(com.tencent.av.R.id.doodle);
    coverView = (ImageView) findViewById(R.id.thumb);
    playView = (ImageView) findViewById(R.id.play);
    progressBar = (CircleProgressView) findViewById(R.id.loading);
    // showProgress receives percentages, so the maximum is 100.
    progressBar.setTotalProgress(100);
    videoView.setOnPreparedListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnStateChangeListener(this);
    // Audio focus is not requested; onPrepared also sets the volume to zero.
    videoView.setDisallowRequestAudioFocus(true);
    // The mask is added after the inflated layout, so it is the last child and draws above the
    // video and images.
    if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
      // nearly transparent overlay covering the whole view
      View mask = new View(context);
      mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      mask.setBackgroundColor(Color.BLACK);
      mask.setAlpha(0.01f);
      addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
  }

  public void showCover() {
    // Cancels a pending mShowVideo, so a prepare that finished just before this call cannot hide
    // the cover again 200 ms later.
    removeCallbacks(mShowVideo);
    coverView.setVisibility(View.VISIBLE);
  }

  public void showProgress(int percent) {
    hidePlayButton();
    progressBar.setProgress(percent);
    progressBar.setVisibility(View.VISIBLE);
  }

  public void setOnPlayClickListener(OnClickListener l) {
    setOnClickListener(l);
    // The listener is always installed, but the view stays non-clickable until the play button is
    // visible. showPlayButton and hidePlayButton keep clickability in step with the button.
    if (playView.getVisibility() != VISIBLE) {
      setClickable(false);
    }
  }

  public void showPlayButton(int resId) {
    progressBar.setVisibility(View.GONE);
    playView.setImageResource(resId);
    playView.setVisibility(VISIBLE);
    setClickable(true);
  }

  private void hidePlayButton() {
    setClickable(false);
    playView.setVisibility(View.GONE);
  }

  public void reset() {
    hidePlayButton();
    progressBar.setVisibility(View.GONE);
    showCover();
    videoView.stopPlayback();
    videoView.setVideoURI(null);
  }

  Runnable mShowVideo = new Runnable() {
    @Override
    public void run() {
      hidePlayButton();
      coverView.setVisibility(GONE);
      progressBar.setVisibility(View.GONE);
    }
  };

  @Override
  public void onPrepared(MediaPlayer mp) {
    // Looping is also enforced by the restart in onCompletion.
    mp.setLooping(true);
    mp.start();

    mp.setVolume(0f, 0f);

    // The cover stays up for 200 ms after playback starts; showCover removes this callback if it
    // runs first.
    postDelayed(mShowVideo, 200L);
  }

  @Override
  public void onStateChange(int state, int statChannel) {
    switch (state) {
    // State 0 is the only state handled here; every other state is ignored.
    case 0:
      showCover();
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    showPlayButton(R.drawable.play);
    // Returning true marks the error as handled, so MediaPlayer does not go on to call
    // onCompletion.
    return true;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    mp.start();
  }

  public ImageView getDoodleView() {
    return doodleView;
  }
}
