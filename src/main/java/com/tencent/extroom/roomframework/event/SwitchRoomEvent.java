/*
 * Empty event class with no fields; an instance carries only its type.
 */
package com.tencent.extroom.roomframework.event;

public class SwitchRoomEvent {
}
