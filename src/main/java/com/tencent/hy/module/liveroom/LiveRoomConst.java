/*
 * Declares an empty public class LiveRoomConst with no members.
 */
package com.tencent.hy.module.liveroom;

public class LiveRoomConst {
}
