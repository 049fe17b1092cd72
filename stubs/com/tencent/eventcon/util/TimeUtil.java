// Stand-in for the EventCon SDK's time helper: log periods are hours, numbered yyyyMMddHH.
package com.tencent.eventcon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

	/** The hour (yyyyMMddHH) offsetDays days from now. */
	public static int getDateHour(int offsetDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offsetDays);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMddHH", Locale.US).format(c.getTime()));
	}
}
