/*
 * Holds K-song room constants; its nested event-id interface declares nothing.
 */
package com.tencent.extroom.ksong.service;

/**
 * Description:K歌房间常量定义
 */
public interface IKRoomConst {

    interface KRoomEventId {

    }
}
