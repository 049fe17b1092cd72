/*
 * Holds one mic seat's index and state as plain ints.
 */
package com.tencent.extroom.ksong.service.basicservice.model.ksong;

public class KRoomStageInfo {
    public int index;    /// 麦位 ID
    public int state;     /// 麦位状态
}
