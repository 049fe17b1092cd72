/*
 * Sends one blocking HTTP request to a fixed URL: either a POST whose body comes from buildBody
 * and is sent as JSON, or a plain GET, each with 5-second connect and read timeouts. The reply is
 * read as UTF-8 text, the stream and connection are released in finally, and then the listener
 * gets the status code and text. On failure it gets the exception message as text instead, with
 * code -1 if no status was read.
 */
package com.tencent.mtt.log.internal.http;

import com.tencent.mtt.log.util.FileUtils2;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseRequest {
    private final String url;
    /**
     * Set before calling doPost or doGet; if it is null the result is dropped.
     */
    public ResultListener listener;

    public BaseRequest(String url) {
        this.url = url;
    }

    public abstract String buildBody();

    private void notifyResult(int code, String body) {
        if (listener != null) {
            listener.onResult(code, body);
        }
    }

    protected void doPost() {
        HttpURLConnection conn = null;
        // Stays -1 when the request fails before a status is read, and the listener receives that
        // -1 as the code.
        int httpRspCode = -1;
        String httpRspMsg;
        DataOutputStream dos = null;
        InputStream inStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; utf-8");
            conn.setRequestProperty("Accept", "application/json");
            int HTTP_TIME_OUT_MS = 5000;
            conn.setConnectTimeout(HTTP_TIME_OUT_MS);
            conn.setReadTimeout(HTTP_TIME_OUT_MS);
            conn.connect();
            // Called only after connect succeeds, so a connection failure skips building the body.
            String bodyStr = buildBody();
            LogFacade.warn("LOGSDK_BaseRequest", "doPost, bodyStr: " + bodyStr);
            byte[] bytes = bodyStr.getBytes("UTF-8");
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(bytes);
            dos.flush();
            // Closed and nulled here so the finally block does not close it a second time.
            dos.close();
            dos = null;
            httpRspCode = conn.getResponseCode();
            // HttpURLConnection throws here for error statuses, so the listener then gets the real
            // status code with the exception message as the body.
            inStream = conn.getInputStream();
            BufferedReader bis = new BufferedReader(
                    new InputStreamReader(inStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = bis.readLine()) != null) {
                // Each line gets "\r\n" appended, so a two-line reply a, b becomes a\r\nb\r\n.
                sb.append(line).append("\r\n");
            }
            bis.close();
            httpRspMsg = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            httpRspMsg = e.getMessage();
        } catch (OutOfMemoryError oom) {
            // An OutOfMemoryError is reported with its own code 8100 rather than -1.
            httpRspCode = 8100;
            httpRspMsg = oom.getMessage();
        } finally {
            FileUtils2.closeQuietly(dos);
            FileUtils2.closeQuietly(inStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Runs after cleanup, on the calling thread, whether the try block succeeded or ended in
        // an Exception or OutOfMemoryError.
        notifyResult(httpRspCode, httpRspMsg);
    }

    protected void doGet() {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        String httpRspMsg;
        int httpRspCode = -1;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            int HTTP_TIME_OUT_MS = 5000;
            conn.setConnectTimeout(HTTP_TIME_OUT_MS);
            conn.setReadTimeout(HTTP_TIME_OUT_MS);
            conn.connect();
            httpRspCode = conn.getResponseCode();
            inStream = conn.getInputStream();
            BufferedReader bis = new BufferedReader(
                    new InputStreamReader(inStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while((line = bis.readLine()) != null) {
                // Unlike doPost, lines are joined with no separator, so a two-line reply a, b
                // becomes ab.
                sb.append(line);
            }
            bis.close();
            httpRspMsg = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            httpRspMsg = e.getMessage();
        } catch (OutOfMemoryError oom) {
            httpRspCode = 8100;
            httpRspMsg = oom.getMessage();
        } finally {
            FileUtils2.closeQuietly(inStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
        notifyResult(httpRspCode, httpRspMsg);
    }
}
