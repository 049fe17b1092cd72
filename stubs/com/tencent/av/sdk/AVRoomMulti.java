// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run; no network, no native engine.
package com.tencent.av.sdk;

public class AVRoomMulti {
	public interface EventListener {
	}

	public static class EnterParam {
	}

	public static class AVCustomData {
	}

	public static class ChangeRoomInfo {
		public static class Builder {
		}
	}

	public static class AVChangeRoleInfo {
		public static class Builder {
		}
	}
}
