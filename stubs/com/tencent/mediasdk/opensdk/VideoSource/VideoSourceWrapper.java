// Stand-in for the media SDK's video source (com.tencent.mediasdk.opensdk.VideoSource, outside code): the camera
// stand-in (CameraCaptureImpl) as the source; each captured picture is handed on as a local VFrame.
package com.tencent.mediasdk.opensdk.VideoSource;

import android.graphics.Rect;

import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoCapture.ICameraCaptureImpl;

public class VideoSourceWrapper {
	private IStreamPacket listener;
	private CommonParam.BmpVideoSourceParameter bmpParameter;
	private boolean mirror;

	public void create(CommonParam.BmpVideoSourceParameter parameter, Object extra) {
		bmpParameter = parameter;
	}

	public void setCaptureParameter(CommonParam.CaptureParameter parameter) {
		if (parameter != null) {
			if (parameter.width > 0 && parameter.height > 0) {
				CameraCaptureImpl.getInstance().setCaptureSize(parameter.width, parameter.height);
			}
			if (parameter.fps > 0) {
				CameraCaptureImpl.getInstance().setFps(parameter.fps);
			}
		}
	}

	public void setOnCaptureListener(IStreamPacket listener) {
		this.listener = listener;
	}

	public void start(final ICameraCapture.CaptureCallback callback) {
		CameraCaptureImpl camera = CameraCaptureImpl.getInstance();
		camera.setCaptureFrameCallback(new ICameraCaptureImpl.CaptureFrameCallback() {
			@Override
			public void onFrameReceive(int cameraId, byte[] data, int width, int height, int mediaType) {
				IStreamPacket l = listener;
				if (l != null) {
					VFrame frame = new VFrame();
					frame.data = data;
					frame.width = width;
					frame.height = height;
					frame.mediaType = mediaType;
					frame.isLocal = true;
					l.onDataArrived(frame);
				}
			}
		});
		camera.start(camera.getCameraId(), new ICameraCaptureImpl.CaptureCommonCallback() {
			@Override
			public void onComplete(int cameraId, int result) {
				if (callback != null) {
					callback.onComplete(cameraId, result);
				}
			}
		});
	}

	public void stop(final ICameraCapture.CaptureCallback callback) {
		CameraCaptureImpl.getInstance().stop(new ICameraCaptureImpl.CaptureCommonCallback() {
			@Override
			public void onComplete(int cameraId, int result) {
				if (callback != null) {
					callback.onComplete(cameraId, result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		bmpParameter = null;
		CameraCaptureImpl.getInstance().setCaptureFrameCallback(null);
	}

	public void setCameraMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public void setFocus(Rect focus) {
		CameraCaptureImpl.getInstance().setFocus(focus);
	}

	/**
	 * The stand-in camera shows no effect, so there is nothing to cut.
	 */
	public void cut() {
	}

	public void switchCamera(final ICameraCapture.CaptureCallback callback) {
		CameraCaptureImpl camera = CameraCaptureImpl.getInstance();
		camera.switchCamera(camera.getCameraId() == 0 ? 1 : 0, new ICameraCaptureImpl.CaptureCommonCallback() {
			@Override
			public void onComplete(int cameraId, int result) {
				if (callback != null) {
					callback.onComplete(cameraId, result);
				}
			}
		});
	}
}
