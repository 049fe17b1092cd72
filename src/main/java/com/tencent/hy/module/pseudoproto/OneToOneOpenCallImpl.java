/*
 * Starts the one-to-one call screen on the anchor side through an implicit action, passing uid,
 * order id and the video flag as extras. It then finishes every open StartLiveActivity,
 * RoomActivity and KSongRoomActivity. A null map does nothing and still returns true. A parsing or
 * start failure is logged and returns false before any activity is finished.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.app.videoroom.RoomActivity;

import java.util.List;
import java.util.Map;

public class OneToOneOpenCallImpl
  implements Processor
{
  public static boolean isOpened = false;
  
  @Override
  public boolean process(Map<String, String> map, Bundle bundle)
  {
    LogUtil.i("OneToOneOpenCallImpl", "process");
    if (map != null)
    {
      try
      {
        String anchorId = map.get("anchorid");
        String userId = map.get("userid");
        String mediaType = map.get("mediatype");
        String orderId = map.get("orderid");
        // mediatype "0" sets isVideo true and any other value sets it false; a missing mediatype
        // throws here and the call returns false.
        boolean isVideo = mediaType.equals("0");
        Intent intent = new Intent();
        intent.setAction("com.tencent.now.app.onetoone.phone");
        Bundle extras = new Bundle();
        extras.putBoolean("isAnchor", true);
        extras.putBoolean("isVideo", isVideo);
        // userid must be numeric; Long.valueOf throws otherwise and nothing is started.
        extras.putLong("uid", Long.valueOf(userId));
        extras.putString("orderId", orderId);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(intent);
        // close any live or room pages that are still open
        List<Activity> activities = AppRuntime.getActivityMgr().getAliveActivities();
        if (activities != null)
        {
          for (Activity activity : activities)
          {
            if ((!(activity instanceof StartLiveActivity)) && (!(activity instanceof RoomActivity)) && (!(activity instanceof KSongRoomActivity))) {
              continue;
            }
            activity.finish();
          }
        }
      }
      catch (Exception e)
      {
        LogUtil.e("OneToOneOpenCallImpl", "OneToOneOpenCallImpl process error: " + e.getMessage());
        return false;
      }
    }
    return true;
  }
}
