/*
 * Keeps the current live room's source, room id, anchor id and link-mic status in static fields so
 * logs and memory reports can attach them. onEnterRoom fills them and starts MemoryInfoCollector,
 * and onExitRoom clears them and stops it. onTrimMemory sends a report with the current values,
 * RAM info and the trim level.
 */
package com.tencent.misc.utils;

import com.tencent.now.app.videoroom.logic.MemInfoUtils;
import com.tencent.now.framework.report.ReportTask;

import java.util.concurrent.atomic.AtomicInteger;

public class UserActionFlowCollector
{
  public static final String TAG = "UserActionFlowCollector";
  /**
   * Counts every onEnterRoom in the process. reset() leaves it untouched, so it keeps growing
   * across rooms.
   */
  private static AtomicInteger mEnterCount = new AtomicInteger(0);
  private static long mRoomid;
  private static String mSource;
  private static long mAnchorId;
  private static int mLinkMicStatus;

  public static String getRoomInfo()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("Room info: ");
    builder.append("roomid:").append(mRoomid).append(" ");
    builder.append("anchorid:").append(mAnchorId).append(" ");
    // Before the first onEnterRoom, mSource is null and appears as "null".
    builder.append("source:").append(mSource).append(" ");
    builder.append("linkmicStatus:").append(mLinkMicStatus).append(" ");
    builder.append("enterCount:").append(mEnterCount.get()).append(" ");
    return builder.toString();
  }

  public static void onEnterRoom(String source, long roomId, long anchorId)
  {
    mSource = source;
    mRoomid = roomId;
    mAnchorId = anchorId;
    mEnterCount.getAndIncrement();
    MemoryInfoCollector.start();
  }

  public static void onExitRoom()
  {
    reset();
    MemoryInfoCollector.stop();
  }

  private static void reset()
  {
    // Source becomes an empty string rather than null, so later summaries and reports show an
    // empty field.
    mSource = "";
    mRoomid = 0L;
    mAnchorId = 0L;
    mLinkMicStatus = 0;
  }

  public static void setLinkMicStatus(int linkMicStatus)
  {
    mLinkMicStatus = linkMicStatus;
  }

  public static void onTrimMemory(int level)
  {
    // obj1 to obj4 carry link-mic status, source, RAM info and trim level. The room values are
    // whatever the last enter or exit left, which is zeros after an exit.
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("MemoryMonitor").setAction("onTrim").put("anchor", String.valueOf(mAnchorId)).put("roomid", String.valueOf(mRoomid)).put("obj1", String.valueOf(mLinkMicStatus)).put("obj2", String.valueOf(mSource)).put("obj3", MemInfoUtils.getRamInfo()).put("obj4", String.valueOf(level)).send();
  }
}
