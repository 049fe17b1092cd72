package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;

/**
 * The speaker of the entered room, switched through the SDK's audio control.
 */
public class AudioRender {

	/**
	 * Does nothing when no room is entered.
	 */
	public void enableSpeaker(boolean enable) {
		AVAudioCtrl audioCtrl = getAudioCtrl();
		if (audioCtrl != null) {
			audioCtrl.enableSpeaker(enable, new AVAudioCtrl.EnableSpeakerCompleteCallback());
		}
	}

	/**
	 * The playing volume of the member, or 0 without a room.
	 */
	public long getDynamicVolume(long uin) {
		AVAudioCtrl audioCtrl = getAudioCtrl();
		if (audioCtrl == null) {
			return 0;
		}
		return audioCtrl.getDynamicVolumeById(String.valueOf(uin));
	}

	private AVAudioCtrl getAudioCtrl() {
		if (AVContextModel.getInstance().getAVContext() == null) {
			return null;
		}
		return AVContextModel.getInstance().getAVContext().getAudioCtrl();
	}
}
