/*
 * Carries one showing flag, set at construction and still publicly writable.
 */
package com.tencent.now.app.videoroom.Event;

public class GiftDialogStatusEvent {

    public boolean showing;

    public GiftDialogStatusEvent(boolean showing) {
        this.showing = showing;
    }
}
