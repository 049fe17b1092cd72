// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The receiving side of one SDK: the remote video and audio streams.
 */
public interface IReceiverManager {
	IVideoReceiver getVideoReceiver();

	IAudioReceiver getAudioReceiver();

	String getQualityTips();

	void stop();
}
