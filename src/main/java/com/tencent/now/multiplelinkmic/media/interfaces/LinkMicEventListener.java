/*
 * Callback receiving an integer event type plus a key-value data map.
 */
package com.tencent.now.multiplelinkmic.media.interfaces;

import java.util.Map;

public interface LinkMicEventListener {
    public void onEvent(int eventType, Map<String, Object> data);
}
