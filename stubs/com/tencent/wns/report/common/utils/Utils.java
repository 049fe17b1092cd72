// Stands in for the WNS report SDK's Utils (the maker's SDK): string, time and device-id helpers.
package com.tencent.wns.report.common.utils;

import android.provider.Settings;

import com.tencent.wns.report.common.SDKBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String formatTime(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMs));
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(SDKBaseInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
