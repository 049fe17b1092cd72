package com.tencent.now.app.videoroom.rocket;

import java.util.Calendar;

/**
 * Splits a time for the rocket lists.
 */
public class TimeUtils {

    /**
     * Year, month (1-12), day, hour (0-23) and minute of a time in ms, on the local clock.
     */
    public static int[] getDateFields(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return new int[] {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }
}
