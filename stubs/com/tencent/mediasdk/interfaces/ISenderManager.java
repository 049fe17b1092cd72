// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * The sending side of one SDK.
 */
public interface ISenderManager {
	Object getVideoSender();

	void loadAVConfig();
}
