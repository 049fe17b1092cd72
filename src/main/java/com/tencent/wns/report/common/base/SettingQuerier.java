/*
 * Reads an integer setting from the host config through SDKBaseInfo and keeps it in the range
 * [lower, upper], falling back to defValue.
 */
package com.tencent.wns.report.common.base;

import com.tencent.wns.report.common.SDKBaseInfo;

public class SettingQuerier {
	public static int getIntSetting(final String key, final int lower, final int upper, final int defValue) {
		int value = defValue;
		// Any Throwable, including the NullPointerException thrown before SDKBaseInfo.init, leaves
		// defValue in place.
		try {
		    value = SDKBaseInfo.getIntConfig(key, lower, upper, defValue);
		}catch (Throwable e) {
			// ignore
		}

		return clampWithFallback(value, lower, upper, defValue);
	}

    private static int clampWithFallback(int value, int lower, int upper, int defValue) {
		// Example with range 1..10: a value of 15 with default 5 returns 5; with an out-of-range
		// default such as 20, the 15 is clamped to 10.
		if( (value >= lower && value <= upper) || defValue < lower || defValue > upper ) {
			return clampInt( value, lower, upper );
		}
		return defValue;
	}
    
    private static int clampInt(int value, int lower, int upper) {
        return Math.min( Math.max( value, lower ), upper );
    }
}
