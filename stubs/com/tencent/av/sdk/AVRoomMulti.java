// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The entered room. Only the local user is a member; role, authority and link changes are
 * answered 0 on the main looper.
 */
public class AVRoomMulti {
	private AVContext context;
	private EventListener listener;
	private EnterParam enterParam;
	private long roomId;
	private String role;
	private long linkedRoomId = 0;
	private String[] audioList = new String[0];
	private String[] viewList = new String[0];
	private int netType = 0;
	private AVQualityStats qualityStats = new AVQualityStats();

	AVRoomMulti(AVContext context, EventListener listener, EnterParam param) {
		this.context = context;
		this.listener = listener;
		this.enterParam = param;
		if (param != null) {
			roomId = param.relationId;
			role = param.avControlRole;
		}
	}

	EventListener getListener() {
		return listener;
	}

	void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getAVControlRole() {
		return role;
	}

	public long getLinkedRoomId() {
		return linkedRoomId;
	}

	public String[] getAudioList() {
		return audioList;
	}

	public int getNetType() {
		return netType;
	}

	private static void answer(final AVCallback callback, final int result) {
		if (callback == null) {
			return;
		}
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			public void run() {
				callback.onComplete(result, "");
			}
		});
	}

	/**
	 * A role the spear engine was not given is refused with 1.
	 */
	public int changeAVControlRole(String role, AVCallback callback) {
		AVCustomSpearEngineCtrl ctrl = context.getCustomSpearEngineCtrl();
		if (role == null || !ctrl.hasRole(role)) {
			answer(callback, 1);
			return 0;
		}
		this.role = role;
		answer(callback, 0);
		return 0;
	}

	public int changeAVControlRoleWithRoleInfo(AVChangeRoleInfo info, AVCallback callback) {
		return changeAVControlRole(info.role, callback);
	}

	public int changeAuthority(long authBits, byte[] authBuffer, int authBufferSize, AVCallback callback) {
		answer(callback, 0);
		return 0;
	}

	public int linkRoom(long toRoomId, String toIdentifier, String authBuffer, AVCallback callback) {
		linkedRoomId = toRoomId;
		answer(callback, 0);
		return 0;
	}

	public int unlinkRoom(AVCallback callback) {
		linkedRoomId = 0;
		answer(callback, 0);
		return 0;
	}

	public int requestAudioList(String[] identifiers) {
		audioList = identifiers != null ? identifiers : new String[0];
		return 0;
	}

	public int cancelAudioList() {
		audioList = new String[0];
		return 0;
	}

	public int cancelAllView(AVCallback callback) {
		viewList = new String[0];
		answer(callback, 0);
		return 0;
	}

	/**
	 * Asks for the videos of these members; the stand-in keeps the list (frames come only through
	 * AVVideoCtrl.onRemoteFrame).
	 */
	public int requestViewList(String[] identifiers, AVView[] views, int count, AVCallback callback) {
		viewList = identifiers != null ? identifiers : new String[0];
		answer(callback, 0);
		return 0;
	}

	public String[] getViewList() {
		return viewList;
	}

	/**
	 * Tells the room's listener that members' streams changed (event 3 camera video on, 4 off, 5/6
	 * audio), as the network would.
	 */
	public void onEndpointsUpdate(int eventId, String[] identifiers) {
		if (listener != null) {
			listener.onEndpointsUpdateInfo(eventId, identifiers);
		}
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * Only the local user is in the room, sending audio and camera video.
	 */
	public AVEndpoint getEndpointById(String identifier) {
		AVContext.StartParam param = context.getStartParam();
		if (param != null && identifier != null && identifier.equals(param.identifier)) {
			return new AVEndpoint(identifier, true, true, false);
		}
		return null;
	}

	public AVQualityStats getAVQualityStats() {
		return qualityStats;
	}

	public String getQualityParam() {
		return "role=" + role + ",room=" + roomId;
	}

	/**
	 * What the room tells the app. Every method has an empty default.
	 */
	public interface EventListener {
		default void onEnterRoomComplete(int result, String errInfo) {}
		default void onExitRoomComplete() {}
		default void onRoomDisconnect(int reason, String errInfo) {}
		default void onSwitchRoomComplete(int result, String errInfo) {}
		default void onEndpointsUpdateInfo(int eventId, String[] updateList) {}
		default void onPrivilegeDiffNotify(int privilege) {}
		default void onSemiAutoRecvCameraVideo(String[] identifierList) {}
		default void onSemiAutoRecvScreenVideo(String[] identifierList) {}
		default void onSemiAutoRecvMediaFileVideo(String[] identifierList) {}
		default void onCameraSettingNotify(int width, int height, int fps) {}
		default void onRoomEvent(int type, int subType, Object data) {}
		default void onDisableAudioIssue() {}
		default void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String identifier) {}
		default void onRecvCustomData(AVCustomData customData, String identifier) {}
	}

	public static class EnterParam {
		public int relationId;
		public long authBits;
		public byte[] authBuffer;
		public String avControlRole;
		public boolean autoCreateRoom;
		public int videoRecvMode;
		public byte[] freeFlowSig;
	}

	public static class AVCustomData {
		public byte[] data;
		public int type;
	}

	public static class ChangeRoomInfo {
		public int roomId;
		public long authBits;
		public byte[] authBuffer;

		public static class Builder {
			private ChangeRoomInfo info = new ChangeRoomInfo();

			public Builder(int roomId) {
				info.roomId = roomId;
			}

			public Builder auth(long authBits, byte[] authBuffer) {
				info.authBits = authBits;
				info.authBuffer = authBuffer;
				return this;
			}

			public ChangeRoomInfo build() {
				return info;
			}
		}
	}

	public static class AVChangeRoleInfo {
		public String role;
		public long authBits;
		public byte[] authBuffer;

		public static class Builder {
			private AVChangeRoleInfo info = new AVChangeRoleInfo();

			public Builder(String role) {
				info.role = role;
			}

			public Builder auth(long authBits, byte[] authBuffer) {
				info.authBits = authBits;
				info.authBuffer = authBuffer;
				return this;
			}

			public AVChangeRoleInfo build() {
				return info;
			}
		}
	}
}
