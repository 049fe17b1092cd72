package com.tencent.lcs.module.event;

import android.os.Bundle;

/**
 * Gets the events other processes post through the LCS service (notification 8); the event name
 * is under KEY_EVENT.
 */
public interface OnMultiProcessEvent {
    void onRecv(String event, Bundle data);
}
