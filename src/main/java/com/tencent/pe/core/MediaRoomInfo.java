package com.tencent.pe.core;

/**
 * What a room is entered with. Subclasses add the SDK's fields.
 */
public class MediaRoomInfo {
	protected int audioStyleType;
	/** The SDK control role the room is entered with. */
	public String role = null;
	/** The room's signature from the backend. */
	public byte[] roomSig = null;

	public MediaRoomInfo(int audioStyleType) {
		this.audioStyleType = audioStyleType;
	}

	public int getAudioStyleType() {
		return audioStyleType;
	}
}
