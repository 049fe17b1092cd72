/*
 * Writes one IM SDK log file for today into app-external storage, opens the upload page with a
 * callback uri, and polls until the log directory's temporary archive holds that file under a
 * dated folder. The page must then be finishing; the expected entry name is built from the same
 * clock as the file name.
 */
package com.tencent.now.app.feedback;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.now.app.PagesTestApp;
import com.tencent.wns.client.WnsClientLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.zip.ZipFile;

/**
 * Log upload for feedback: the upload page, opened with the feedback page's callback data, packs the day's logs
 * (with the IM SDK's log copied in) into one archive for the upload, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLogUploadJobTest {

    @Test
    public void theDaysLogsArePackedForTheUpload() throws Exception {
        PagesTestApp.startLoggedIn();
        // The IM log file name uses the compact yyyyMMdd form, while the archive folder below uses
        // yyyy-MM-dd, so the two formats must both be computed.
        String day = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        // The file sits in the IM SDK log path under app-external storage, which is where the
        // upload is expected to copy it from.
        File imLogs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "tencent/imsdklogs/com/tencent/now");
        imLogs.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(imLogs, "imsdk_" + day + ".log"));
        out.write("im log line".getBytes("utf-8"));
        out.close();
        final File archive = new File(WnsClientLog.getLogDir(), "log_tmp.zip");
        // The expected entry is the dashed date folder, a slash, then the same imsdk_ file name
        // written above.
        final String entry = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()) + "/imsdk_" + day + ".log";

        // The data query parameter carries URL-encoded JSON whose id is the callback id the
        // feedback page would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackLogUploadActivity.class)
                .setData(Uri.parse("tnow://feedbacklog?data=" + Uri.encode("{\"id\":\"cb1\"}")));
        FeedbackLogUploadActivity page = Robolectric.buildActivity(FeedbackLogUploadActivity.class, intent).setup().get();
        // Polls because packing runs in the background; holds stays false until the archive exists
        // and contains the entry.
        PagesTestApp.idleUntil(() -> holds(archive, entry));

        assertTrue(page.isFinishing());
        assertTrue(holds(archive, entry));
    }

    /**
     * Opening a missing or partly written archive throws an IOException, which counts as not yet;
     * try-with-resources closes the zip on both paths.
     */
    private static boolean holds(File archive, String entry) {
        try (ZipFile zip = new ZipFile(archive)) {
            return zip.getEntry(entry) != null;
        } catch (java.io.IOException notYet) {
            return false;
        }
    }
}
