// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.audio3A;

/**
 * The SDK's noise suppression. The stand-in suppresses nothing: frames pass unchanged.
 */
public class ANC {
	public static int createAndInitNs(int sampleRate, int frameDurationMs) {
		return 0;
	}

	public static int setNRpolicy(int level) {
		return 0;
	}

	public static int setConvergeMode(int mode) {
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

	public static void freeNs() {
	}
}
