package com.tencent.shortvideo.model.camera;

import android.hardware.Camera;

/**
 * Settings of one capture session: the preview size asked of the camera, the camera to open
 * first, the share of the preview kept in the video and where captures are saved.
 */
public class CaptureParam {
    public int wantedPreviewWidth = 1280;
    public int wantedPreviewHeight = 720;
    public int defaultCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public float videoSizeRate = 1.0f;
    public String captureDir;

    @Override
    public String toString() {
        return "CaptureParam{" + wantedPreviewWidth + "x" + wantedPreviewHeight + ", camera=" + defaultCamera
                + ", rate=" + videoSizeRate + ", dir=" + captureDir + "}";
    }
}
