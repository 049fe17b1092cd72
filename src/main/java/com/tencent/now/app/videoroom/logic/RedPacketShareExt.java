/*
 * Forwards a red packet share result in two ways: to an open room as a RedPacketShareClickEvent,
 * and to other processes as "WebActivityShareClickEvent".
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.extension.IExtension;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.redpacketplugin.RedPacketShareClickEvent;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;

/**
 * 接收红包分享结果并转发
 */
public class RedPacketShareExt implements IExtension
{
  @Override
  public void onCreate(Context context)
  {
  }

  @Override
  public void onDestroy()
  {

  }

  @Override
  public void process(ExtensionData extensionData)
  {
    if (extensionData != null)
    {
      // Missing keys default to type -1, clicked true and shared false.
      int eventType = extensionData.getInt("type", -1);
      boolean isShareClicked = extensionData.getBoolean("isShareClicked", true);
      boolean isShareSuccessed = extensionData.getBoolean("isShareSuccessed", false);
      // The in-process event is posted only when the room is on top or directly beneath the top
      // activity; the cross-process post below happens either way.
      if (AppRuntime.getActivityMgr().getTopVisibleActivity() instanceof RoomActivity
        || AppRuntime.getActivityMgr().getPreviousActivity() instanceof RoomActivity)
      {
        RedPacketShareClickEvent event = new RedPacketShareClickEvent();
        event.position = eventType;
        event.isClicked = isShareClicked;
        event.isShared = isShareSuccessed;
        EventCenter.post(event);
      }

      Bundle bundle = new Bundle();
      // The payload is repacked under "eventType", not "type", so receivers must read that key.
      bundle.putInt("eventType", eventType);
      bundle.putBoolean("isShareClicked", isShareClicked);
      bundle.putBoolean("isShareSuccessed", isShareSuccessed);
      AppRuntime.getComponent(MultiProcessEvent.class).post("WebActivityShareClickEvent", bundle);
    }

  }
}
