// Stand-in for the QQ capture config observer (com.qq.im.capture.music.CaptureConfigUpdateObserver, not served):
// type 7 is the advanced (beauty/filter) config update.
package com.qq.im.capture.music;

public class CaptureConfigUpdateObserver {
    public static final int TYPE_ADVANCED_UPDATE = 7;

    public void onUpdate(int type, boolean isSuccess, Object data) {
        if (type == TYPE_ADVANCED_UPDATE && isSuccess) {
            onAdvancedUpdate();
        }
    }

    public void onAdvancedUpdate() {
    }
}
