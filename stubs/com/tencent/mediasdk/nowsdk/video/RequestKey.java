// Stand-in for the media SDK (com.tencent.mediasdk, outside part): what a stream is asked for with.
package com.tencent.mediasdk.nowsdk.video;

public class RequestKey implements com.tencent.mediasdk.interfaces.IParam {
	private long uin;
	private long selfUin;
	private long roomId;
	private long subRoomId;
	private byte[] roomSig;
	private byte[] freeFlowSig;
	private boolean freeFlow;
	private boolean switchRoom;
	private int liveType;
	private String roles;
	private String sdkAppId;
	private String accountType;
	private int seq;
	private int priority;
	private byte[] streamData;
	private boolean exiting;
	private android.view.View videoView;
	private String streamName;
	private android.graphics.Bitmap coverBmp;
	public long mBitrate;
	public String mRawRtmpurl;

	public RequestKey(long uin, long selfUin, long roomId, long subRoomId, byte[] roomSig, byte[] freeFlowSig,
			boolean freeFlow, boolean switchRoom, int liveType, String roles) {
		this.uin = uin;
		this.selfUin = selfUin;
		this.roomId = roomId;
		this.subRoomId = subRoomId;
		this.roomSig = roomSig;
		this.freeFlowSig = freeFlowSig;
		this.freeFlow = freeFlow;
		this.switchRoom = switchRoom;
		this.liveType = liveType;
		this.roles = roles;
	}

	/**
	 * The form the mic-room player asks with: the self uin, the anchor's, the AV room sig, the open SDK's app id
	 * and account type (null for the own SDK), the enter sequence and priority, the stream data, the room ids,
	 * whether the room is being left, the view to play in and the stream's name.
	 */
	public RequestKey(long selfUin, long uin, byte[] roomSig, String sdkAppId, String accountType, int seq,
			int priority, byte[] streamData, long roomId, long subRoomId, boolean exiting,
			android.view.View videoView, String streamName, String roles) {
		this(uin, selfUin, roomId, subRoomId, roomSig, null, false, false, 0, roles);
		this.sdkAppId = sdkAppId;
		this.accountType = accountType;
		this.seq = seq;
		this.priority = priority;
		this.streamData = streamData;
		this.exiting = exiting;
		this.videoView = videoView;
		this.streamName = streamName;
	}

	/**
	 * The form the dating room enters with: the self uin, the enter time, the stream's type/flag/mode, the room id,
	 * whether the anchor is followed, the AV room sig, the free-flow sig and flag, whether video is on, the view and
	 * the stream's extra data.
	 */
	public RequestKey(long selfUin, long enterTime, int videoType, int videoFlag, int videoMode, long roomId,
			boolean followed, byte[] roomSig, byte[] freeFlowSig, boolean freeFlow, boolean videoOn,
			android.view.View videoView, byte[] streamData, String roles) {
		this(0, selfUin, roomId, 0, roomSig, freeFlowSig, freeFlow, false, 0, roles);
		this.videoView = videoView;
		this.streamData = streamData;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public void setCoverBmp(android.graphics.Bitmap coverBmp) {
		this.coverBmp = coverBmp;
	}

	public static RequestKey Copy(RequestKey key) {
		if (key == null) {
			return null;
		}
		return new RequestKey(key.uin, key.selfUin, key.roomId, key.subRoomId, key.roomSig, key.freeFlowSig,
				key.freeFlow, key.switchRoom, key.liveType, key.roles);
	}

	public long getUin() {
		return uin;
	}

	public long getSelfUin() {
		return selfUin;
	}

	public long getRoomId() {
		return roomId;
	}

	public long getSubRoomId() {
		return subRoomId;
	}

	public byte[] getRoomSig() {
		return roomSig;
	}

	public byte[] getFreeFlowSig() {
		return freeFlowSig;
	}

	public boolean isFreeFlow() {
		return freeFlow;
	}

	public boolean isSwitchRoom() {
		return switchRoom;
	}

	public int getLiveType() {
		return liveType;
	}

	public String getRoles() {
		return roles;
	}

	public void clear() {
		roomSig = null;
		freeFlowSig = null;
	}
}
