package com.tencent.mtt.log.internal.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.antibot.sdk.LocalRiskServer;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.internal.store.CommandStore;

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
import java.util.Set;

import talvarix.internal.LocalPluginConfig;

/**
 * The log SDK's plugin list: PluginRepository requests the newest list (PluginListRequest, its
 * fixed address sent to a local server here), parses it, stores it (LocalPluginConfig) and finds
 * plugins in it by package name.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginListJobTest {
    private static volatile String localServer;
    private LocalRiskServer server;

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/public/plugin/list/newest", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"com.demo.hook\":"
                + "{\"packageName\":\"com.demo.hook\",\"versionId\":3,\"downloadUrl\":\"http://127.0.0.1/hook.apk\",\"md5\":\"abc\"}}}");
        server = new LocalRiskServer(answers);
        redirectPluginServer(server.url());
        Logs.a(RuntimeEnvironment.getApplication(), "com.tencent.now", "1.0", "guid");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static synchronized void redirectPluginServer(String url) {
        if (localServer == null) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL(localServer + u.getFile()).openConnection();
                }
            });
        }
        localServer = url;
    }

    @Test
    public void listIsFetchedParsedStoredAndSearched() throws Exception {
        PluginRepository.INSTANCE.updatePluginList();

        assertTrue(server.queries.containsKey("/public/plugin/list/newest"));
        assertNotNull(PluginRepository.INSTANCE.findPlugin(plugin("com.demo.hook")));
        assertNull(PluginRepository.INSTANCE.findPlugin(plugin("com.demo.other")));
        Map stored = new LocalPluginConfig().readPluginList();
        assertEquals(1, stored.size());
        assertTrue(stored.containsKey("com.demo.hook"));
        Set<String> raw = CommandStore.getInstance().getSettingStringSet("key_sdk_plugin_list", null);
        assertTrue(raw.iterator().next().contains("\"versionCode\":3"));
    }

    private static Plugin plugin(final String packageName) {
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
