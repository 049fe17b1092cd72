/*
 * Contract for an audio and video player drawn into an Android ViewGroup. It is set up through
 * initialize, initializeWithChannel, enterRoom or initPreview, each taking an IPlayerStatusNotify.
 * After setup it opens a stream URL and is driven by start, stop, pause, resume, close and
 * release. The picture is shaped through the view size, clip and display rects, placeholder and
 * cover images, render and scale modes, mirroring and overlays, and beauty filters through several
 * setters. State, error, size, progress and report events come back through IPlayerStatusNotify,
 * while mic-upload events and volume levels have their own listeners.
 */
package com.tencent.component.interfaces.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.interfaces.room.RoomContextNew;

public abstract interface AVPlayer
{
  public abstract void initialize(Context paramContext, ViewGroup paramViewGroup, int paramInt, IPlayerStatusNotify paramIPlayerStatusNotify);

  /**
   * Takes the same context, container, callback and int as initialize, plus a Channel, with the
   * int moved to the end.
   */
  public abstract void initializeWithChannel(Context paramContext, ViewGroup paramViewGroup, IPlayerStatusNotify paramIPlayerStatusNotify, Channel paramChannel, int paramInt);

  public abstract void registerVolumeListener(long paramLong, IVolumeSize paramIVolumeSize);

  /**
   * Returns an int status for the URL; getStreamUrl reads the URL back.
   */
  public abstract int openStream(String paramString, boolean paramBoolean);

  public abstract String getStreamUrl();

  public abstract void start();

  public abstract void stop();

  public abstract void close();

  public abstract void pause();

  public abstract void resume();

  public abstract void setVideoVisible(boolean paramBoolean);

  public abstract void setViewSize(int paramInt1, int paramInt2);

  public abstract void setClipRect(Rect paramRect);

  public abstract void setDisplayRect(Rect paramRect);

  public abstract void setPlaceholderImage(int paramInt, Bitmap paramBitmap);

  public abstract void setContainer(ViewGroup paramViewGroup);

  public abstract void setPlayerStatusNotify(IPlayerStatusNotify paramIPlayerStatusNotify);

  public abstract void setUploadMicEventListener(IUploadMicEventListener paramIUploadMicEventListener);

  public abstract void setRoomContext(RoomContextNew paramRoomContextNew);

  public abstract void setParam(String paramString1, String paramString2);

  public abstract void setExtraData(Object paramObject);

  public abstract int getCurrentPosition();

  public abstract void setVolume(int paramInt);

  public abstract void setAudioEnabled(boolean paramBoolean);

  public abstract void setHardwareDecode(boolean paramBoolean);

  public abstract void setRenderMode(int paramInt);

  public abstract void setScaleType(int paramInt);

  public abstract void setMirror(boolean paramBoolean);

  public abstract Bundle getPlayerInfo();

  /**
   * Captures into the caller's byte array, with a Rect and a boolean shaping the capture.
   */
  public abstract void captureFrame(boolean paramBoolean, byte[] paramArrayOfByte, Rect paramRect);

  public abstract void setCoverImages(Bitmap paramBitmap1, Bitmap paramBitmap2);

  public abstract void drawBitmap(Bitmap paramBitmap, Rect paramRect);

  public abstract void drawOverlay(Rect paramRect, String paramString);

  public abstract void setBufferSize(int paramInt);

  public abstract void setBeautyEnabled(boolean paramBoolean);

  public abstract void showLoading();

  public abstract void hideLoading();

  /**
   * Supplies the room context, channel and status callback in one call; setRoomContext and
   * setPlayerStatusNotify set these separately.
   */
  public abstract void enterRoom(int paramInt, RoomContextNew paramRoomContextNew, Channel paramChannel, IPlayerStatusNotify paramIPlayerStatusNotify);

  /**
   * Starts mic upload and takes its own IUploadMicEventListener, which setUploadMicEventListener
   * can also set.
   */
  public abstract void startUploadMic(long paramLong, String paramString1, String paramString2, Rect paramRect, IUploadMicEventListener paramIUploadMicEventListener);

  public abstract void release();

  public abstract boolean isPlaying();

  public abstract boolean isPaused();

  public abstract void setConfig(com.tencent.now.app.misc.AVConfig.RtmpConfig paramRtmpConfig);

  /**
   * Uses the same parameter list as initialize; releasePreview is its teardown.
   */
  public abstract void initPreview(Context paramContext, ViewGroup paramViewGroup, int paramInt, IPlayerStatusNotify paramIPlayerStatusNotify);

  public abstract void releasePreview();

  public abstract void setLiveShown(boolean paramBoolean);

  /**
   * Lets callers check Ptu beauty support before using setBeautyMode, setPtuBeautyParam and
   * enablePtuBeauty.
   */
  public abstract boolean isSupportPtuBeautyRender();

  public abstract void setBeautyMode(int paramInt);

  public abstract void setPtuBeautyParam(int paramInt1, int paramInt2);

  public abstract void enablePtuBeauty(int paramInt);

  public abstract void setFaceLevel(int paramInt);

  public abstract void setSkinLevel(int paramInt);

  /**
   * onTouchEvent returns a boolean so the listener can report whether it consumed the touch, as in
   * Android's own touch handling.
   */
  public static abstract interface IPlayerStatusNotify
  {
    public abstract void onReport(int paramInt1, String paramString1, String paramString2, String paramString3, boolean paramBoolean, int paramInt2);

    public abstract void onError(int paramInt, String paramString);

    public abstract void onStateChanged(int paramInt);

    public abstract boolean onTouchEvent(MotionEvent paramMotionEvent);

    public abstract void onPrepared();

    public abstract void onCompletion();

    public abstract void onVideoSizeChanged(int paramInt1, int paramInt2);

    public abstract void onFirstFrame();

    public abstract void onSizeChanged(int paramInt1, int paramInt2);

    public abstract void onProgress(long paramLong1, long paramLong2, long paramLong3);

    public abstract void onRelease();

    public abstract void onAVTimeEvent(int paramInt1, int paramInt2, String paramString);

    /**
     * Has the same (int, int, String) shape as IUploadMicEventListener.onUploadMicEvent, so the
     * same codes can reach either listener.
     */
    public abstract void onUploadMicEvent(int paramInt1, int paramInt2, String paramString);

    public abstract void onChatEvent(String paramString);
  }

  /**
   * Registered through registerVolumeListener along with a long value; it receives levels as
   * longs.
   */
  public static abstract interface IVolumeSize
  {
    public abstract void onVolumeSize(long paramLong);
  }

  public static abstract interface IUploadMicEventListener
  {
    public abstract void onUploadMicEvent(int paramInt1, int paramInt2, String paramString);
  }
}
