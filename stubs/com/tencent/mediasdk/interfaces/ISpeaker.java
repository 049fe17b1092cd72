// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The speaker that plays the room's audio.
 */
public interface ISpeaker {
	void start();

	void stop();

	boolean isRunning();

	/**
	 * The playing volume of the member (0 for the mix).
	 */
	long getDynamicVolume(long uin);

	void onSetMusicDubLrcTime(long audioTime, long dubTime);

	long getCurrLrcTimeStamp(String uin);
}
