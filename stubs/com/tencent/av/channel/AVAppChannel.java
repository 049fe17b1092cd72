// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.channel;

/**
 * The app's signalling channel the SDK sends its commands and id lookups through.
 */
public abstract class AVAppChannel {
	public interface CsCmdCallback {
		void onSuccess(byte[] response);

		void onError(int errCode, String errMsg);
	}

	public interface IdToIdCallback {
		void onSuccess(String[] identifiers, long[] tinyIds);

		void onError(int errCode, String errMsg);
	}

	public abstract boolean requestCmd(String cmd, byte[] data, CsCmdCallback callback);

	public abstract boolean identifierToTinyId(String[] identifiers, IdToIdCallback callback);

	public abstract boolean tinyIdToIdentifier(long[] tinyIds, IdToIdCallback callback);
}
