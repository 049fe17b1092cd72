/*
 * Turns the string parameters of an open-room request into a room launch. processOpenNormalRoom
 * copies selected values into the caller's bundle, works out the cover image, referer and entry
 * source, and builds an Intent with the room extras. If the requested room is the current one, it
 * only posts events. Otherwise it may first start the main activity, asks AVPreloadManager to
 * preload audio and video, starts RoomActivity through startRoom and sends a click report. Any
 * exception anywhere in the flow is logged and yields false.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.mainpage.logic.NewRcmdDataMgr;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.Map;

public class BaseRoomImpl
{
  /**
   * Cleared by the first call that reaches the new-room branch, so the task-stack check and
   * main-activity launch run at most once per instance, even when the activity was already
   * present.
   */
  boolean firstOpen = true;
  
  /**
   * Returns true when a room was started or is already the current one, and false when roomid is 0
   * or anything throws; a null bundle throws at the first put and also ends in false.
   */
  public boolean processOpenNormalRoom(Map<String, String> map, Bundle bundle)
  {
    try
    {
      String roomId = map.get("roomid");
      String type = map.get("type");
      String startSrc = map.get("startsrc");
      String anchorId = map.get("anchorId");
      String key = map.get("key");
      String url = map.get("url");
      String sourceChain = map.get("source_chain");
      String refererId = map.get("referer_id");
      String fromPartnerCard = map.get("is_from_partnercard");
      String giftId = map.get("selected_gift_id");
      String showTreasureBox = map.get("show_treasure_box");
      String toast = map.get("toast");
      bundle.putString("showTreasureBox", showTreasureBox);
      bundle.putString("giftId", giftId);
      bundle.putString("toast", toast);
      bundle.putString("is_from_partnercard", fromPartnerCard);
      bundle.putString("source_chain", sourceChain);
      // dp_type falls back to 0 when missing or non-numeric; parseInt(null) also throws
      // NumberFormatException, so a missing key lands in the catch.
      int dpType = 0;
      try
      {
        dpType = Integer.parseInt(map.get("dp_type"));
      }
      catch (NumberFormatException e) {}
      String coverUrl = resolveCoverUrl(map, bundle, url);
      String index = map.get("index");
      String fromId = map.get("fromid");
      String label = map.get("mLabel");
      // roomtype defaults to "0"; it is later parsed with Integer.valueOf for preloading, so a
      // non-numeric value makes the whole call return false.
      String roomType = map.containsKey("roomtype") ? map.get("roomtype") : "0";
      String avSig = map.get("av_sig");
      bundle.putString("av_sig", avSig);
      int avSigTimestamp = putAvSigTimestamp(map, bundle);
      putEnterRecordFlag(map, bundle);
      String roomWebDialogUrl = map.get("roomWebDialogUrl");
      bundle.putString("roomWebDialogUrl", roomWebDialogUrl);
      putTimestamp(map, bundle);
      String listName = (bundle != null) && (bundle.containsKey("listname")) ? bundle.getString("listname") : "";
      long tinyId = parseTinyId(map);
      // A missing or non-numeric roomid throws here and the outer catch returns false; the value 0
      // is rejected just below.
      long roomIdValue = Long.valueOf(roomId);
      int referer = 0;
      boolean result;
      if (roomIdValue == 0L)
      {
        LogUtil.e("openroom_log", "roomid is 0, return false");
        result = false;
      }
      else
      {
        LogUtil.i("openroom_log", "进房时间日志：观众端点击进房时间");
        // A numeric type becomes the referer; a non-numeric type becomes the entry source if none
        // was given. Example: type "banner" with no startsrc gives referer 0 and startSrc
        // "banner".
        if (!TextUtils.isEmpty(type))
        {
          try
          {
            referer = Integer.valueOf(type);
          }
          catch (NumberFormatException e)
          {
            referer = 0;
            if (TextUtils.isEmpty(startSrc)) {
              startSrc = type;
            }
          }
        }
        // If type gave nothing usable, the map's source is tried, then the bundle's int "source";
        // getInt returns 0 when that key is absent, so the fallback parses as "0" and leaves
        // referer at 0.
        if (referer == 0)
        {
          String source = map.get("source");
          if (TextUtils.isEmpty(source)) {
            source = String.valueOf(bundle.getInt("source"));
          }
          if (!TextUtils.isEmpty(source))
          {
            try
            {
              referer = Integer.valueOf(source);
            }
            catch (NumberFormatException e)
            {
              referer = 0;
              if (TextUtils.isEmpty(startSrc)) {
                startSrc = source;
              }
            }
          }
        }
        // An explicit _from in the bundle overrides everything above: 0 gives referer 2, 1 gives
        // referer 6, and the default -1 keeps the computed value.
        int from = bundle.getInt("_from", -1);
        if (from == 0) {
          referer = 2;
        } else if (from == 1) {
          referer = 6;
        }
        reportEmptySource(map, bundle, startSrc, refererId, referer);
        Intent intent = new Intent();
        intent.putExtra("room_id", roomIdValue);
        intent.putExtra("sub_room_id", 0L);
        intent.putExtra("url", coverUrl);
        intent.putExtra("referer", referer);
        intent.putExtra("referer_id", refererId);
        intent.putExtra("entersource", startSrc);
        intent.putExtra("source_chain", sourceChain);
        intent.putExtra("listname", listName);
        intent.putExtra("mLabel", label);
        intent.putExtra("colMode", NewRcmdDataMgr.getRcmdColMode());
        intent.putExtra("tinyIdForImSdk", tinyId);
        intent.putExtra("raw_url", bundle.getString("raw_url", ""));
        intent.putExtra("av_sig", avSig);
        intent.putExtra("av_sig_timestamp", avSigTimestamp);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("roomWebDialogUrl", roomWebDialogUrl);
        Bundle extendBundle = new Bundle();
        extendBundle.putString("advertising_sign", bundle.getString("advertising_sign", ""));
        intent.putExtra("extend_bundle", extendBundle);
        // Opening the room that RoomActivity already holds only posts the events and returns true;
        // no new room activity or preload is started.
        if (RoomActivity.currentRoomid == roomIdValue)
        {
          LogUtil.w("openroom_log", "正在打开的房间id " + roomIdValue + "与正在开播/直播的房间号一致，不打开新的房间");
          EventCenter.post(new OpenLivingRoomEvent());
          AppRuntime.getComponent(MultiProcessEvent.class).post("finish_web_record", null);
          result = true;
        }
        else
        {
          if (this.firstOpen)
          {
            this.firstOpen = false;
            // When LiveMainActivity is not found in the running tasks, it is started before the
            // room activity; FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity
            // context.
            if (!isActivityInTaskStack("LiveMainActivity"))
            {
              LogUtil.i("openroom_log", "LiveMainActivity is not create, first create LiveMainActivity");
              Intent mainIntent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
              mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              AppRuntime.getContext().startActivity(mainIntent);
            }
          }
          // Preloading takes the raw map and the parsed roomType and runs before the room activity
          // starts.
          RoomContextNew roomContext = AppRuntime.getComponent(AVPreloadManager.class).createRoomContext(map);
          AppRuntime.getComponent(AVPreloadManager.class).preloadRoomAV(roomContext, Integer.valueOf(roomType), roomIdValue);
          startRoom(bundle, startSrc, key, coverUrl, dpType, index, fromId, tinyId, roomIdValue, referer, intent);
          // The click report gets the raw type string, not the resolved referer.
          reportClick(bundle, roomId, type, anchorId, label);
          result = true;
        }
      }
      return result;
    }
    catch (Exception e)
    {
      LogUtil.e("psedoproto_log", "openroomimpl error: " + e.getMessage());
      return false;
    }
  }
  
  /**
   * Reports Empty_Source only when entry source, referer and referer id are all empty after
   * resolution, attaching the raw startsrc and the bundle's web and raw URLs.
   */
  private void reportEmptySource(Map<String, String> map, Bundle bundle, String startSrc, String refererId, int referer)
  {
    if ((TextUtils.isEmpty(startSrc)) && (referer == 0) && (TextUtils.isEmpty(refererId))) {
      new ReportTask().setTid("personal_live_liveroom_quality").setModule("Room_Source_Quality").setAction("Empty_Source").put("obj1", map.get("startsrc")).put("obj2", bundle.getString("web_url", "")).put("obj3", bundle.getString("raw_url", "")).send();
    }
  }
  
  /**
   * Sends a report only for type "1" (hot_tab) or "2" (follow_tab); other types send nothing. On
   * the hot tab, res1 is 1 when the clicked anchor is the one AutoPlayerMgr is playing, and 2
   * otherwise.
   */
  private void reportClick(Bundle bundle, String roomId, String type, String anchorId, String label)
  {
    int autoPlayRes = 1;
    int roomTypeFlag = RoomContext.getRoomTypeFlag(anchorId);
    ReportTask task = new ReportTask().setAction("click").put("roomid", roomId).put("anchor", anchorId);
    if (String.valueOf(1).equals(type))
    {
      int autoPlaying;
      if ((anchorId != null) && (anchorId.equals(AppRuntime.getComponent(AutoPlayerMgr.class).getAnchorId())))
      {
        LogUtil.i("openroom_log", "click an auto playing room");
        autoPlaying = 1;
      }
      else
      {
        autoPlaying = 0;
      }
      task.setModule("hot_tab").put("obj1", NewRcmdDataMgr.getRcmdColMode()).put("obj2", roomTypeFlag).put("obj3", label == null ? "" : label).put("res1", autoPlaying == 0 ? 2 : autoPlayRes).put("res4", bundle.getString("advertising_sign", ""));
      task.send();
    }
    else if (String.valueOf(2).equals(type))
    {
      task.setModule("follow_tab");
      task.send();
    }
  }
  
  /**
   * Chooses one of four RoomActivity entry points. A non-empty key selects the overload that takes
   * the key. Without a key, a non-empty index uses the prebuilt intent, fromid "kandian_video"
   * uses the overload taking fromId, and anything else uses the overload taking dpType.
   */
  private void startRoom(Bundle bundle, String enterSource, String key, String coverUrl, int dpType, String index, String fromId, long tinyId, long roomId, int referer, Intent intent)
  {
    if (TextUtils.isEmpty(key))
    {
      if (!TextUtils.isEmpty(index))
      {
        // index must be numeric or this throws, ending processOpenNormalRoom with false; only this
        // branch reads the enter-record flag and timestamp that putEnterRecordFlag and
        // putTimestamp stored earlier.
        intent.putExtra("index", Integer.valueOf(index));
        intent.putExtra("enter_record_if_finish", bundle.getString("enter_record_if_finish", "0"));
        intent.putExtra("timestamp", bundle.getLong("timestamp", -1L));
        RoomActivity.startRoomActivity(AppRuntime.getContext(), intent);
      }
      else if ("kandian_video".equals(fromId))
      {
        RoomActivity.startRoomActivity(AppRuntime.getContext(), roomId, bundle, coverUrl, referer, fromId, tinyId, bundle.getString("raw_url", ""), enterSource);
      }
      else
      {
        RoomActivity.startRoomActivity(AppRuntime.getContext(), roomId, bundle, coverUrl, referer, tinyId, bundle.getString("raw_url", ""), enterSource, dpType);
      }
    }
    else
    {
      // a room key means a private (secret) live room
      LogUtil.i("openroom_log", "secret live");
      RoomActivity.startRoomActivity(AppRuntime.getContext(), roomId, key, tinyId, bundle.getString("raw_url", ""), referer, enterSource, bundle);
    }
  }
  
  /**
   * An empty or missing tinyIdForImSdk gives 0; a non-numeric value throws to the caller's catch.
   */
  private long parseTinyId(Map<String, String> map)
  {
    String tinyId = map.get("tinyIdForImSdk");
    if (!TextUtils.isEmpty(tinyId)) {
      return Long.valueOf(tinyId).longValue();
    }
    return 0L;
  }
  
  /**
   * A timestamp already in the bundle wins; otherwise the map's value is used, or -1 when it is
   * absent or unparsable, so the later getLong always finds the key.
   */
  private void putTimestamp(Map<String, String> map, Bundle bundle)
  {
    if (!bundle.containsKey("timestamp"))
    {
      long timestamp = -1L;
      if (map.containsKey("timestamp")) {
        try
        {
          timestamp = Long.parseLong(map.get("timestamp"));
        }
        catch (Exception e) {}
      }
      bundle.putLong("timestamp", timestamp);
    }
  }
  
  /**
   * Same precedence as putTimestamp: the existing bundle value, then the map's value, then "0".
   */
  private void putEnterRecordFlag(Map<String, String> map, Bundle bundle)
  {
    if (!bundle.containsKey("enter_record_if_finish"))
    {
      if (map.containsKey("enter_record_if_finish")) {
        bundle.putString("enter_record_if_finish", map.get("enter_record_if_finish"));
      } else {
        bundle.putString("enter_record_if_finish", "0");
      }
    }
  }
  
  /**
   * A missing or non-numeric av_sig_timestamp is logged and stored as 0; the value goes into the
   * bundle and is also returned for the intent extra.
   */
  private int putAvSigTimestamp(Map<String, String> map, Bundle bundle)
  {
    int timestamp;
    try
    {
      timestamp = Integer.parseInt(map.get("av_sig_timestamp"));
    }
    catch (Exception e)
    {
      LogUtil.logException("openroom_log", e);
      timestamp = 0;
    }
    bundle.putInt("av_sig_timestamp", timestamp);
    return timestamp;
  }
  
  /**
   * Precedence is roomimgurl, then url, then the bundle's imageUri when url is empty. Example: url
   * "", imageUri "a" and no roomimgurl give "a".
   */
  private String resolveCoverUrl(Map<String, String> map, Bundle bundle, String url)
  {
    String coverUrl = (TextUtils.isEmpty(url)) && (bundle.containsKey("imageUri")) ? bundle.getString("imageUri") : url;
    String roomImageUrl = map.get("roomimgurl");
    return TextUtils.isEmpty(roomImageUrl) ? coverUrl : roomImageUrl;
  }
  
  /**
   * Scans up to 100 running tasks and matches on a substring of the top or base activity's
   * component string, so any activity name that contains activityName also counts.
   */
  private boolean isActivityInTaskStack(String activityName)
  {
    for (ActivityManager.RunningTaskInfo taskInfo : ((ActivityManager)AppRuntime.getContext().getSystemService("activity")).getRunningTasks(100))
    {
      if ((taskInfo.topActivity.toString().contains(activityName)) || (taskInfo.baseActivity.toString().contains(activityName))) {
        return true;
      }
    }
    return false;
  }
}
