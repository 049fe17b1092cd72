package com.tencent.now.app.privatemessage.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time of a private message: the hour and minute for today, month and day for this year, else the
 * full date.
 */
public class DateUtils {
  public static String formatTime(long timeMillis) {
    Calendar now = Calendar.getInstance();
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(timeMillis);
    String pattern;
    if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
      pattern = "yyyy-MM-dd";
    } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
      pattern = "MM-dd";
    } else {
      pattern = "HH:mm";
    }
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
  }
}
