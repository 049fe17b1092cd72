package com.tencent.extroom.roomframework.common.util;

import java.util.Locale;

/** Time and number texts of the ext rooms' pages. */
public class TimeUtil {

    /** A length in seconds as "HH:MM:SS". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Drops a decimal part of zeros: "2.0" becomes "2", "1.2" stays. */
    public static String removeTailZero(String number) {
        if (number.indexOf('.') < 0) {
            return number;
        }
        number = number.replaceAll("0+$", "");
        return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
    }
}
