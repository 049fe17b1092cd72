// Stand-in for the media SDK's video player (com.tencent.mediasdk, outside part): what a play view tells its owner.
package com.tencent.mediasdk.videoplayer.interfaces;

public interface IVideoPLayListener {
	void onVideoSize(int width, int height);

	void onStart();

	void onEnd();

	// the playing position, in microseconds
	void onPlayProgress(long position);

	void onError(int errorCode);
}
