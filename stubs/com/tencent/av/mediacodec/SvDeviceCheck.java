// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.mediacodec;

/**
 * The SDK's hardware codec lists; no device is on them here.
 */
public class SvDeviceCheck {
	public static boolean isAVCDecWhitelistDevices() {
		return false;
	}

	public static boolean isAVCDecSupportColorformats() {
		return false;
	}

	public static boolean isAVCEncWhitelistDevices() {
		return false;
	}

	public static boolean isAVCEncSupportColorformats() {
		return false;
	}
}
