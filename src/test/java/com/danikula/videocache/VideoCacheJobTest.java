/*
 * Tests run against a loopback origin started before each one: a daemon thread that answers up to
 * 20 connections with a 200 for VIDEO. It sends the body only to GET requests and counts those in
 * gets, so a test can tell how often the origin was really fetched. The proxy tests read through a
 * proxy URL and check the cache files left on disk. The loader tests run the start-up steps, wait
 * until FileLoader is configured and load through load().
 */
package com.danikula.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.tencent.now.app.PagesTestApp;
import com.tencent.now.app.launcher.AsyncInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** The video cache proxy and the file loader, against a video served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheJobTest {

    /**
     * Filled in startOrigin with (byte)(i * 31), so bytes vary by position (index 9 gives 279,
     * stored as 23) and a body read from the wrong offset fails the comparison.
     */
    private static final byte[] VIDEO = new byte[100_000];

    private ServerSocket origin;
    /**
     * Written by the origin thread and read by the test thread; only GETs count, so a HEAD probe
     * by the proxy does not.
     */
    private final AtomicInteger gets = new AtomicInteger();

    @Before
    public void startOrigin() throws Exception {
        for (int i = 0; i < VIDEO.length; i++) VIDEO[i] = (byte) (i * 31);
        // Port 0 picks a free port; the 20 s accept timeout makes an idle origin thread throw and
        // end rather than wait forever.
        origin = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        origin.setSoTimeout(20_000);
        Thread t = new Thread(() -> {
            for (int n = 0; n < 20; n++) {
                try (Socket s = origin.accept()) {
                    // Only the request line is read, so any Range header is ignored and every
                    // reply is the full 200.
                    String first = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    // A client that closes without sending a request leaves first null; that
                    // exception, like the one accept throws once origin is closed, lands in the
                    // catch and ends the thread.
                    boolean get = first.startsWith("GET");
                    if (get) gets.incrementAndGet();
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + VIDEO.length
                            + "\r\nConnection: close\r\n\r\n").getBytes());
                    if (get) out.write(VIDEO);
                    out.flush();
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopOrigin() throws Exception {
        // Closing makes the blocked accept throw, which ends the origin thread.
        origin.close();
    }

    @Test
    public void proxyPlaysVideoAndServesItFromCacheWithTheOriginClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + origin.getLocalPort() + "/feed/video1.mp4";
        NowHttpProxyCacheServer server = NowHttpProxyCacheServer.getInstance(context);
        String proxyUrl = server.getProxyUrl(url);
        assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));

        assertArrayEquals(VIDEO, read(proxyUrl));
        File cached = new File(server.config.generateCacheFile(url).getPath() + ".mp4");
        // Waits up to 5 s (100 tries of 50 ms) for the finished .mp4 file, then checks that it
        // holds every byte.
        for (int i = 0; i < 100 && !cached.exists(); i++) Thread.sleep(50);
        assertEquals(VIDEO.length, cached.length());
        assertEquals(1, gets.get());

        origin.close(); // the whole video is cached: it plays without the origin
        assertArrayEquals(VIDEO, read(proxyUrl));
        // Still one GET: with the origin closed, the second read can only have come from the
        // cache.
        assertEquals(1, gets.get());
    }

    @Test
    public void playerAskingAStalledVideoAgainFromWhereItStoppedGetsTheRest() throws Exception {
        // an origin that stalls after the first 1000 bytes of a whole-video GET and serves ranges
        ServerSocket slow = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        CountDownLatch release = new CountDownLatch(1);
        // Each connection gets its own thread, so the range request is answered while the first
        // response still hangs on the latch.
        Thread accept = new Thread(() -> {
            while (true) {
                final Socket s;
                try {
                    s = slow.accept();
                } catch (Exception e) {
                    return;
                }
                Thread serve = new Thread(() -> {
                    try (Socket c = s) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        boolean head = in.readLine().startsWith("HEAD");
                        int from = -1;
                        for (String l; (l = in.readLine()) != null && !l.isEmpty(); ) {
                            // For Range: bytes=1000- the text from index 13 up to the dash gives
                            // 1000; only open-ended ranges are handled.
                            if (l.toLowerCase().startsWith("range: bytes=")) from = Integer.parseInt(l.substring(13, l.indexOf('-')));
                        }
                        OutputStream out = c.getOutputStream();
                        String type = "Content-Type: video/mp4\r\nConnection: close\r\n";
                        // Without a Range the headers promise all 100 000 bytes, but a GET gets
                        // only the first 1000 before the thread waits on release.
                        if (from < 0) {
                            out.write(("HTTP/1.1 200 OK\r\n" + type + "Content-Length: " + VIDEO.length + "\r\n\r\n").getBytes());
                            if (!head) {
                                out.write(VIDEO, 0, 1000);
                                out.flush();
                                release.await();
                            }
                        } else {
                            // With from = 1000 this sends Content-Range bytes 1000-99999/100000
                            // and Content-Length 99000.
                            out.write(("HTTP/1.1 206 Partial Content\r\n" + type + "Content-Range: bytes " + from + "-"
                                    + (VIDEO.length - 1) + "/" + VIDEO.length + "\r\nContent-Length: " + (VIDEO.length - from)
                                    + "\r\n\r\n").getBytes());
                            out.write(VIDEO, from, VIDEO.length - from);
                        }
                        out.flush();
                    } catch (Exception ignored) {
                    }
                });
                serve.setDaemon(true);
                serve.start();
            }
        });
        accept.setDaemon(true);
        accept.start();
        try {
            String url = "http://127.0.0.1:" + slow.getLocalPort() + "/feed/video2.mp4";
            NowHttpProxyCacheServer server = NowHttpProxyCacheServer.getInstance(RuntimeEnvironment.getApplication());
            URL proxy = new URL(server.getProxyUrl(url));
            try (Socket player = new Socket(proxy.getHost(), proxy.getPort())) {
                player.getOutputStream().write(("GET " + proxy.getFile() + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes());
                // During the download the proxy writes to the .temp name beside the final .mp4
                // one.
                File partial = new File(server.config.generateCacheFile(url).getPath() + ".temp");
                // Waits up to 10 s (200 tries of 50 ms) for the stalled download to hold 1000
                // bytes.
                for (int i = 0; i < 200 && partial.length() < 1000; i++) Thread.sleep(50);
                assertEquals(1000, partial.length());

                // the player asks again from its 1000th byte while the first request still hangs
                HttpURLConnection conn = (HttpURLConnection) proxy.openConnection();
                conn.setRequestProperty("Range", "bytes=1000-");
                // With this timeout a hanging proxy fails the test instead of blocking it.
                conn.setReadTimeout(10_000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                }
                assertEquals(206, conn.getResponseCode());
                assertArrayEquals(Arrays.copyOfRange(VIDEO, 1000, VIDEO.length), body.toByteArray());
                assertEquals("video/mp4", conn.getContentType());
            }
        } finally {
            // Runs even after a failed assertion: it frees the stalled thread and closes the
            // listener, whose accept then throws and ends the accept loop.
            release.countDown();
            slow.close();
        }
    }

    @Test
    public void fileLoaderSetUpAtStartDownloadsOnceThenUsesDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the program's first steps (NowApplication), then its start-up task that sets up the loader
        PagesTestApp.start();
        new AsyncInitTask().execute(app);
        for (int i = 0; i < 100 && !configured(); i++) Thread.sleep(50);
        String url = "http://127.0.0.1:" + origin.getLocalPort() + "/gift/anim.mp4";

        // load returns {file, source}; the first load must come from the network as a .mp4 file
        // with the video's bytes.
        Object[] first = load(url);
        File file = (File) first[0];
        assertEquals(LoadedFrom.NETWORK, first[1]);
        assertTrue(file.getName().endsWith(".mp4"));
        assertArrayEquals(VIDEO, Files.readAllBytes(file.toPath()));

        Object[] second = load(url);
        assertEquals(LoadedFrom.DISC_CACHE, second[1]);
        assertEquals(file, second[0]);
        // One GET across both loads: the second was served from the disk cache as the same file.
        assertEquals(1, gets.get());
    }

    @Test
    public void fileLoaderReportsOnlyAFailureWhenTheDownloadFails() throws Exception {
        PagesTestApp.start();
        new AsyncInitTask().execute(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !configured(); i++) Thread.sleep(50);
        String url = "http://127.0.0.1:" + origin.getLocalPort() + "/gift/missing.mp4";
        origin.close(); // the network is down

        Object[] result = load(url);
        // Gives late callbacks 200 ms, then runs what they posted to the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FailReason.FailType.DECODING_ERROR, result[1]);
        assertNull(result[0]);
    }

    /**
     * getDiskCache throws IllegalStateException until FileLoader is configured, and that exception
     * is read as not ready.
     */
    private static boolean configured() {
        try {
            FileLoader.getInstance().getDiskCache();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Waits up to 5 s (200 tries of 25 ms) for a callback, idling the main looper each time so
     * posted callbacks run; on timeout it returns the nulls for the caller's assertions to catch.
     */
    private static Object[] load(String url) throws Exception {
        // Slot 0 is the delivered file and slot 1 the outcome; onLoadingStarted sets neither, so a
        // filled slot 1 means the load ended.
        final Object[] result = new Object[2];
        FileLoader.getInstance().loadFile(url, null, new FileLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom loadedFrom) {
                result[1] = failReason.a();
            }

            @Override
            public void onLoadingComplete(String uri, View view, File file, LoadedFrom loadedFrom) {
                result[0] = file;
                result[1] = loadedFrom;
            }

            @Override
            public void onLoadingCancelled(String uri, View view, LoadedFrom loadedFrom) {
                result[1] = "cancelled";
            }
        }, null);
        for (int i = 0; i < 200 && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result;
    }

    /**
     * Reads the whole body in 8 KB chunks; disconnect runs even if reading fails.
     */
    private static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
