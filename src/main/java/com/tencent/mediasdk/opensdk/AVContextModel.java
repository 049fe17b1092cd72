package com.tencent.mediasdk.opensdk;

import android.content.Context;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;

/**
 * Holds the one SDK context of the process and the parameters it is started with.
 */
public class AVContextModel {
	private static AVContextModel instance = new AVContextModel();
	private AVContext avContext = null;
	private AVContext.StartParam startParam = new AVContext.StartParam();

	public static AVContextModel getInstance() {
		return instance;
	}

	public AVContext getAVContext() {
		return avContext;
	}

	public boolean hasAVContext() {
		return avContext != null;
	}

	public AVContext.StartParam getStartParam() {
		return startParam;
	}

	/**
	 * Makes the context when there is none and starts it with the start parameters; the callback
	 * gets the SDK's result.
	 */
	public void startContext(Context context, AVCallback callback) {
		if (avContext == null) {
			avContext = AVContext.createInstance(context, false);
		}
		avContext.start(startParam, callback);
	}

	/**
	 * The SDK's result, or 0 when there is no context.
	 */
	public int stopContext() {
		if (avContext == null) {
			return 0;
		}
		return avContext.stop();
	}

	public void destroyContext() {
		if (avContext != null) {
			avContext.destroy();
			avContext = null;
		}
	}
}
