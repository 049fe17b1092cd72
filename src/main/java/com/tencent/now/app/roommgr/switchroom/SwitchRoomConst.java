/*
 * Empty interface that declares no constants or methods.
 */
package com.tencent.now.app.roommgr.switchroom;

public abstract interface SwitchRoomConst {
}
