// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.utils;

public class ArrayUtils {
	public static boolean contains(int[] array, int value) {
		if (array == null) {
			return false;
		}
		for (int v : array) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}
}
