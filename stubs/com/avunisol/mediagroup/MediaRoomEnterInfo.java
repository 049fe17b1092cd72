// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediagroup;

/**
 * What a room is entered with.
 */
public class MediaRoomEnterInfo {
	public long roomId;
	public String selfUid = "";
	public byte[] sig;
	public String role = "";
}
