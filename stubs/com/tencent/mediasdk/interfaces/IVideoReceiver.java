// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import android.graphics.Bitmap;

/**
 * Receives the remote video stream and hands its frames to the listener.
 */
public interface IVideoReceiver {
	void setOnReceiveListener(IStreamPacket listener);

	void start(IParam param, IAVCoreEventCallback callback);

	void resume(IParam param, IAVCoreEventCallback callback);

	void pause();

	void stop();

	void setRoomCoverBmp(Bitmap cover);
}
