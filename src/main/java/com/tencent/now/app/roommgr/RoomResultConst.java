/*
 * Empty class that declares no fields or methods.
 */
package com.tencent.now.app.roommgr;

public class RoomResultConst {
}
