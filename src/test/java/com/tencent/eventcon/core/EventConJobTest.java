/*
 * Drives the EventCon singleton end to end against a local HTTP server that records each uploaded
 * body. Init supplies an app config, a report config pointing at the server, and a temporary
 * storage folder. After start, a report with an extra attached must produce a new log file in the
 * package-named folder under that storage. Advancing the main looper past the minute timer must
 * upload the older file and delete it, while the current one stays on disk. The singleton is
 * stopped after each test so its state does not carry over.
 */
package com.tencent.eventcon.core;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.eventcon.events.EventBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The EventCon SDK (a library the app never calls), through its public calls: init and start, an important event is
 * written with the extras to the hour's log file; the report timer uploads an earlier hour's file and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventConJobTest {

    /**
     * Created inside the test. It stays null if the test fails before that point, which is why
     * tearDown checks it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        EventCon.getInstance().stop();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void reportWritesLogAndOldLogsAreUploadedThenDeleted() throws Exception {
        final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port. The URL below reads the chosen port back from
        // the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads the request body in 1024-byte chunks until read returns no more data.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // add throws once the queue already holds four bodies, which is more than one upload
            // needs.
            bodies.add(out.toString("UTF-8"));
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh temporary folder is used, so the only old log present is the one this test
        // writes.
        final File storage = Files.createTempDirectory("eventcon").toFile();
        EventCon.getInstance().init(app, new IEventConConfig() {
            public String getAppId() { return "now"; }
            public String getUserId() { return "u1"; }
            public String getVersion() { return "1.0"; }
            public String getBuildId() { return null; }
            public String getStorageDir() { return storage.getAbsolutePath(); }
        }, new IEventConReportConfig() {
            public int getRetentionDays() { return 0; }
            public boolean isWifiOnly() { return false; }
            public boolean isReportEnabled() { return true; }
            public String getReportUrl() { return url; }
            public boolean isDebugEnabled() { return false; }
        });
        EventCon.getInstance().start();
        assertTrue(EventCon.getInstance().isStarted());
        Thread.sleep(300); // the EventThread creates its handler

        // a log of an earlier hour waits in the log folder
        File logDir = new File(storage, app.getPackageName());
        logDir.mkdirs();
        File old = new File(logDir, "2020010100.log");
        FileWriter w = new FileWriter(old);
        w.write("old-event\n");
        w.close();

        EventCon.getInstance().putExtra("room", "42");
        EventCon.getInstance().report(new EventBase("enter_room"), true);
        File[] logs = null;
        // Polls up to 50 times, 100 ms apart (5 s in all), because the log is written off the test
        // thread. The filter skips the pre-made old file.
        for (int i = 0; i < 50 && (logs == null || logs.length == 0); i++) {
            Thread.sleep(100);
            logs = logDir.listFiles((dir, name) -> !name.equals(old.getName()));
        }
        // Exactly one new file is expected: the current hour's log.
        assertEquals(1, logs.length);
        String line = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(line.contains("enter_room"));
        // The extra set with putExtra and the app id from the config both appear as JSON fields in
        // the written line.
        assertTrue(line.contains("\"room\":\"42\""));
        assertTrue(line.contains("\"app_id\":\"now\""));

        // the report timer (every minute) sends the earlier hour's file and deletes it; the current one stays local
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The uploaded body is the old file's content byte for byte. poll waits up to 5 s for the
        // upload to arrive.
        assertEquals("old-event\n", bodies.poll(5, TimeUnit.SECONDS));
        // Deletion can happen after the server has answered, so existence is polled for up to 5 s.
        for (int i = 0; i < 50 && old.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(old.exists());
        assertTrue(logs[0].exists());
    }
}
