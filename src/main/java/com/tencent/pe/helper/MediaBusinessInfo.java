package com.tencent.pe.helper;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.Arrays;

/**
 * What a role change is asked for with: the room and scene type the role is looked up by, or
 * the role itself, the auth data for the SDK and the delegate told the result.
 */
public class MediaBusinessInfo {
	public String role = "";
	public int roomType = 0;
	public int sceneType = 0;
	public byte[] auth = null;
	public IMediaEventDelegate eventDelegate = null;

	public MediaBusinessInfo(String role, int sceneType) {
		this.role = role;
		this.sceneType = sceneType;
	}

	public MediaBusinessInfo(int roomType, int sceneType, byte[] auth) {
		this.roomType = roomType;
		this.sceneType = sceneType;
		this.auth = auth;
	}

	/**
	 * Two requests are the same when they ask for the same role, scene and auth.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MediaBusinessInfo)) {
			return false;
		}
		MediaBusinessInfo other = (MediaBusinessInfo) o;
		return roomType == other.roomType && sceneType == other.sceneType
				&& (role == null ? other.role == null : role.equals(other.role))
				&& Arrays.equals(auth, other.auth);
	}

	@Override
	public int hashCode() {
		return 31 * (31 * roomType + sceneType) + (role == null ? 0 : role.hashCode());
	}

	@Override
	public String toString() {
		return "MediaBusinessInfo{role=" + role + ", roomType=" + roomType + ", sceneType=" + sceneType
				+ ", auth=" + (auth == null ? 0 : auth.length) + "}";
	}
}
