/*
 * Wraps VideoView so start() and stopPlayback() move a play state between 1 and 0, and tells the
 * listener about each real change, passing the new state and then the old one.
 */
package com.tencent.misc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view: a VideoView that reports its play state (0 = idle/stopped, 1 = playing)
 * to an OnStateChangeListener.
 */
public class IVideoView extends VideoView {
  private OnStateChangeListener stateListener;
  private int state;

  public IVideoView(Context context) {
    super(context);
  }

  public IVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnStateChangeListener(OnStateChangeListener l) {
    stateListener = l;
  }

  public void setDisallowRequestAudioFocus(boolean disallow) {
    if (android.os.Build.VERSION.SDK_INT >= 26) {
      // Below API 26 this does nothing, because setAudioFocusRequest only exists from that level;
      // AUDIOFOCUS_NONE makes playback leave audio focus alone.
      setAudioFocusRequest(disallow ? android.media.AudioManager.AUDIOFOCUS_NONE : android.media.AudioManager.AUDIOFOCUS_GAIN);
    }
  }

  @Override
  public void start() {
    super.start();
    changeState(1);
  }

  @Override
  public void stopPlayback() {
    super.stopPlayback();
    changeState(0);
  }

  private void changeState(int newState) {
    int old = state;
    state = newState;
    // The state starts at 0, so a stopPlayback() before any start(), or a second start() in a row,
    // reports nothing.
    if (stateListener != null && old != newState) {
      stateListener.onStateChange(newState, old);
    }
  }
}
