package com.tencent.mediasdk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tencent.base.Global;

/**
 * What the device's video path can play. A panorama (VR) stream needs OpenGL ES 2 to draw the
 * sphere and a gyroscope to follow the phone.
 */
public class CodecHelper {

    public static boolean isSupportVR() {
        Context context = Global.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        if (info == null || info.reqGlEsVersion < 0x20000) {
            return false;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}
