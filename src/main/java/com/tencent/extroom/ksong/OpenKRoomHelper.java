package com.tencent.extroom.ksong;

import android.net.Uri;

import com.tencent.now.app.AppRuntime;

public class OpenKRoomHelper {

	/**
	 * 供房间外部调用，打开K歌房间
	 * 
	 * @param roomId
	 *            房间ID
	 * @param url
	 *            房间封面图片
	 * @param source
	 *            来源
	 */
	public static void openKRoom(long roomId, String url, int source) {
		// The cover url is encoded and the source appended to the query as given.
		String uri = "tnow://openpage/ksong?roomid=" + roomId
				+ "&subRoomId=0" + "&url=" + Uri.encode(url) + "&source=" + source;
		AppRuntime.getNowHandler().dispatch(Uri.parse(uri), null);
	}
}
