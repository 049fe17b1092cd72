// Stand-in for the media SDK (com.tencent.mediasdk, outside part): the logger interface the SDK logs through.
package com.tencent.mediasdk.nowsdk.tools;

public interface IAVLogger {
	int verbose(String tag, String msg, Object... args);

	int debug(String tag, String msg, Object... args);

	int info(String tag, String msg, Object... args);

	int warn(String tag, String msg, Object... args);

	int error(String tag, String msg, Object... args);

	int logException(Throwable tr);

	boolean isLogEnabled();
}
