/*
 * Plays one audio file at a time through Android's MediaPlayer and reports the end of playback to
 * an RxJava emitter. play checks the config, raises the system stream volume, builds a player
 * through createPlayer (which first calls stopPlay), attaches the listeners, then prepares and
 * starts it before storing it in the player field. On completion it waits 50 ms on an Rx timer. It
 * stops the player only if that player is still the current one, then emits true. Errors go to
 * onError. stopPlay and setMuted act on the shared player field under the instance lock, and the
 * volume fields carry over from one play to the next.
 */
package com.tencent.now.app.videoroom.chat.audiochat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class AudioPlayer {

  private MediaPlayer player;
  private AudioManager audioManager;

  /**
   * Volumes kept across plays: play applies them after prepare, so a mute chosen during one clip
   * also silences the next.
   */
  @FloatRange(from = 0.0f, to = 1.0f)
  private float leftVolume = 1f;
  @FloatRange(from = 0.0f, to = 1.0f)
  private float rightVolume = 1f;

  public AudioPlayer() {
    audioManager = (AudioManager)AppRuntime.getContext().getSystemService(Context.AUDIO_SERVICE);
    audioManager.setMode(AudioManager.MODE_CURRENT);
  }

  private MediaPlayer createPlayer(@NonNull PlayConfig config) throws IOException {
    // The previous player is stopped and released before a new one is made. If setDataSource
    // fails, the new player is released here before the IOException propagates, because nothing
    // else holds it yet.
    stopPlay();
    MediaPlayer player = new MediaPlayer();
    try {
      player.setDataSource(config.file.getAbsolutePath());
    } catch (IOException e) {
      player.release();
      throw e;
    }
    return player;
  }

  /**
   * 开始播放,内部会停止已存在的播放
   * 能调高 STREAM_SYSTEM 音量时用 STREAM_SYSTEM 播放,否则退回 STREAM_MUSIC
   *
   * @param playConfig 需要播放的文件
   */
  public void play(@NonNull PlayConfig playConfig, ObservableEmitter<Boolean> emitter)
      throws IOException {

    // An invalid config (null file or a file that does not exist) is reported to the emitter
    // instead of thrown, and the volume is left unchanged.
    if (!playConfig.isValid()) {
      emitter.onError(new Throwable("play argument error"));
      return;
    }

    // true means setting STREAM_SYSTEM failed, so playback falls back to STREAM_MUSIC.
    boolean fallback = boostSystemVolume();
    MediaPlayer player = createPlayer(playConfig);
    // Listeners are attached before prepare and start, so they are in place before playback can
    // begin.
    setMediaPlayerListener(player, emitter);
    player.setAudioStreamType(fallback ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_SYSTEM);
    // prepare is synchronous. On failure the player is released here because it is not yet in the
    // field, so stopPlay could not reach it.
    try {
      player.prepare();
    } catch (IOException e) {
      player.release();
      throw e;
    }
    player.setVolume(leftVolume, rightVolume);
    player.start();

    // Stored only after a successful start. stopPlay, setMuted and the completion check all
    // compare against or act on this field.
    this.player = player;
  }

  /**
   * boost系统播放volume,设为音乐音量的1.2倍
   *
   * @return 设置失败时返回 true
   */
  private boolean boostSystemVolume() {
    // The target is derived from the music volume. For example, music volume 3 gives ceil(1.2 × 3)
    // = ceil(3.6) = 4 for STREAM_SYSTEM, and music volume 0 gives 0. Any exception from
    // setStreamVolume is logged and turned into the fallback flag.
    boolean fallback = false;
    int systemStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int boostTarget = (int)Math.ceil(1.2f * systemStreamVolume);
    try {
      audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, boostTarget, 0);
    } catch (Exception e) {
      LogUtil.e("AudioPlayer", "set STREAM_SYSTEM volume exception");
      fallback = true;
    }
    return fallback;
  }

  /**
   * 停止所有播放
   */
  public synchronized void stopPlay() {

    // Listeners are cleared first, so no callback from this player reaches its emitter after it is
    // dropped.
    if (player != null) {
      player.setOnCompletionListener(null);
      player.setOnErrorListener(null);

      // Any exception from these calls is only logged. The field is cleared either way, so a later
      // play does not see this player.
      try {
        player.stop();
        player.reset();
        player.release();
      } catch (Exception e) {
        LogUtil.e("AudioPlayer", "stopPlay fail, e: " + e.getMessage());
      }
      player = null;
    }
  }

  /**
   * 静音切换
   */
  public synchronized void setMuted(boolean muted) {
    // With no current player the call does nothing, so the volume fields keep their previous
    // values.
    if (player != null) {
      if (muted) {
        leftVolume = 0;
        rightVolume = 0;
      } else {
        leftVolume = 1;
        rightVolume = 1;
      }
      player.setVolume(leftVolume, rightVolume);
    }

  }

  //播放结束或出错时通知 emitter
  private void setMediaPlayerListener(MediaPlayer player, final ObservableEmitter<Boolean> emitter) {
    // The 50 ms Rx timer runs the stop outside the MediaPlayer callback. The identity check under
    // the lock skips stopPlay when a newer play has already replaced this player, but true is
    // still emitted to this player's emitter.
    player.setOnCompletionListener(mp -> {
      LogUtil.i("AudioPlayer", "setMediaPlayerListener: OnCompletionListener");
      Observable.timer(50, TimeUnit.MILLISECONDS)
          .subscribe(aLong -> {
            synchronized (AudioPlayer.this) {
              if (AudioPlayer.this.player == mp) {
                stopPlay();
              }
            }
            emitter.onNext(true);
          }, emitter::onError);
    });

    // Returning true marks the error as handled, so MediaPlayer does not also call the completion
    // listener. The player stays in the field until the next stopPlay.
    player.setOnErrorListener((mp, what, extra) -> {
      LogUtil.e("AudioPlayer", "setMediaPlayerListener: OnErrorListener, " + what + ", " + extra);
      emitter.onError(new Throwable("Player error: " + what + ", " + extra));
      return true;
    });
  }
}
