/*
 * Runs a local HTTP server on a loopback port picked by the system, and getProxyUrl packs a video
 * URL into the path of a URL on that port for the player to open. A daemon thread accepts each
 * connection and hands it to a pool of eight threads. There GetRequest parses the request head,
 * ping requests are answered directly, and every other request goes with its socket to the
 * TaskManager. The single instance is built lazily from the application context, and Config names
 * each video's cache file by the MD5 of its URL.
 */
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.cachefile.DiskUsage;
import com.danikula.videocache.http.Pinger;
import com.danikula.videocache.http.source.GetRequest;
import com.danikula.videocache.manager.TaskManager;
import com.tencent.component.core.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local HTTP proxy for videos: the player is given a 127.0.0.1 URL for the video's URL, and each
 * request it makes is served from the disk cache and the network by a play task of the
 * TaskManager (which also runs the prefetch tasks).
 */
public class NowHttpProxyCacheServer {

    private static final String TAG = "video_cache_Server";
    private static final String PROXY_HOST = "127.0.0.1";

    private static volatile NowHttpProxyCacheServer instance;

    public final Config config;
    public final TaskManager taskManager;

    private final ServerSocket serverSocket;
    private final int port;
    private final Pinger pinger;
    /**
     * At most eight sockets are processed at once; further accepted connections wait in the
     * executor's queue.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);

    public static NowHttpProxyCacheServer getInstance(Context context) {
        if (instance == null) {
            synchronized (NowHttpProxyCacheServer.class) {
                if (instance == null) {
                    // The application context is kept, so the process-wide instance never holds on
                    // to an activity.
                    instance = new NowHttpProxyCacheServer(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NowHttpProxyCacheServer(Context context) {
        // 512 * 1024 * 1024 = 536,870,912 bytes are passed to DiskUsage, under the cache
        // directory's "video-cache" folder.
        config = new Config(new File(context.getCacheDir(), "video-cache"), new DiskUsage(512L * 1024 * 1024));
        taskManager = new TaskManager(this);
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            // The unchecked exception propagates out of getInstance while instance stays null, so
            // a later call tries again.
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        // The port is read only after binding, because the system picks it at that point.
        port = serverSocket.getLocalPort();
        pinger = new Pinger(PROXY_HOST, port);
        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequest();
            }
        }, "video_cache_wait");
        // As a daemon thread, the accept loop does not keep the process alive.
        waitThread.setDaemon(true);
        waitThread.start();
    }

    /** The proxy URL the player opens for url. */
    public String getProxyUrl(String url) {
        try {
            return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, URLEncoder.encode(url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prefetches the start of url's video into the cache. */
    public void preload(String url) {
        try {
            taskManager.processNewPreloadTask(url, 1);
        } catch (Exception e) {
            // Failures are only logged, so a prefetch never throws to the caller.
            LogUtil.logException(TAG, e);
        }
    }

    private void waitForRequest() {
        // The loop ends on interrupt or at the first accept failure (see the return below), after
        // which no more connections are accepted.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                final Socket socket = serverSocket.accept();
                // Accepting stays on this thread and the slower request handling runs on the pool.
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            } catch (IOException e) {
                LogUtil.logException(TAG, e);
                return;
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            if (pinger.isPingRequest(request.url)) {
                pinger.respondToPing(socket);
                // Only ping sockets are closed here. A play request's socket is left open for
                // processNewPlayingTask.
                socket.close();
            } else {
                taskManager.processNewPlayingTask(request, socket);
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
            // On any failure while reading or dispatching, the player's socket is closed so it
            // does not hang.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Where cache files go and how big the cache may grow. */
    public static class Config {
        public final File cacheRoot;
        public final DiskUsage diskUsage;

        Config(File cacheRoot, DiskUsage diskUsage) {
            this.cacheRoot = cacheRoot;
            this.diskUsage = diskUsage;
        }

        /** The cache file of url, without the extension its completion adds. */
        public File generateCacheFile(String url) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                // BigInteger(1, digest) treats the digest as positive, and %032x pads it to 32 hex
                // digits with leading zeros, so every name has the same length.
                return new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)));
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Whether url's video was fully cached, or completed as ext. */
        public boolean isCompleted(String url, String ext) {
            String base = generateCacheFile(url).getPath();
            // Both ".mp4" and ext are checked. For example, ext ".flv" tests base + ".mp4" and
            // base + ".flv".
            return new File(base + ".mp4").exists() || new File(base + ext).exists();
        }
    }
}
