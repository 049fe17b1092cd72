package com.tencent.now.app.room.events;

/**
 * 获得勋章
 */
public class UserMedalEvent {
}
