package com.tencent.mobileqq.activity.richmedia;

/**
 * The capture flow's shared state: the camera in use (1 front, 2 back).
 */
public class FlowCameraConstant {
    public static int sCurrentCamera = 1;
}
