/*
 * An event asking listeners to show an activity. It carries the host Activity, an integer activity
 * type and a Bundle of extras, all stored as passed.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * 展示活动事件
 */
public class ShowActivityEvent extends BaseRoomEvent {

  public Bundle extras;
  public Activity activity;
  public int activityType;

  public ShowActivityEvent(Bundle extras, Activity activity, int activityType) {
    this.extras = extras;
    this.activity = activity;
    this.activityType = activityType;
  }
}
