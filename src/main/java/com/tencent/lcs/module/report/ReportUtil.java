/*
 * Holds a process-wide on/off flag for reporting and turns the current network type into a numeric
 * code.
 */
package com.tencent.lcs.module.report;

import android.content.Context;

public class ReportUtil {

	private static boolean enabled = false;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static int getNetworkTypeCode(Context context) {
		QtNetworkSensor qns = new QtNetworkSensor(context);
		// "WIFI" gives 2, "2G" gives 3, "3G" gives 4, and any other type gives 1.
		return qns.getNetworkType().equals("WIFI") ? 2 : (qns.getNetworkType()
				.equals("2G") ? 3 : (qns.getNetworkType().equals("3G") ? 4 : 1));
	}

}
