// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.audio3A;

/**
 * The SDK's automatic gain control. The stand-in keeps the gain at 1: frames pass unchanged.
 */
public class AGC {
	public static int createAndRestGC() {
		return 0;
	}

	public static int calcuGC(int sampleRate, int channelNum, int dynamicKind, float maxGainDb, float fstGainDb, float minGainDb, int dc) {
		return 0;
	}

	public static int processByte(byte[] in, byte[] out, int len) {
		System.arraycopy(in, 0, out, 0, len);
		return len;
	}

	public static int processByteEx(byte[] in, int inOffset, byte[] out, int outOffset, int len) {
		System.arraycopy(in, inOffset, out, outOffset, len);
		return len;
	}

	public static void freeGC() {
	}
}
