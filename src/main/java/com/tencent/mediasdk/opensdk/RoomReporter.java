/*
 * Gathers one room session's frame statistics between start and stop and sends them once through
 * the reporter at stop. start resets every counter and records the start time, onEnterRoom marks
 * the entry time, and the frame callbacks count only while running and not paused. stop reports
 * only when the session ran, saw at least one frame and reporting is enabled.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterAgent;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterException;

/**
 * Counts the room's video and audio frames while it runs and is not paused, and reports them as
 * "roomFrameStat" (first frame delay after entering, frame counts) when it stops.
 */
public class RoomReporter
{
  private static final String TAG = "onu|opensdk|RoomReporter";
  private boolean running = false;
  private boolean paused = false;
  private long startTime = 0L;
  private long enterTime = 0L;
  private long firstVideoTime = 0L;
  private long videoFrames = 0L;
  private long audioFrames = 0L;

  public synchronized void start()
  {
    this.running = true;
    this.paused = false;
    this.startTime = System.currentTimeMillis();
    this.enterTime = 0L;
    this.firstVideoTime = 0L;
    this.videoFrames = 0L;
    this.audioFrames = 0L;
  }

  public synchronized void onEnterRoom()
  {
    this.enterTime = System.currentTimeMillis();
  }

  public synchronized void pause()
  {
    this.paused = true;
  }

  public synchronized void resume()
  {
    this.paused = false;
  }

  public synchronized void onVideoFrame(long paramLong)
  {
    if ((!this.running) || (this.paused))
      return;
    // Only the first counted video frame sets firstVideoTime; later frames leave it alone.
    if (this.videoFrames == 0L)
      this.firstVideoTime = System.currentTimeMillis();
    this.videoFrames += 1L;
  }

  public synchronized void onAudioFrame(long paramLong)
  {
    if ((!this.running) || (this.paused))
      return;
    this.audioFrames += 1L;
  }

  public synchronized void stop()
  {
    // A second stop, or a stop without a start, sends nothing.
    if (!this.running)
      return;
    this.running = false;
    if (((this.videoFrames == 0L) && (this.audioFrames == 0L)) || (!AVReporterAgent.isEnabled()))
      return;
    long l = 0L;
    // The delay stays 0 when the room was never entered or the first frame came before entry.
    // Example: entry at 1000 ms and a first frame at 1450 ms give 450.
    if ((this.enterTime != 0L) && (this.firstVideoTime >= this.enterTime))
      l = this.firstVideoTime - this.enterTime;
    try
    {
      AVReporterAgent.create(2).put("recordDataName", "roomFrameStat").put("startTime", this.startTime).put("duration", System.currentTimeMillis() - this.startTime).put("firstVideoDelay", l).put("videoFrames", this.videoFrames).put("audioFrames", this.audioFrames).report();
    }
    catch (AVReporterException localAVReporterException)
    {
      Logger.e(TAG, localAVReporterException.getMessage());
    }
  }
}
