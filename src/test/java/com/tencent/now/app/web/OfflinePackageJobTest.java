package com.tencent.now.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.offline.utils.OfflineUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A page whose url names an offline package (_bid) opens from the package: the downloaded zip
 * waiting for the bid is unpacked, checked against its manifest (verify.json, md5 of each file)
 * and the web view loads the page's local copy, whose script may call the app (JS bridge). A package whose files don't match the manifest is
 * removed and the page loads from the network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageJobTest {

    private static final String BID = "1234";
    private Application app;

    private static final String PAGE = "<html>offline page</html>";

    @Before
    public void setUp() throws Exception {
        app = WebJobSupport.startLoggedIn();
    }

    /** The zip a download leaves for the bid, its manifest giving the page's md5 as listed. */
    private static void packageWaiting(String listedMd5) throws Exception {
        File zip = new File(OfflineUtils.getZipDir(BID) + BID + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "config.json", "{\"version\":2,\"loadmode\":1}");
            put(out, "app.example/act/index.html", PAGE);
            put(out, "verify.json", "{\"files\":{\"app.example/act/index.html\":\"" + listedMd5 + "\"}}");
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /** Lets the package lookup (a worker thread) finish and gives the url the view loaded last. */
    private static String loaded(WebView view, String before) throws InterruptedException {
        String url = shadowOf(view).getLastLoadedUrl();
        for (int i = 0; i < 200 && (url == null || url.equals(before)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(view).getLastLoadedUrl();
        }
        return url;
    }

    @Test
    public void pageOfThePackageLoadsFromItsUnpackedCopy() throws Exception {
        packageWaiting(md5(PAGE));
        WebView view = WebJobSupport.open(app, "https://app.example/act/index.html?_bid=" + BID);
        String page = OfflineUtils.getOfflineDir(BID) + BID + "/app.example/act/index.html";
        String url = loaded(view, null);
        assertTrue(url, url.startsWith("file://" + page + "?_bid=" + BID + "&_lv=2"));
        assertTrue(new File(page).isFile());
        assertFalse(new File(OfflineUtils.getZipDir(BID) + BID + ".zip").exists());

        // the page's script calls the bridge: a malformed call gets its code-1 answer, and the next call still works
        String answer = callFromPage(view, "jsbridge://ui/preloadImage?imageArray=not%20a%20list&callback=onPreload");
        assertTrue(answer, answer.startsWith("javascript:onPreload(") && answer.contains("\"code\":1"));
        callFromPage(view, "jsbridge://ui/showDialog?title=t&text=hello&buttons=%5B%22OK%22%5D&callback=onDialog");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String callFromPage(WebView view, String bridgeUrl) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, bridgeUrl);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void packageNotMatchingItsManifestIsDroppedForTheNetworkPage() throws Exception {
        packageWaiting(md5("another page"));
        String remote = "https://app.example/act/index.html?_bid=" + BID;
        WebView view = WebJobSupport.open(app, remote);
        assertEquals(remote, loaded(view, null));
        assertFalse(new File(OfflineUtils.getOfflineDir(BID) + BID).exists());
    }
}
