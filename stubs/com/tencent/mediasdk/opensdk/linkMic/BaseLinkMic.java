// Stand-in for the media SDK (com.tencent.mediasdk, outside part): link-mic event callback type.
package com.tencent.mediasdk.opensdk.linkMic;

public class BaseLinkMic {
	public interface ILinkMicEventCallback {
		void onLinkMicEvent(int eventType, int linkMicId, String reserve);
	}
}
