/*
 * Four int constants, 0 to 3; TuringCore reports the network kind as this number's decimal text.
 */
package com.telrezo.sampling;

/**
 * Network kinds reported by DeviceChecker.getNetworkType.
 */
public final class StateCode {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_MOBILE_PROXY = 3;
}
