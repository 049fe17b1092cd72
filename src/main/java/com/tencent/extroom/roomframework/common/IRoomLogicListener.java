/*
 * Callback pair marking when a room's logic starts and when it ends.
 */
package com.tencent.extroom.roomframework.common;

public interface IRoomLogicListener {
    void onLogicStart();
    void onLogicEnd();
}
