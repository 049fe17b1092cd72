/*
 * Sends every https connection in the JVM to a local server that answers the newest plugin list
 * and one package path, starts the log SDK, then asks the plugin manager to set up plugins. The
 * listed plugin must fetch both paths; an unlisted one must fail with a message containing 2015.
 */
package com.tencent.mtt.log.internal.plugin;

import static org.junit.Assert.assertTrue;

import com.qq.antibot.sdk.LocalRiskServer;
import com.tencent.mtt.log.access.Logs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The log SDK's plugins (a library the app never calls): initPlugin fetches the newest plugin list (its fixed
 * address sent to a local server here) and downloads a listed plugin's package from the list's address; a plugin the
 * list doesn't name is refused (2015).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginListJobTest {
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM, so later setups only swap
     * this address, which the handler reads on every connection.
     */
    private static volatile String localServer;
    private LocalRiskServer server;

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/hook.apk", "APK");
        server = new LocalRiskServer(answers);
        // Added after the server starts because the list's download address embeds server.url().
        answers.put("/public/plugin/list/newest", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"com.demo.hook\":"
                + "{\"packageName\":\"com.demo.hook\",\"versionId\":3,\"downloadUrl\":\"" + server.url()
                + "/hook.apk\",\"md5\":\"abc\"}}}");
        redirectPluginServer(server.url());
        Logs.a(RuntimeEnvironment.getApplication(), "com.tencent.now", "1.0", "guid");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static synchronized void redirectPluginServer(String url) {
        if (localServer == null) {
            // Returning null for other protocols keeps their default handlers; an https URL is
            // rebuilt as the local address plus its path and query, e.g.
            // /public/plugin/list/newest.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL(localServer + u.getFile()).openConnection();
                }
            });
        }
        // Set after the factory check so a later setUp reroutes to its own server without
        // installing a second factory.
        localServer = url;
    }

    @Test
    public void listedPluginIsDownloadedOthersAreRefused() throws Exception {
        init(plugin("com.demo.hook"));
        assertTrue(server.queries.containsKey("/public/plugin/list/newest"));
        assertTrue(server.queries.containsKey("/hook.apk"));

        assertTrue(init(plugin("com.demo.other")).contains("2015"));
    }

    private static String init(Plugin plugin) throws InterruptedException {
        // Capacity one holds the first callback's result; poll returns null if neither callback
        // comes within ten seconds.
        final BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        PluginManager.INSTANCE.initPlugin(plugin, new PluginCallback() {
            @Override public void onOK() { result.add("ok"); }
            // String.valueOf turns a null message into "null", since the queue rejects null
            // elements.
            @Override public void onError(String msg) { result.add(String.valueOf(msg)); }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    private static Plugin plugin(final String packageName) {
        // Only the package name varies; the list is matched against it.
        return new Plugin() {
            @Override public String getPackageName() { return packageName; }
            @Override public String getVersionName() { return "1"; }
            @Override public int getVersionCode() { return 1; }
            @Override public String[] getPermissions() { return new String[0]; }
            @Override public String getEntryClass() { return null; }
            @Override public void registerClass(Class<?> cls) { }
            @Override public int getStatus() { return 0; }
            @Override public void setStatus(int status) { }
            @Override public void install() { }
        };
    }
}
