// Stand-in for the QQ short-video SDK's camera capability check (com.tencent.mobileqq.shortvideo.mediadevice
// .CameraAbility, not served): asks the platform's camera list.
package com.tencent.mobileqq.shortvideo.mediadevice;

import android.hardware.Camera;

public class CameraAbility {
    public static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
