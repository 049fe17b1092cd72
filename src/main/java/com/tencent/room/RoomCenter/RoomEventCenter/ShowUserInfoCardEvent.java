/*
 * An event asking for a user info card for the given user id, with the given Activity as host.
 */
package com.tencent.room.RoomCenter.RoomEventCenter;

import android.app.Activity;

public class ShowUserInfoCardEvent extends BaseRoomEvent {
    public long userId;
    public Activity activity;
    public ShowUserInfoCardEvent(Activity activity,long userId) {
        this.activity = activity;
        this.userId = userId;
    }
}
