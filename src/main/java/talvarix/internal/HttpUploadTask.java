/*
 * Sends one HTTP POST and reports its outcome through a callback. run calls doUpload, which
 * streams an optional file as the request body, reads the whole response and maps the response
 * code to the inherited state. run then passes that state on with a rspCode=...&rspMsg=... details
 * string. The same class serves file uploads and header-only message reports, where the file is
 * null and nothing is written.
 */
package talvarix.internal;

import com.tencent.mtt.log.util.Preconditions;
import com.tencent.mtt.log.internal.task.ResultCallback;
import com.tencent.mtt.log.internal.task.TaskBase;
import com.tencent.mtt.log.internal.logger.LogFacade;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class HttpUploadTask extends TaskBase {
  private final String url;
  private final ResultCallback callback;
  private final File file;
  private final Map headers;
  /**
   * This is volatile so that other threads see the current connection; it is reset to null at the
   * start of each upload.
   */
  private volatile HttpURLConnection connection;
  private volatile boolean cancelled = false;

  HttpUploadTask(String url, File file, Map headers, ResultCallback callback) {
    this.url = url;
    this.file = file;
    this.headers = Preconditions.checkNotNull(headers);
    this.callback = callback;
  }

  // 2 on success, 6 when the server dropped the data, 3 otherwise
  private static byte resolveResult(int responseCode, String details) {
    byte result = 3;

    if (responseCode == 200) {
      result = 2;
    } else if (responseCode == 253 && details.startsWith("error: drop data for")) {
      result = 6;
    } else {
      result = 3;
    }

    return result;
  }

  private String doUpload() {
    LogFacade.debug("LOGSDK_HttpUploadTask", "doUpload, url:" + url + ", mFile: " + file);
    DataOutputStream dos = null;
    InputStream stream = null;
    InputStream responseStream = null;

    // State 1 marks the task as running before any network work begins.
    state = 1;
    String result = null;
    int responseCode = 0;
    connection = null;

    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      configureConnection(connection);
      connection.setRequestMethod("POST");
      // With a null or missing file no body is written, so only the headers reach the server.
      if (file != null && file.exists()) {
        LogFacade.debug("LOGSDK_HttpUploadTask", "upload file size: " + file.length());
        dos = new DataOutputStream(connection.getOutputStream()); // Connection for output message body
        stream = new BufferedInputStream(new FileInputStream(file)); // Read data from file system
        byte[] buffer = new byte[8192];
        int len = -1;

        // Copies in 8 KB chunks; a 20480-byte file takes three reads of 8192, 8192 and 4096 bytes.
        while ((len = stream.read(buffer, 0, 8192)) != -1) {
          dos.write(buffer, 0, len);
        }
      }

      responseCode = connection.getResponseCode();
      // For error codes such as 404, getInputStream throws, which leads to the catch with state 3
      // while keeping the code already read.
      responseStream = connection.getInputStream(); // Get the return value from the server and read it to a String result
      StringBuilder sb = new StringBuilder();
      int ch = -1;
      // The whole body is read because resolveResult checks its prefix.
      while ((ch = responseStream.read()) != -1) {
        sb.append((char) ch);
      }

      result = sb.toString();
      state = resolveResult(responseCode, result);
      // A successful call yields details such as rspCode=200&rspMsg= followed by the body.
      result = "rspCode=" + responseCode + "&rspMsg=" + result;

    } catch (Throwable e) {
      LogFacade.logThrowable("LOGSDK_HttpUploadTask", "doUpload", e);
      // Any failure, including connect, header or write errors, gives state 3, and responseCode
      // stays 0 if the failure came before the response.
      state = 3;
      result = "rspCode=" + responseCode + "&rspMsg=" + e.getMessage();
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          LogFacade.logThrowable("LOGSDK_HttpUploadTask", "doUpload, stream.close(): ", e);
        }
      }

      if (dos != null) {
        try {
          dos.close();
        } catch (IOException e) {
          LogFacade.logThrowable("LOGSDK_HttpUploadTask", "doUpload, dos.close(): ", e);
        }
      }

      if (responseStream != null) {
        try {
          responseStream.close();
        } catch (IOException e) {
          LogFacade.logThrowable("LOGSDK_HttpUploadTask", "doUpload, responseStream.close(): ", e);
        }
      }

      if (connection != null) {
        connection.disconnect();
      }
    }

    // This is checked after cleanup, so cancellation overrides whatever result the request
    // produced.
    if (cancelled) {
      state = 5;
    }
    LogFacade.warn("LOGSDK_HttpUploadTask", "doUpload, result: " + result + ", mFile: " + file);
    return result;
  }

  private void configureConnection(HttpURLConnection connection) {
    // Allows five seconds to connect and five seconds for each read.
    connection.setReadTimeout(5000);
    connection.setConnectTimeout(5000);
    connection.setDoInput(true);
    connection.setDoOutput(true);

    connection.setUseCaches(false);
    connection.setRequestProperty("Charset", "utf-8");
    connection.setRequestProperty("connection", "keep-alive");
    connection.setRequestProperty("Content-Type", "multipart/form-data");
    // Every entry becomes a request property. Keys and values are cast to String, so any other
    // type throws here, inside doUpload's try, and ends as state 3.
    if (headers != null) {
      for (Object obj : headers.entrySet()) {
        Map.Entry entry = (Map.Entry) obj;
        connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
      }
    }

  }

  @Override
  public void run() {
    String details = doUpload();
    // state is read only after doUpload returns, so the callback receives the final code.
    notifyCallback(callback, this, state, details);
  }
}
