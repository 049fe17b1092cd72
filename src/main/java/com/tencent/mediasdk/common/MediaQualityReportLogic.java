/*
 * Builds one ReportTask per call with a fixed table and module and the action "enter_room" or
 * "exit_room". It copies every bundle entry into the task and sends it.
 */
package com.tencent.mediasdk.common;

import android.os.Bundle;

import com.tencent.now.framework.report.ReportTask;

/**
 * Sends the room's enter and exit quality data (the keys AVRoomManager puts in its report bundle)
 * to the live room quality table.
 */
public class MediaQualityReportLogic
{
  public void reportEnterRoom(Bundle paramBundle)
  {
    report("enter_room", paramBundle);
  }

  public void reportExitRoom(Bundle paramBundle)
  {
    report("exit_room", paramBundle);
  }

  private void report(String paramString, Bundle paramBundle)
  {
    ReportTask localReportTask = new ReportTask().setTid("personal_live_liveroom_quality").setModule("opensdk").setAction(paramString);
    // A null bundle still sends a task that carries only the table, module and action.
    if (paramBundle != null)
      for (String str : paramBundle.keySet())
      {
        Object localObject = paramBundle.get(str);
        // Long and Integer values go in as numbers and Boolean as 1 or 0. Anything else goes in as
        // its String.valueOf text, so a null value becomes "null".
        if ((localObject instanceof Long))
          localReportTask.put(str, ((Long)localObject).longValue());
        else if ((localObject instanceof Integer))
          localReportTask.put(str, ((Integer)localObject).intValue());
        else if ((localObject instanceof Boolean))
          localReportTask.put(str, ((Boolean)localObject).booleanValue() ? 1 : 0);
        else
          localReportTask.put(str, String.valueOf(localObject));
      }
    localReportTask.send();
  }
}
