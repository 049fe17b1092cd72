// Stand-in for the media SDK (com.tencent.mediasdk, outside part): a plain local camera device, no hardware.
package com.tencent.mediasdk.opensdk.videoCapture;

public interface ICameraCaptureImpl {
	interface CaptureCommonCallback {
		void onComplete(int cameraId, int result);
	}

	interface CaptureFrameCallback {
		void onFrameReceive(int cameraId, byte[] data, int width, int height, int mediaType);
	}
}
