/*
 * Callback for a change in foreground state, given the new value.
 */
package com.tencent.lcs.module.bgswitch;

public interface OnAppBackgroundListener {
    void onForegroundChanged(boolean isForeground);
}
