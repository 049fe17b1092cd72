/*
 * Empty marker type with no fields or methods, so an instance carries no data.
 */
package com.tencent.now.app.room.floatwindow.listener;

public class FloatWindowDismissEvent {

}
