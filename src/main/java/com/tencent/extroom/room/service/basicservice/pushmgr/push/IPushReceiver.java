/*
 * Contract for push listeners: a sub-type key plus a byte-payload callback.
 */
package com.tencent.extroom.room.service.basicservice.pushmgr.push;

public interface IPushReceiver {

	public interface PushType {

	}

	public interface PushBusiness {

	}

	/** 获取小类型 */
	public int getPushType();

	public void onPush(byte[] data);
}
