// Stand-in for the media collector SDK (com.cyvalix collector/terminator/common, outside code): plain elements of the
// media group's users over the audio-video SDK stand-in; no native capture or render.
package com.cyvalix.collector;

import com.avunisol.mediauser.MediaUser;
import com.cyvalix.OpenSdkMedia;
import com.cyvalix.common.BooleanBox;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;

/**
 * The microphone of the own user: "start"/"stop" turn the SDK's mic on and off, "isRunning" answers
 * into a BooleanBox, "refresh" applies the state again.
 */
public class AudioCollector implements MediaUser.Element {
	private boolean running = false;

	public void start() {
	}

	public void stop() {
		enable(false);
	}

	public void onCommand(String command, Object arg) {
		if ("start".equals(command)) {
			enable(true);
		} else if ("stop".equals(command)) {
			enable(false);
		} else if ("isRunning".equals(command) && arg instanceof BooleanBox) {
			((BooleanBox) arg).value = running;
		} else if ("refresh".equals(command)) {
			enable(running);
		}
	}

	private void enable(boolean on) {
		running = on;
		AVContext context = OpenSdkMedia.getInstance().getAVContext();
		if (context != null && context.getAudioCtrl() != null) {
			context.getAudioCtrl().enableMic(on, new AVAudioCtrl.EnableMicCompleteCallback());
		}
	}
}
