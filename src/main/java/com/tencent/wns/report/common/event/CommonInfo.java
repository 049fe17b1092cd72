/*
 * Collects device and app descriptors (model, brand, OS version, SDK level and package name) into
 * public static fields. init must be called with a context before the fields hold real values;
 * until then the strings are empty and platformType is -1.
 */
package com.tencent.wns.report.common.event;

import android.content.Context;
import android.os.Build;

public class CommonInfo {
    public static String deviceInfo = "";
    public static byte platformType = -1;
    public static String packageName = "";
    public static String brand = "";
    public static String model = "";

    public static void init(Context context) {

        // Built as MODEL;Android RELEASE,level SDK, e.g. "X1;Android 12,level 31".
        deviceInfo = buildDeviceInfo();
        // Set to the fixed value 1 on every init; no other value is assigned in this code.
        platformType = 1;
        packageName = context.getPackageName();
        brand = getBrand();
        model = getModel();
    }

    private static String buildDeviceInfo() {
        StringBuffer deviceInfo = new StringBuffer();
        deviceInfo.append(getModel());
        deviceInfo.append(";");
        deviceInfo.append("Android ");
        deviceInfo.append(getOsVersion());
        deviceInfo.append(",level ");
        deviceInfo.append(getSdkLevel());
        return deviceInfo.toString();
    }

    private static String getModel() {
        String model = "null";
        try {
            model = android.os.Build.MODEL;
        } catch (Throwable e) {
        }
        return model;
    }

    private static String getOsVersion() {
        String version = "null";
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Throwable e) {
        }
        return version;
    }

    private static String getSdkLevel() {
        String level = "null";
        try {
            // Build.VERSION.SDK is the older string form of the API level, so it can be appended
            // as text without converting.
            level = android.os.Build.VERSION.SDK;
        } catch (Throwable e) {
        }
        return level;
    }

    private static String getBrand() {
        // Unlike the other getters, the fallback here is null rather than the string "null", so
        // brand can be null if reading the field fails.
        String brand = null;
        try {
            brand = android.os.Build.BRAND;
        } catch (Throwable e) {
        }
        return brand;
    }
}
