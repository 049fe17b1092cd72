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
