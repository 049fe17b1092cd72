// Stand-in for the QQ device-info utility (com.tencent.mobileqq.flowutils.DeviceInfoUtil, not served): only the
// camera check the room code calls. The camera counts as usable when it can be opened and released.
package com.tencent.mobileqq.flowutils;

import android.hardware.Camera;

public class DeviceInfoUtil {
    public static boolean getCameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
