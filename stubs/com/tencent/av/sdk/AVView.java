// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

/**
 * Which video of a member is asked for.
 */
public class AVView {
	public static final int VIDEO_SRC_TYPE_CAMERA = 1;
	public static final int VIDEO_SRC_TYPE_SCREEN = 2;
	public static final int VIDEO_SRC_TYPE_MEDIA = 3;
	public int videoSrcType = VIDEO_SRC_TYPE_CAMERA;
	public int viewSizeType = 0;
}
