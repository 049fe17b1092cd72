// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine. Results come back on the main looper as the SDK would hand them.
package com.tencent.av.sdk;

import java.util.ArrayList;

/**
 * The room's quality figures; the stand-in sends and loses nothing, so they stay 0.
 */
public class AVQualityStats {
	public int audioCaptureSampleRate;
	public int audioSendBR;
	public int captureFps;
	public long interfaceIp;
	public int wLossRateSend;
	public int wExeCpuRate;
	public int wSysCpuRate;
	public ArrayList<VideoEncodeInfo> videoEncodeInfo = new ArrayList<VideoEncodeInfo>();

	public static class VideoEncodeInfo {
		public int encFPS;
		public int encWidth;
		public int encHeight;
	}
}
