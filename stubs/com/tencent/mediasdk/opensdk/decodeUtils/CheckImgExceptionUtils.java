// Stand-in for the media SDK's decoded-frame checker (com.tencent.mediasdk.opensdk.decodeUtils, outside code): looks
// for a broken picture (a frame whose bytes are all one value) and logs it; with dump set, writes the frame under the
// app's files dir.
package com.tencent.mediasdk.opensdk.decodeUtils;

import android.content.Context;
import android.util.Log;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.mediasdk.nowsdk.video.RequestKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CheckImgExceptionUtils {
	private static final String TAG = "CheckImgException";

	public static boolean checkFrame(Context context, RequestKey key, AVVideoCtrl.VideoFrameWithByteBuffer frame,
			byte[] data, boolean dump) {
		if (data == null || data.length == 0) {
			return false;
		}
		byte first = data[0];
		for (byte b : data) {
			if (b != first) {
				return false;
			}
		}
		Log.w(TAG, "solid frame " + frame.width + "x" + frame.height + " from " + frame.identifier + " key=" + key);
		if (dump && context != null) {
			File file = new File(context.getFilesDir(), "frame_" + System.currentTimeMillis() + ".yuv");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				Log.w(TAG, "dump failed", e);
			}
		}
		return true;
	}
}
