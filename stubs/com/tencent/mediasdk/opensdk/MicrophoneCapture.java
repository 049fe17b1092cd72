// Stand-in for the media SDK's microphone capture (com.tencent.mediasdk.opensdk, outside code; the older
// audio-video layer's capture the first commit's AudioRecordPlayer drives): there is no audio device here, so it
// captures no frames and its volume is 0; a start is answered with 0.
package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.interfaces.IStreamPacket;

public class MicrophoneCapture {
	private CommonParam.MicrophoneCaptureParameter parameter;
	private IStreamPacket listener;
	private boolean started;

	public void setCaptureParameter(CommonParam.MicrophoneCaptureParameter parameter) {
		this.parameter = parameter;
	}

	public void setOnCaptureListener(IStreamPacket listener) {
		this.listener = listener;
	}

	public void start(IMicrophone.CaptureCallback callback) {
		started = true;
		if (callback != null) {
			callback.onComplete(0);
		}
	}

	public void stop() {
		started = false;
	}

	public long getDynamicVolume(long uin) {
		return 0;
	}
}
