// Stand-in for the media SDK's stream sender (com.tencent.mediasdk.interfaces, outside code; the older audio-video
// layer's sender that the first commit's AudioRecordPlayer feeds): started with the room's sender parameters, then
// handed each captured frame.
package com.tencent.mediasdk.interfaces;

public interface ISender {
	interface SenderListener {
		void onComplete(int result);
	}

	void start(CommonParam.SenderParameter parameter, SenderListener listener);

	void stop();

	void inputStream(IAVFrame frame);
}
