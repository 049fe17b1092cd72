package com.tencent.shortvideo.event;

/**
 * The camera's chosen preview size and the crops derived from it, posted on RxBus once the preview
 * size is known.
 */
public class CameraSizeSelectedEvent {
    public int cameraPreviewWidth;
    public int cameraPreviewHeight;
    public int cameraClipWidth;
    public int cameraClipHeight;
    public int videoWidth;
    public int videoHeight;
}
