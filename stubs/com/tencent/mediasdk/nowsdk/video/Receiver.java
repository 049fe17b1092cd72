// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.video;

import com.tencent.mediasdk.interfaces.IAudioReceiver;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdkrtmp.OpenSdkRtmpWrapper;

/**
 * The room's stream receivers: the stand-in stream player (no network) plays the room the RequestKey names.
 */
public class Receiver implements IReceiverManager {
	private final OpenSdkRtmpWrapper player = new OpenSdkRtmpWrapper(false);

	@Override
	public IVideoReceiver getVideoReceiver() {
		return player.getVideoReceiver();
	}

	@Override
	public IAudioReceiver getAudioReceiver() {
		return player.getAudioReceiver();
	}

	@Override
	public String getQualityTips() {
		return player.getQualityTips();
	}

	@Override
	public void stop() {
		player.stop();
	}
}
