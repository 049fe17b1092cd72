/*
 * Holds an error code and a file path for a short-video event.
 */
package com.tencent.now.app.shortvideo.logic;

/**
 * 小视频事件
 *
 */
public class ShortVideoEvent {

	public int errCode;
	public String path;

	public ShortVideoEvent(int errCode, String path) {
		this.path = path;
		this.errCode = errCode;
	}

}
