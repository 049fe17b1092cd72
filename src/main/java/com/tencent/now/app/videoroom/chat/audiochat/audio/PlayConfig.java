/*
 * Holds immutable playback settings built through withFile and Builder: a file and a stream type
 * that defaults to STREAM_MUSIC. isValid requires a non-null file that exists on disk at the
 * moment it is called.
 */
package com.tencent.now.app.videoroom.chat.audiochat.audio;

import android.media.AudioManager;

import java.io.File;

/**
 * 语音播放时的配置类.
 */
public class PlayConfig {

  final File file;
  final int streamType;

  private PlayConfig(Builder builder) {
    this.file = builder.file;
    this.streamType = builder.streamType;
  }

  public static Builder withFile(File file) {
    Builder builder = new Builder();
    builder.file = file;
    return builder;
  }

  boolean isValid() {
    return file != null && file.exists();
  }

  public static class Builder {

    File file;
    int streamType = AudioManager.STREAM_MUSIC;

    public Builder setStreamType(int streamType) {
      this.streamType = streamType;
      return this;
    }

    public PlayConfig build() {
      return new PlayConfig(this);
    }
  }
}
