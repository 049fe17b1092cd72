// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

public interface IAVMediaInfo {
	/**
	 * Size and rotation of the video a member sends.
	 */
	class IVideoInfo {
		public String identifier;
		public int width;
		public int height;
		public int rotate;
	}
}
