// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import android.content.Context;

/**
 * One started SDK session: a room, the audio and video controls and the spear engine roles.
 */
public class AVContext {
	private StartParam startParam;
	private AVRoomMulti room;
	private AVAudioCtrl audioCtrl = new AVAudioCtrl();
	private AVVideoCtrl videoCtrl = new AVVideoCtrl();
	private AVCustomSpearEngineCtrl spearEngineCtrl = new AVCustomSpearEngineCtrl();
	private String appVersion;

	public static class StartParam {
		public int sdkAppId;
		public String accountType;
		public String appIdAt3rd;
		public String identifier;
		public int engineCtrlType;
	}

	public static AVContext createInstance(Context context, boolean isTest) {
		return new AVContext();
	}

	public static String getVersion() {
		return "stand-in";
	}

	public void setAppVersion(String version) {
		appVersion = version;
	}

	/**
	 * Takes the parameters; the callback gets 0 once on the main looper.
	 */
	public void start(StartParam param, final AVCallback callback) {
		startParam = param;
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onComplete(0, "");
				}
			}
		});
	}

	public int stop() {
		room = null;
		return 0;
	}

	public void destroy() {
		room = null;
	}

	public StartParam getStartParam() {
		return startParam;
	}

	/**
	 * Makes the room; the listener is told the room was entered on the main looper.
	 */
	public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
		room = new AVRoomMulti(this, listener, param);
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onEnterRoomComplete(0, "");
				}
			}
		});
		return 0;
	}

	public int exitRoom() {
		final AVRoomMulti old = room;
		room = null;
		if (old == null) {
			return 1;
		}
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			public void run() {
				if (old.getListener() != null) {
					old.getListener().onExitRoomComplete();
				}
			}
		});
		return 0;
	}

	public int switchRoom(final AVRoomMulti.ChangeRoomInfo info) {
		if (room == null) {
			return 1;
		}
		room.setRoomId(info.roomId);
		final AVRoomMulti.EventListener listener = room.getListener();
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onSwitchRoomComplete(0, "");
				}
			}
		});
		return 0;
	}

	public AVRoomMulti getRoom() {
		return room;
	}

	public AVAudioCtrl getAudioCtrl() {
		return audioCtrl;
	}

	public AVVideoCtrl getVideoCtrl() {
		return videoCtrl;
	}

	public AVCustomSpearEngineCtrl getCustomSpearEngineCtrl() {
		return spearEngineCtrl;
	}
}
