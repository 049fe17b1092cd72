// Stands in for the WNS report SDK's DirectHttpTask (the maker's SDK, served by no registry): one HTTP request
// (GET, or POST of the body) sent with HttpURLConnection.
package com.tencent.wns.report.common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DirectHttpTask {
    private final String url;
    private final boolean get;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int timeout;
    private String tag;

    public DirectHttpTask(String url, boolean get, Map<String, String> headers, byte[] body, int timeoutMs) {
        this.url = url;
        this.get = get;
        this.headers = headers;
        this.body = body;
        this.timeout = timeoutMs;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public HttpResponseData execute() {
        HttpResponseData result = new HttpResponseData();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(get ? "GET" : "POST");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (!get && body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            result.httpCode = conn.getResponseCode();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            result.body = bytes.toByteArray();
        } catch (Exception e) {
            result.errCode = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
