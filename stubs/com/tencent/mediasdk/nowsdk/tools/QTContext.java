// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.tools;

public class QTContext {
	private static boolean initialized;

	public static synchronized void init() {
		initialized = true;
	}
}
