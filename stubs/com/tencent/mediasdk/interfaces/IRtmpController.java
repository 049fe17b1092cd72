// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The extra control of an RTMP receiver: reconnect and switch between the stream's urls.
 */
public interface IRtmpController {
	interface IRtmpControllerListener {
		/**
		 * The url to play instead of url, or null to play url.
		 */
		String convertUrl(String url);
	}

	void reconnect();

	void switchUrl(int level);

	void setRtmpControllerListener(IRtmpControllerListener listener);

	int getCurLevel();

	String getCurUrl();
}
