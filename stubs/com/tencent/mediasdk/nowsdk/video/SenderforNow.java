// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.video;

import com.tencent.mediasdk.interfaces.ISenderManager;

/**
 * The sending side; the stand-in sends nothing over a network.
 */
public class SenderforNow implements ISenderManager {
	@Override
	public Object getVideoSender() {
		return this;
	}

	@Override
	public void loadAVConfig() {
	}
}
