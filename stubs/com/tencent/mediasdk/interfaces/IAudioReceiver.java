// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * Receives the remote audio stream and hands its frames to the listener.
 */
public interface IAudioReceiver {
	void setOnReceiveListener(IStreamPacket listener);

	void start(IParam param, IAVCoreEventCallback callback);

	void resume(IParam param, IAVCoreEventCallback callback);

	void pause();

	void stop();
}
