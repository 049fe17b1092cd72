/*
 * Sends a one-time HTTP POST telling a server that an update download succeeded.
 * reportDownloadSuccess posts a DownloadSuccessReportTask to a background thread. That task builds
 * an XML request body from the constructor's query mode and version plus the current user's uin,
 * and posts it to the stored URL through a client made by createHttpClient. Failures are only
 * logged. Each run creates its own client and shuts down that client's connection manager
 * afterwards, so no connections are kept between reports.
 */
package com.tencent.now.app.update.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.utils.https.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateHttpReport
{

    /**
     * Written into the request's mode element and into both log lines.
     */
    private int queryMode;

    /**
     * Target of the POST, handed unchanged to HttpPost; an invalid URI makes HttpPost throw, and
     * the task's catch block turns that into a log entry.
     */
    private String url;

    /**
     * Sent twice in the body, as both the version and the pubno element.
     */
    private String version;

    public UpdateHttpReport(int queryMode, String url, String version)
    {
        this.queryMode = queryMode;
        this.url = url;
        this.version = version;
    }

    /**
     * Returns at once because the network work runs on a ThreadCenter background thread, so a
     * UI-thread caller is not blocked and gets no result or error back.
     */
    public void reportDownloadSuccess()
    {
        DownloadSuccessReportTask reportTask = new DownloadSuccessReportTask();
        LogUtil.i("UpdateHttpReport", (new StringBuilder()).append("report download success querymode=").append(queryMode).toString(), new Object[0]);
        ThreadCenter.postBackgroundTask(reportTask);
    }

    /**
     * Non-static inner class, so it reads queryMode, version and url from the enclosing instance
     * when run executes, not when the task is created.
     */
    class DownloadSuccessReportTask implements Runnable
    {

        private DownloadSuccessReportTask()
        {
        }

        @Override
        public void run()
        {
            // getCurrentUser must return a user when the task runs; these lines sit outside the
            // try block, so an exception here is not caught by the handler below.
            UserManager u = UserManager.getInstance();
            long senderId = u.getCurrentUser().getUin();
            // Builds the body by concatenation in fixed element order (request, then
            // protocol_version, query/mode, client_info with module, os and identity); only mode,
            // version, pubno and number vary, and everything else is constant text.
            String request = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
            request = request + "<" + "request" + ">";
            request = request + "<" + "protocol_version" + ">";
            request = request + "4";
            request = request + "</" + "protocol_version" + ">";
            request = request + "<" + "query" + ">";
            request = request + "<" + "mode" + ">";
            request = request + String.valueOf(queryMode);
            request = request + "</" + "mode" + ">";
            request = request + "</" + "query" + ">";
            request = request + "<" + "client_info" + ">";
            request = request + "<" + "module" + ">";
            request = request + "<" + "guid" + ">";
            request = request + "{00000000-0000-0000-0000-000000000000}";
            request = request + "</" + "guid" + ">";
            request = request + "<" + "language" + ">";
            request = request + "2052";
            request = request + "</" + "language" + ">";
            request = request + "<" + "version" + ">";
            request = request + version;
            request = request + "</" + "version" + ">";
            request = request + "<" + "pubno" + ">";
            request = request + version;
            request = request + "</" + "pubno" + ">";
            request = request + "</" + "module" + ">";
            request = request + "<" + "os" + ">";
            request = request + "<" + "major" + ">";
            request = request + "1";
            request = request + "</" + "major" + ">";
            request = request + "<" + "minor" + ">";
            request = request + "1";
            request = request + "</" + "minor" + ">";
            request = request + "<" + "sp_major" + ">";
            request = request + "0";
            request = request + "</" + "sp_major" + ">";
            request = request + "<" + "sp_minor" + ">";
            request = request + "0";
            request = request + "</" + "sp_minor" + ">";
            request = request + "<" + "bits" + ">";
            request = request + "32";
            request = request + "</" + "bits" + ">";
            request = request + "</" + "os" + ">";
            request = request + "<" + "identity" + ">";
            request = request + "<" + "number" + ">";
            // The long uin is appended as decimal text.
            request = request + senderId;
            request = request + "</" + "number" + ">";
            request = request + "<" + "richflag" + ">";
            // richflag is always sent as an empty element.
            request = request + "";
            request = request + "</" + "richflag" + ">";
            request = request + "</" + "identity" + ">";
            request = request + "</" + "client_info" + ">";
            request = request + "</" + "request" + ">";
            LogUtil.i("UpdateHttpReport", (new StringBuilder()).append("qtupdate report to svr, querymode=").append(queryMode).toString(), new Object[0]);
            // Declared before the try so the finally block can shut down its connection manager
            // even when creation or execute throws.
            DefaultHttpClient httpClient = null;
            try
            {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new StringEntity(request));
                httpPost.setHeader("Content-type", "application/xml; charset=utf-8");
                httpClient = createHttpClient(QTContext.getInstance().getContext());
                // Zero retries and no retry after the request was sent, so a failed request is
                // attempted only once.
                httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
                HttpResponse response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 reaches the throw below, which the catch logs; nothing
                // is retried or reported back to the caller.
                if (statusLine.getStatusCode() == 200)
                    return;
                throw new IllegalStateException("\u8bf7\u6c42\u5931\u8d25");
            }
            catch (Exception ex)
            {
                // Catches every failure here, including the non-200 exception, URI errors and
                // timeouts, leaving only this log line.
                Log.e("UpdateHttpReport", ex.toString());
            }
            finally
            {
                // Runs on success, on failure and after the early return, closing the connections
                // this request's own manager opened.
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }

        }
    }


    /**
     * Builds a fresh client with its own thread-safe connection manager on each call; the context
     * is used only to check whether Wi-Fi data is enabled.
     */
    private DefaultHttpClient createHttpClient(Context context)
    {
        HttpParams params = new BasicHttpParams();

        // Maximum wait, in milliseconds, for a connection from the manager's pool.
        ConnManagerParams.setTimeout(params, 1000);
        // Set the timeout for Connection
        boolean isWifi = HttpUtils.isWifiDataEnable(context);
        // Connect timeout depends on network type: 3000 ms on Wi-Fi, 10000 ms otherwise; the read
        // timeout set next is 4000 ms in both cases.
        int timeout = (isWifi ? 3000 : 10000);
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        // Set the Socket timeout
        HttpConnectionParams.setSoTimeout(params, 4000);

        // Register for port 80 and 443 for HTTP and HTTPS
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only http and https are registered, with default ports 80 and 443.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        // The same params object configures both the connection manager and the client.
        return new DefaultHttpClient(cm, params);
    }
}
