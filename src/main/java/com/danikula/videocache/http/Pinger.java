package com.danikula.videocache.http;

import com.danikula.videocache.http.source.HttpUrlSource;
import com.danikula.videocache.util.Assersion;
import com.danikula.videocache.util.ProxyCacheException;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.nowthreadpoll.NowExecutors;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public class Pinger {

    private final ExecutorService executor = NowExecutors.getExecutor();
    private final String host;
    private final int port;

    public Pinger(String host, int port) {
        this.host = Assersion.a(host);
        this.port = port;
    }

    public void schedulePing(int maxPingTimeout) {
        // submit(Runnable, T) only returns maxPingTimeout as the Future's result, and that Future
        // is not kept.
        executor.submit(new PingTask(), maxPingTimeout);
    }

    /**
     * Exact, case-sensitive match.
     */
    public boolean isPingRequest(String request) {
        return "ping".equals(request);
    }

    public void respondToPing(Socket socket) throws IOException {
        OutputStream out = socket.getOutputStream();
        // Status line plus blank line end the headers; the body is the same "ping ok" that doPing
        // expects.
        out.write("HTTP/1.1 200 OK\n\n".getBytes());
        out.write("ping ok".getBytes());
    }

    private boolean doPing() throws ProxyCacheException {
        String pingUrl = buildPingUrl();
        HttpUrlSource source = new HttpUrlSource(pingUrl);
        try {
            byte[] expectedResponse = "ping ok".getBytes();
            source.open(0L);
            // The array is sized to the expected reply and read once; a short read leaves trailing
            // zero bytes, so the comparison fails.
            byte[] response = new byte[expectedResponse.length];
            source.read(response);
            boolean pingOk = Arrays.equals(expectedResponse, response);
            LogUtil.i("video_cache_Pinger", "Ping response: `" + new String(response) + "`, pinged? " + pingOk);
            return pingOk;
        } catch (ProxyCacheException e) {
            LogUtil.e("video_cache_Pinger", "Error reading ping response", e);
            return false;
        } finally {
            // The source is closed on success and on failure.
            source.close();
        }
    }

    private String buildPingUrl() {
        return String.format(Locale.US, "http://%s:%d/%s", host, port, "ping");
    }

    class PingTask implements Runnable {

        private PingTask() {}

        @Override
        public void run() {
            try {
                // The boolean result is discarded; a ProxyCacheException is only printed.
                doPing();
            } catch (ProxyCacheException e) {
                e.printStackTrace();
            }
        }
    }
}
