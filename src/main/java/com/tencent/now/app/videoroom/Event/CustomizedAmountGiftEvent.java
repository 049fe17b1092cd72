/*
 * Carries one enable flag, set at construction and still publicly writable.
 */
package com.tencent.now.app.videoroom.Event;

public class CustomizedAmountGiftEvent {
    public boolean enable;

    public CustomizedAmountGiftEvent(boolean enable) {
        this.enable = enable;
    }
}
