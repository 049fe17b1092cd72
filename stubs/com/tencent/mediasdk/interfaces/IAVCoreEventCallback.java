// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * Events of the media core about the stream the app plays or sends.
 */
public interface IAVCoreEventCallback {
	int EVENT_STREAM_EXCEPTION = 1;

	void onAVStart();

	void onAVStop();

	void onAVMediaInfo(IAVMediaInfo.IVideoInfo info);

	void onAVTerminated(Object source, int code);

	void onAVEvent(int eventId, int subEventId);

	void onAVActionEvent(int eventId, int value, String msg);

	void onAVTimeEvent(int eventId, int value, String msg);

	boolean onAVStreamEvent(int eventId, String uin);

	/**
	 * The sender or receiver stopped with an error: the stream terminated.
	 */
	default void onAVError(Object source, int code) {
		onAVTerminated(source, code);
	}

	default void onMediaInfoChanged(IAVMediaInfo.IVideoInfo info) {
		onAVMediaInfo(info);
	}
}
