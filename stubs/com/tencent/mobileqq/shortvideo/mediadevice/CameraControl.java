// Stand-in for the QQ short-video SDK's camera control (com.tencent.mobileqq.shortvideo.mediadevice.CameraControl,
// not served): the size type, and the preview buffers handed back to the open camera.
package com.tencent.mobileqq.shortvideo.mediadevice;

import android.hardware.Camera;

public class CameraControl {

    public static class CustomSize {
        public int width;
        public int height;

        public CustomSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    private static final CameraControl INSTANCE = new CameraControl();
    private volatile Camera camera;
    /** The camera opened last: 1 front, 2 back. */
    public volatile int mCurrentCameraId;

    public static CameraControl getInstance() {
        return INSTANCE;
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    Camera getCamera() {
        return camera;
    }

    /**
     * Gives a preview buffer back to the camera for the next frame (when recycle and a camera is open).
     */
    public void addUserBufferRecycle(boolean recycle, byte[] data) {
        Camera c = camera;
        if (recycle && c != null && data != null) {
            c.addCallbackBuffer(data);
        }
    }
}
