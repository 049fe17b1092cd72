/*
 * Writes the given camera to the app's private "sv_camera" preferences under "last_camera",
 * replacing the earlier value. apply writes in the background, so the call returns at once.
 */
package com.tencent.mobileqq.richmedia.capture.util;

import android.content.Context;

import com.tencent.qphone.base.util.BaseApplication;

/**
 * Remembers the camera (facing) the capture screen last used.
 */
public class CameraHelper {
    private static final String PREF = "sv_camera";
    private static final String KEY_LAST_CAMERA = "last_camera";

    public static void saveLastCamera(int camera) {
        BaseApplication.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE).edit()
                .putInt(KEY_LAST_CAMERA, camera).apply();
    }
}
