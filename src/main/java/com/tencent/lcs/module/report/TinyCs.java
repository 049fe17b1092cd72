/*
 * Keeps a socket and its output stream and releases both in close, the stream first and then the
 * socket.
 */
package com.tencent.lcs.module.report;

import com.tencent.component.core.log.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class TinyCs {

	private Socket socket;
    private OutputStream outputStream;

	private static int connectCount = 0;

    /**
     * Each field is nulled in a finally block even when closing throws, so a second call does
     * nothing; a stream close error is ignored, a socket close error is logged.
     */
    private void close() {
		// 关闭输出流
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				// ignore
			} finally {
                outputStream = null;
            }
		}
        // 关闭Socket
		if (socket != null) {
			try {
				socket.close();
                LogUtil.e("lcs_report_log", "close socket ok");
			} catch (IOException e) {
                LogUtil.e("lcs_report_log", "close socket error: " + e.getMessage());
			} finally {
                socket = null;
            }
		}
	}
}
