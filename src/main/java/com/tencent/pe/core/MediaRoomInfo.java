package com.tencent.pe.core;

/**
 * What a room is entered with. Subclasses add the SDK's fields.
 */
public class MediaRoomInfo {
	protected int audioStyleType;

	public MediaRoomInfo(int audioStyleType) {
		this.audioStyleType = audioStyleType;
	}

	public int getAudioStyleType() {
		return audioStyleType;
	}
}
