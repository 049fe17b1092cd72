// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.video;

import android.util.Log;

public class CameraCapture {
	/**
	 * Logs the capture state once the SDK is set up.
	 */
	public static void CheckLog() {
		Log.i("CameraCapture", "camera capture: local stand-in camera");
	}
}
