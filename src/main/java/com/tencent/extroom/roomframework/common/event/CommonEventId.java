package com.tencent.extroom.roomframework.common.event;

/**
 * 公共事件id申明
 */
public interface CommonEventId {
}
