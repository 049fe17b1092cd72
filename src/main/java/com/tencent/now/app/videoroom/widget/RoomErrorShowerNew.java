/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.now.app.videoroom.widget;

public class RoomErrorShowerNew {}
