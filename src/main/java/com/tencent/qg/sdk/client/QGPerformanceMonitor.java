/*
 * Collects timestamped timing entries for one session in a static list and prints them all to the
 * debug log at once. setStartTime opens a session and clears old entries, record appends only
 * while a session is open, and dump prints each entry's offset from the start and its gap from an
 * earlier entry, then closes the session. Every entry point is synchronized on the class, so
 * records from several threads cannot interleave with a dump or reset.
 */
package com.tencent.qg.sdk.client;

import com.tencent.qg.sdk.log.GLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QGPerformanceMonitor
{
  public static final boolean DUMP_WHILE_PROCESS = false;
  public static final boolean OPEN = true;
  public static final String TAG = "QGPerformanceMonitor";
  public static long mStartMs;
  public static List<RecordMsg> mPerformanceRecorder = new ArrayList();
  /**
   * True between setStartTime and dump; record drops entries while it is false.
   */
  private static boolean isStartFirstTime = false;

  public static synchronized void setStartTime() {
    isStartFirstTime = true;
    // Clears the last session's entries, which dump leaves in place.
    mPerformanceRecorder.clear();
    mStartMs = System.currentTimeMillis();
    RecordMsg localRecordMsg = new RecordMsg();
    localRecordMsg.mTimeStamp = mStartMs;
    localRecordMsg.mTag = "QGPerformanceMonitor";
    localRecordMsg.mMsg = "start record";
    localRecordMsg.mOnlyForMsg = false;
    mPerformanceRecorder.add(localRecordMsg);
  }

  public static synchronized void record(String paramTag, String paramMsg, boolean paramBoolean) {
    if (isStartFirstTime) {
      RecordMsg localRecordMsg = new RecordMsg();
      localRecordMsg.mTimeStamp = System.currentTimeMillis();
      localRecordMsg.mTag = paramTag;
      localRecordMsg.mMsg = paramMsg;
      // paramBoolean true marks a step; false makes a message-only entry that dump times against
      // the previous entry of any kind.
      localRecordMsg.mOnlyForMsg = (!paramBoolean);
      mPerformanceRecorder.add(localRecordMsg);
    }
  }

  public static synchronized void dump()
  {
    // Example: start at 1000 ms, step at 1050, message at 1070, step at 1100. The offsets are 0,
    // 50, 70 and 100, and the gaps are 0, 50, 20 (since 1050) and 50 (since the step at 1050,
    // skipping the message). Cost time is 100.
    if (isStartFirstTime) {
      // time of the previous record of any kind
      long lastRecordMs = mStartMs;
      // time of the previous step record (not message-only)
      long lastStepMs = mStartMs;
      long costTime = 0L;
      GLog.d("QGPerformanceMonitor", "=======================[ALL RECORD] dump record=========================");
      Iterator localIterator = mPerformanceRecorder.iterator();
      while (localIterator.hasNext()) {
        RecordMsg localRecordMsg = (RecordMsg)localIterator.next();
        Object[] arrayOfObject;
        if (localRecordMsg.mOnlyForMsg)
        {
          // Gaps made negative by a clock moved backwards are floored at -111111 for messages and
          // at -1 for steps.
          arrayOfObject = new Object[] { Long.valueOf(Math.max(-111111L, localRecordMsg.mTimeStamp - mStartMs)), Long.valueOf(Math.max(-111111L, localRecordMsg.mTimeStamp - lastRecordMs)), localRecordMsg.mTag, localRecordMsg.mMsg };
          GLog.d("QGPerformanceMonitor", ".........[ALL RECORD]  %d       [st] : %d       [%s] : %s", arrayOfObject);
        }
        else
        {
          arrayOfObject = new Object[] { Long.valueOf(Math.max(-1L, localRecordMsg.mTimeStamp - mStartMs)), Long.valueOf(Math.max(-1L, localRecordMsg.mTimeStamp - lastStepMs)), localRecordMsg.mTag, localRecordMsg.mMsg };
          GLog.d("QGPerformanceMonitor", "[ALL RECORD]     %d      [st] : %d      [%s] : %s", arrayOfObject);
          lastStepMs = localRecordMsg.mTimeStamp;
          // Cost time ends as the offset of the last step, not of the last entry.
          costTime = lastStepMs - mStartMs;
        }
        lastRecordMs = localRecordMsg.mTimeStamp;
      }
      // Closes the session, so later record calls are ignored until setStartTime.
      mStartMs = 0L;
      isStartFirstTime = false;
      GLog.d("QGPerformanceMonitor", "==================[ALL RECORD] dump finish , cost time : %d======================", new Object[] { Long.valueOf(costTime) });
    }
  }

  private static synchronized void dumpOneRecord(RecordMsg paramRecordMsg) {
    GLog.d("QGPerformanceMonitor", "[ONE RECORD]   [%s] : %s", new Object[] { paramRecordMsg.mTag, paramRecordMsg.mMsg });
  }

  static class RecordMsg
  {
    public String mMsg;
    public String mTag;
    public long mTimeStamp;
    public boolean mOnlyForMsg = false;

    private RecordMsg() {}
  }
}
