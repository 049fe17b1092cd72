/*
 * Estimates the server's current time from a server timestamp stored by setServerUTCTime plus the
 * time elapsed since a reference point. Until a positive server time is set, it falls back to the
 * device clock.
 */
package com.tencent.misc.utils;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class TimeUtil
{
  private static long mCpuTime = 0L;
  private static long mServerTime = 0L;

  public static long getServerCurTime()
  {
    long curTime;
    if (mServerTime <= 0L)
    {
      LogUtil.i("TimeUtil", "mServerTime is 0" + "----System Time is" + System.currentTimeMillis());
      curTime = System.currentTimeMillis();
    }
    else
    {
      LogUtil.i("TimeUtil", "mServerTime is " + mServerTime + "---mCpuTime=" + mCpuTime + "---elapsedRealtime is" + SystemClock.elapsedRealtime());
      // server time advanced by the elapsed time since it was set, plus an 8 hour offset
      curTime = mServerTime + (SystemClock.elapsedRealtime() - mCpuTime) + 28800000L;
    }
    return curTime;
  }

  public static void setServerUTCTime(long serverTime)
  {
    if (serverTime == mServerTime)
    {
      LogUtil.i("TimeUtil", "mServerTime and time is equal do not update");
      return;
    }
    mServerTime = serverTime;
    // The reference point is the account's last login time, not the moment of this call. A
    // repeated identical server time returns early above and keeps the old reference.
    mCpuTime = AppRuntime.getAccountInfo().getLastLoginTime();
    LogUtil.i("TimeUtil", "setServerUTCTime mServerTime is " + mServerTime + "----Login mCpuTime is" + mCpuTime + "----System CpuTime is" + SystemClock.elapsedRealtime());
  }
}
