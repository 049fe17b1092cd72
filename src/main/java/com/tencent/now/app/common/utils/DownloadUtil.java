/*
 * Downloads a URL to a file on the device through one shared OkHttp client built on the common
 * connection pool with 60 second timeouts. download enqueues an asynchronous call, and the
 * callback streams the body into savePath/saveName while reporting percent progress, then success
 * or failure, to the listener. The listener methods run on an OkHttp background thread, not on the
 * caller's thread.
 */
package com.tencent.now.app.common.utils;

import com.tencent.component.core.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

  private static DownloadUtil instance = new DownloadUtil();

  public static DownloadUtil getInstance() {
    return instance;
  }

  private DownloadUtil() {
  }


  private final OkHttpClient client = OkHttpUtil.newClientBuilder()
      .readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS)
      .connectTimeout(60, TimeUnit.SECONDS)
      .build();

  public void download(String url, String savePath, String saveName, OnDownloadListener listener) {
    Request request = new Request.Builder()
        .url(url)
        .build();
    // A request failure, a non-2xx status or any I/O or file error ends in onFailed; both streams
    // are closed in finally.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        listener.onFailed();
        LogUtil.i("DownloadUtil", "onDownloadFailed e = " + e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        LogUtil.i("DownloadUtil", "onResponse");
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
          is = response.body().byteStream();
          if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
          }
          long total = response.body().contentLength();
          File file = new File(savePath);
          // The target directory is created if missing, and an existing file of the same name is
          // deleted and replaced.
          if (!file.exists()) {
            file.mkdirs();
          }
          File file1 = new File(savePath, saveName);
          if (file1.exists()) {
            file1.delete();
          }
          file1.createNewFile();
          fos = new FileOutputStream(file1);
          long sum = 0;
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
            sum += len;
            // Progress is bytes so far over contentLength in percent, e.g. 512 of 2048 bytes gives
            // 25; it is reported after every chunk of up to 2048 bytes.
            int progress = (int) (sum * 1.0f / total * 100);
            listener.onProgress(progress);
          }
          fos.flush();
          listener.onSuccess();
        } catch (Exception e) {
          listener.onFailed();
          LogUtil.i("DownloadUtil", "onDownloadFailed e = " + e);
        } finally {
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException e){
            e.printStackTrace();
          }
          try {
            if (fos != null) {
              fos.close();
            }
          } catch (IOException e){
            e.printStackTrace();
          }
        }
      }
    });
  }

  public interface OnDownloadListener{
    void onSuccess();
    void onProgress(int progress);
    void onFailed();
  }
}
