/*
 * Records audio to a file with PttM4aRecorderPE, keeping at most one recorder under the instance
 * lock. startRecord first calls stopRecord to release any previous recorder, then creates,
 * initialises and starts a new one and stamps the start time. stopRecord stops the recorder when
 * state is 2, returns whole seconds elapsed, and always releases it. Both methods are meant for a
 * worker thread.
 */
package com.tencent.now.app.videoroom.chat.audiochat.audio;

import android.support.annotation.WorkerThread;

import com.tencent.av.ptt.PttM4aRecorderPE;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import java.io.File;

public final class AudioRecorder {

  private PttM4aRecorderPE recorderPE;

  // 0: 停止, 2: 录音中
  private int state = 0;
  private long recordStartTime = 0;

  private boolean isRecorderRunning = false;

  public AudioRecorder() {

  }

  @WorkerThread
  public synchronized boolean startRecord(int sampleRate, int channels, int bitRate, int codecId,
      int maxDurationSecond, File recordFile) {

    boolean startSucc = true;
    // Any recorder still held is stopped and released first, which also resets state to 0.
    stopRecord();

    // On any failure the half-built recorder is stopped and released and false is returned. state
    // stays 0 from the earlier stopRecord.
    try {
      recorderPE = new PttM4aRecorderPE(AppRuntime.getContext());
      recorderPE.initParams(recordFile.getAbsolutePath());

      recorderPE.start();
      isRecorderRunning = true;
    } catch (Exception e) {
      LogUtil.e("AudioRecorder", "startRecord, start fail: " + e.getMessage());

      // 异常情况释放
      if (null != recorderPE) {
        recorderPE.stop();
        recorderPE.release();
        recorderPE = null;
      }

      isRecorderRunning = false;
      startSucc = false;
      return startSucc;
    }

    recordStartTime = System.currentTimeMillis();
    state = 2;

    return startSucc;
  }

  @WorkerThread
  public synchronized int stopRecord() {

    // Returns -1 when nothing was recording or stop threw. The duration truncates, so 2,999 ms
    // gives 2.
    int duration = -1;

    if (null == recorderPE) {
      state = 0;
      return duration;
    }

    switch (state) {
      case 2:
        try {
          recorderPE.stop();
          isRecorderRunning = false;
          duration = (int)((System.currentTimeMillis() - recordStartTime) / 1000);
        } catch (Exception e) {
          LogUtil.e("AudioRecorder", "stopRecord, stop fail: " + e.getMessage());
        }
        break;
      default:
        break;
    }

    // 释放
    if (null != recorderPE) {
      recorderPE.release();
      recorderPE = null;
    }

    state = 0;
    return duration;
  }
}
