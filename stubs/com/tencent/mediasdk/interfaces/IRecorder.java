// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Records the live picture (what is sent, what is watched, or both) into a video file.
 */
public interface IRecorder {
	enum RecorderType {
		Upload, Download, UpDownLoad
	}

	interface IRecordEventCallback {
		void onEvent(int errCode, String eventInfo);
	}

	void init(Object source, Activity activity, RecorderType type, Rect rect, String outputPath, int bitrate,
			boolean isScreenRecord);

	void setVideoBitRate(int bitrate);

	void setEventCallback(IRecordEventCallback callback);

	/**
	 * Ends the recording; the path of the file, or null when nothing was recorded.
	 */
	String stop();

	void cancel();

	int getVideoRecordWidth();

	int getVideoRecordHeight();
}
