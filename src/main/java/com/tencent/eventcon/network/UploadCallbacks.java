/*
 * Holds the listener an upload batch reports its one outcome to.
 */
package com.tencent.eventcon.network;

public class UploadCallbacks {

	public interface Listener {

		void onSuccess();

		void onFailure(long uploadTime, int errorCode, String errorMsg, String extra);
	}
}
