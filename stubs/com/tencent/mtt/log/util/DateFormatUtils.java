// Stand-in for the log SDK's date helpers (com.tencent.mtt.log, the maker's, served by no registry),
// on the SDK's per-thread formats: log file names carry a 17-digit millisecond time
// (MillisDateFormatHolder, yyyyMMddHHmmssSSS); dates such as a command's creation time use 14 digits
// (SecondDateFormatHolder, yyyyMMddHHmmss).
package com.tencent.mtt.log.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import talvarix.internal.MillisDateFormatHolder;
import talvarix.internal.SecondDateFormatHolder;

public class DateFormatUtils {
    private static final MillisDateFormatHolder millis = new MillisDateFormatHolder();
    private static final SecondDateFormatHolder seconds = new SecondDateFormatHolder();

    /** Log file name time. */
    public static String formatTimestamp(long time) {
        return ((SimpleDateFormat) millis.get()).format(new Date(time));
    }

    /** Time from a log file name. */
    public static Date parseLogFileDate(String time) throws ParseException {
        return ((SimpleDateFormat) millis.get()).parse(time);
    }

    /** Time from a log file name. */
    public static Date parse(String time) throws ParseException {
        return parseLogFileDate(time);
    }

    public static String formatDate(Date date) {
        return ((SimpleDateFormat) seconds.get()).format(date);
    }

    public static Date parseDate(String date) throws ParseException {
        return ((SimpleDateFormat) seconds.get()).parse(date);
    }
}
