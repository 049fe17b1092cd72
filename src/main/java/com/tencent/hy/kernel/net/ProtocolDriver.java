/*
 * Owns a socket and its input and output streams and releases them in close. Sequence fields and
 * currentChannel are static, so every driver instance shares them.
 */
package com.tencent.hy.kernel.net;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.channel.CsHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ProtocolDriver {

    Socket socket;
    InputStream inputStream;
    OutputStream outputStream;
    boolean closed;

    private static final CsHelper csHelper = new CsHelper();

    static short sequenceId = 1;
    private static int sequenceCounter = 0;

    public static int currentChannel = -1;

    public void close() {
        // Set before any close attempt, so the driver reads as closed even if releasing a resource
        // then fails.
        this.closed = true;
        LogUtil.i("pd_log", "socket close");
        // One try block covers all three closes, so the first exception ends the sequence and is
        // only logged, never rethrown.
        try {
            if (socket != null) {
                socket.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            LogUtil.d("LOGIN_LOG", "socket close error: " + e.getMessage());
        }
    }

}
