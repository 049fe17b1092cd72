// Stand-in for the media SDK's audience link-mic logic (com.tencent.mediasdk.opensdk.linkMic, outside code): made on
// first use; reset ends a link the audience member had.
package com.tencent.mediasdk.opensdk.linkMic;

public class AudienceOfficeRoomLinkMicLogic {
	private static AudienceOfficeRoomLinkMicLogic instance;

	private boolean linking;

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	public static synchronized AudienceOfficeRoomLinkMicLogic getInstance() {
		if (instance == null) {
			instance = new AudienceOfficeRoomLinkMicLogic();
		}
		return instance;
	}

	public synchronized void reset() {
		linking = false;
	}
}
