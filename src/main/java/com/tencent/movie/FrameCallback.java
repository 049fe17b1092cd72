/*
 * Receives decoded frames and first-frame statistics; VideoDecoder stops decoding when onFrame
 * returns false.
 */
package com.tencent.movie;

import android.graphics.Bitmap;

public abstract interface FrameCallback
{
  public abstract boolean onFrame(int status, Bitmap bitmap, int frameIndex, boolean padded);

  public abstract boolean reportStats(int firstFrameLatency, int inputBufferCount, int outputBufferCount, String info);
}
