/*
 * Callback that gets an event name and its bundle from MultiProcessEvent.onRecv.
 */
package com.tencent.now.framework.eventcenter;

import android.os.Bundle;

public interface OnEvent {
    void onEvent(String event, Bundle bundle);
}
