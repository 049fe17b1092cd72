/*
 * Formats a timestamp given in seconds as a year/month/day string in the default time zone.
 */
package com.tencent.now.noble;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

  public static String formatDate(long time) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    return simpleDateFormat.format(new Date(time * 1000));
  }
}
