// Stand-in for the media SDK's stream sender (com.tencent.mediasdk.opensdk, outside code): there is no network
// upload here; it keeps the parameters, answers a start with 0 and counts the frames handed to it while started.
package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.ISender;

public class StreamSender implements ISender {
	private CommonParam.SenderParameter parameter;
	private boolean started;
	private long frameCount;

	@Override
	public void start(CommonParam.SenderParameter parameter, SenderListener listener) {
		this.parameter = parameter;
		started = true;
		frameCount = 0;
		if (listener != null) {
			listener.onComplete(0);
		}
	}

	@Override
	public void stop() {
		started = false;
	}

	@Override
	public void inputStream(IAVFrame frame) {
		if (started && frame != null) {
			frameCount++;
		}
	}

	public long getFrameCount() {
		return frameCount;
	}
}
