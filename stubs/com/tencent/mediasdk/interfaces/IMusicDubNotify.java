// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * Told how the accompaniment plays: progress (position, length in ms) and events.
 */
public interface IMusicDubNotify {
	void onProgress(long position, long length);

	int onEvent(int event);
}
