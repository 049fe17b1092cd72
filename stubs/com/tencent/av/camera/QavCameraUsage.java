// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.camera;

import android.content.Context;

/**
 * Whether a call of the SDK holds the camera; no call runs in the stand-in.
 */
public class QavCameraUsage {
	public static boolean checkAVCameraUsed(Context context, boolean showToast) {
		return false;
	}
}
