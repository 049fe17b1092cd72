package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.mediasdk.interfaces.IMicrophone;

/**
 * The microphone of the entered room, switched through the SDK's audio control.
 */
public class AudioCapture implements IMicrophone {

	/**
	 * The callback gets the SDK's result, or 1 at once when no room is entered.
	 */
	public void enableMic(boolean enable, final IMicrophone.CaptureCallback callback) {
		AVAudioCtrl audioCtrl = getAudioCtrl();
		if (audioCtrl == null) {
			if (callback != null) {
				callback.onComplete(1);
			}
			return;
		}
		audioCtrl.enableMic(enable, new AVAudioCtrl.EnableMicCompleteCallback() {
			@Override
			public void onComplete(boolean enable, int result) {
				if (callback != null) {
					callback.onComplete(result);
				}
			}
		});
	}

	public boolean isMicEnabled() {
		AVAudioCtrl audioCtrl = getAudioCtrl();
		return audioCtrl != null && audioCtrl.getMicState();
	}

	/**
	 * The volume of the member (0 for oneself), or 0 without a room.
	 */
	public long getDynamicVolume(long uin) {
		AVAudioCtrl audioCtrl = getAudioCtrl();
		if (audioCtrl == null) {
			return 0;
		}
		return audioCtrl.getDynamicVolumeById(uin == 0 ? "" : String.valueOf(uin));
	}

	private AVAudioCtrl getAudioCtrl() {
		if (AVContextModel.getInstance().getAVContext() == null) {
			return null;
		}
		return AVContextModel.getInstance().getAVContext().getAudioCtrl();
	}
}
