// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

public interface IMicrophone {
	interface CaptureCallback {
		void onComplete(int result);

		void switchCapType(int type);
	}

	boolean isMicEnabled();

	/**
	 * The volume of the member (0 for oneself).
	 */
	long getDynamicVolume(long uin);
}
