package com.tencent.mobileqq.richmedia.capture.view;

import com.tencent.shortvideo.model.camera.PhotoCaptureResult;

/**
 * Hears the capture view: the camera started (or failed to, with the reason), the first preview
 * frame was drawn, a photo was taken.
 */
public interface OnCaptureViewCaptureListener {

    void onCameraStarted(boolean success, String message);

    void onFirstFrameShown();

    void onPhotoCaptured(PhotoCaptureResult result);
}
