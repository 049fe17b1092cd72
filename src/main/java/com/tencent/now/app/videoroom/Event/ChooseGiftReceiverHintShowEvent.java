/*
 * Marker object with no fields; only its type carries meaning.
 */
package com.tencent.now.app.videoroom.Event;

public class ChooseGiftReceiverHintShowEvent {
    public ChooseGiftReceiverHintShowEvent() {
    }
}
