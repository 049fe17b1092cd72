// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.channel;

public class AVChannelManager {
	private static AVAppChannel appChannel;
	private static int imChannelType;

	public static void setAppChannel(AVAppChannel channel) {
		appChannel = channel;
	}

	public static AVAppChannel getAppChannel() {
		return appChannel;
	}

	public static void setIMChannelType(int type) {
		imChannelType = type;
	}

	public static int getIMChannelType() {
		return imChannelType;
	}
}
