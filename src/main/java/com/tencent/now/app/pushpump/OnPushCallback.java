package com.tencent.now.app.pushpump;

import android.os.Bundle;

/**
 * 推送回调
 */
public interface OnPushCallback {
	/**
	 * 有推送消息来时回调
	 * @param pushcmd	推送类型
	 * @param buffer	推送
	 * @param extend	推送数据额外带的信息
	 */
	void callback(int pushcmd, byte[] buffer, Bundle extend);
}
