// Stand-in for the media SDK (com.tencent.mediasdk, outside part): a plain local camera device, no hardware.
package com.tencent.mediasdk.opensdk.videoCapture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

/**
 * The camera: started, it answers 0 and hands one preview frame (NV21, the capture size, mid grey)
 * to the frame callback on the main looper; each switch answers with the other camera's id.
 */
public class CameraCaptureImpl implements ICameraCaptureImpl {
	public static final int MEDIA_TYPE_NV21 = 0;
	private static CameraCaptureImpl instance;
	private Handler handler = new Handler(Looper.getMainLooper());
	private CaptureFrameCallback frameCallback;
	private int cameraId = 0;
	private boolean started = false;
	private int width = 640;
	private int height = 480;
	private int fps = 15;
	private int frontRotate = 0;
	private int backRotate = 0;
	private Rect focus;
	private com.tencent.mediasdk.interfaces.IBeautyRender beautyRender;

	public static synchronized CameraCaptureImpl getInstance() {
		if (instance == null) {
			instance = new CameraCaptureImpl();
		}
		return instance;
	}

	public void setCaptureFrameCallback(CaptureFrameCallback callback) {
		frameCallback = callback;
	}

	public void start(final int cameraId, final CaptureCommonCallback callback) {
		this.cameraId = cameraId;
		started = true;
		handler.post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onComplete(cameraId, 0);
				}
				deliverFrame();
			}
		});
	}

	private void deliverFrame() {
		if (!started || frameCallback == null) {
			return;
		}
		byte[] frame = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0x80);
		frameCallback.onFrameReceive(cameraId, frame, width, height, MEDIA_TYPE_NV21);
	}

	public void stop(final CaptureCommonCallback callback) {
		started = false;
		handler.post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onComplete(cameraId, 0);
				}
			}
		});
	}

	public boolean isStarted() {
		return started;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void switchCamera(int target, final CaptureCommonCallback callback) {
		cameraId = cameraId == 0 ? 1 : 0;
		handler.post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onComplete(cameraId, 0);
				}
			}
		});
	}

	/**
	 * The beauty renderer the app wants the camera frames drawn through.
	 */
	public void setBeautyRender(com.tencent.mediasdk.interfaces.IBeautyRender render) {
		beautyRender = render;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setFocus(Rect focus) {
		this.focus = focus;
	}

	public void setFrontRotate(int rotate) {
		frontRotate = rotate;
	}

	public void setBackRotate(int rotate) {
		backRotate = rotate;
	}

	public void setCaptureSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
