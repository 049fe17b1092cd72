/*
 * Empty event class with no fields, so its class alone identifies it.
 */
package com.tencent.extroom.roomframework.common.event;

public class ExtRoomEndEvent {
}
