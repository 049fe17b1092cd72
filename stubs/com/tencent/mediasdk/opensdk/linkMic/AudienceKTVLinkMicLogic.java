// Stand-in for the media SDK's audience link-mic logic (com.tencent.mediasdk.opensdk.linkMic, outside code): made on
// first use; its controller starts the audience member's link (singing with the anchor), reset ends it.
package com.tencent.mediasdk.opensdk.linkMic;

public class AudienceKTVLinkMicLogic {
	private static AudienceKTVLinkMicLogic instance;

	private final Controller controller = new Controller();

	public class Controller {
		private boolean linking;

		public synchronized void startLinkMic() {
			linking = true;
		}
	}

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	public static synchronized AudienceKTVLinkMicLogic getInstance() {
		if (instance == null) {
			instance = new AudienceKTVLinkMicLogic();
		}
		return instance;
	}

	public Controller getController() {
		return controller;
	}

	public void reset() {
		synchronized (controller) {
			controller.linking = false;
		}
	}
}
