/*
 * Runs MusicSoundFile decoding on a background thread for the current music item and time offset,
 * and answers gain queries by moving the playback time back by that offset. onCreate starts a
 * load, or keeps the running one when the item and its start and end match and the new offset is
 * not below the loaded one. onDestroy stops the load by making the progress listener return false
 * and then joining the thread. getCurrentGain returns -1 until a load is active and decoding has
 * started.
 */
package com.tencent.mobileqq.shortvideo.musicwavesupport;

import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mobileqq.richmedia.capture.data.MusicItemInfo;
import com.tencent.qphone.base.util.QLog;

public class MusicWaveformManager
{
  private static final String TAG = "MusicWaveformManager";
  private int mOffsetTimeMs;
  private boolean mIsPlaying = false;
  private MusicItemInfo mPlayInfo;
  private MusicSoundFile mMusicSoundFile;
  private Thread mLoadSoundFileThread;
  /**
   * Volatile because the loader thread reads it through the listener while the caller's thread
   * writes it.
   */
  private volatile boolean mLoadingKeepGoing;


  public void onCreate(MusicItemInfo musicItemInfo, int offsetTimeMs)
  {
    if (musicItemInfo == null)
    {
      onDestroy();
      return;
    }

    // A later offset can keep the loaded data, because decoding began at the earlier offset and so
    // covers the later start.
    if (mIsPlaying)
    {
      if (!musicItemInfo.equals(mPlayInfo) ||
          mOffsetTimeMs > offsetTimeMs ||
          musicItemInfo.musicStart != mPlayInfo.musicStart ||
          musicItemInfo.musicEnd != mPlayInfo.musicEnd)
      {
        onDestroy();
      }
      else
      {
        return;
      }
    }

    mIsPlaying = true;
    mLoadSoundFileThread = null;
    // Holds a copy so that later changes to the caller's object don't affect what is being loaded
    // or the comparison in onCreate.
    mPlayInfo = musicItemInfo.copy();
    mMusicSoundFile = null;
    mOffsetTimeMs = offsetTimeMs;

    loadFromFile();
  }

  /**
   * Waits for the thread to finish; an interruption only ends the wait early.
   */
  private void closeThread(Thread thread)
  {
    if (thread != null && thread.isAlive())
    {
      try
      {
        thread.join();
      }
      catch (InterruptedException e)
      {
        // continue closing
      }
    }
  }

  public void onDestroy()
  {
    if (mIsPlaying)
    {
      // This must be cleared before the join so that the decoder's next progress check returns
      // false and readFile returns.
      mLoadingKeepGoing = false;
      closeThread(mLoadSoundFileThread);
      mLoadSoundFileThread = null;
      if (mMusicSoundFile != null)
      {
        mMusicSoundFile = null;
      }

      mIsPlaying = false;
    }
  }


  private void loadFromFile()
  {
    mMusicSoundFile = new MusicSoundFile();

    mLoadingKeepGoing = true;

    final MusicSoundFile.ProgressListener listener = new MusicSoundFile.ProgressListener()
    {
      public boolean reportProgress(double frac)
      {
        return mLoadingKeepGoing;
      }
    };

    mLoadSoundFileThread = new Thread()
    {
      public void run()
      {
        try
        {
          if (QLog.isColorLevel())
          {
            long startTime = SystemClock.elapsedRealtimeNanos();
            // Decoding runs here, off the caller's thread; a false result clears mIsPlaying, so
            // getCurrentGain returns -1.
            boolean ret = mMusicSoundFile.create(mPlayInfo, listener, mOffsetTimeMs);
            QLog.d(TAG, 2, "createSoundFile time: " + (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000 + "ms");
            if (!ret)
            {
              mIsPlaying = false;
              QLog.e(TAG, 2, "create musicSoundFile fail");
            }

          }
          else
          {
            boolean ret = mMusicSoundFile.create(mPlayInfo, listener, mOffsetTimeMs);
            if (!ret)
            {
              mIsPlaying = false;
              if (QLog.isColorLevel())
              {
                QLog.e(TAG, 2, "create musicSoundFile fail");
              }
            }
          }
        }
        catch (final Exception e)
        {
          ThrowableExtension.a(e);

          if (QLog.isColorLevel())
          {
            QLog.e(TAG, 2, e.toString());
          }
        }
      }
    };
    mLoadSoundFileThread.start();

  }

  public float getCurrentGain(int currentTimeMs)
  {
    float gain = -1;

    // Times before the offset return -1; later times become milliseconds since the decode start
    // point.
    if (mIsPlaying && mMusicSoundFile != null && mMusicSoundFile.startReading && currentTimeMs >= mOffsetTimeMs)
    {
      gain =  mMusicSoundFile.getFactor(currentTimeMs - mOffsetTimeMs);
    }

    return gain;
  }

}
