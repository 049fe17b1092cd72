/*
 * Declares an empty interface with no constants or methods.
 */
package com.tencent.jungle.videohub.proto.nano;

public interface PublicRoomManage {
}
