/*
 * Collects one day's SDK log files into a zip, posts it as a multipart upload to a feedback
 * endpoint, then closes. onCreate reads a callback id from the launching URI's data parameter,
 * starts a background task and finishes at once without waiting. The task runs prepareLogFile,
 * hashes the zip and calls uploadLogFile, which authenticates with a cookie built from the current
 * account. Failures on the background path are logged and dropped.
 */
package com.tencent.now.app.feedback;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.utils.ZlibUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.utils.NowRequest;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.nowod.R;
import com.tencent.wns.client.WnsClientLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 进入该activity, 完成上传反馈日志操作
 *
 */

public class FeedbackLogUploadActivity extends LiveCommonTitleActivity {
  /**
   * Taken from the id field of the launching URI's JSON data parameter; stays empty if that
   * parameter is missing or cannot be parsed.
   */
  private String callbackId = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_feedback_upload);

    Uri uri = getIntent().getData();
    // Without launch data nothing is uploaded and the activity stays open on its layout.
    if (uri != null) {
      String jsonStr = uri.getQueryParameter("data");
      try {
        JSONObject jsonObject = new JSONObject(jsonStr);
        this.callbackId = jsonObject.optString("id");
      } catch (Exception e) {
        e.printStackTrace();
      }
      LogUtil.d("FeedbackLogUploadActivity", "call back:" + uri.toString());
      // File work and the network call run off the main thread. The activity finishes right after
      // posting, while the task keeps a reference to it to read callbackId.
      ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
              try {
                if (!prepareLogFile(0)) {
                  LogUtil.e("FeedbackLogUploadActivity", "prepare file fail~~~");
                  return;
                }
                final File file = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
                // Stops before uploading when computeMd5 returns null; otherwise the hex digest
                // goes in the fileMd5 form field.
                byte[] md5 = FileUtils.computeMd5(file);
                if (md5 == null) {
                  LogUtil.e("FeedbackLogUploadActivity", "get md5 failed");
                  return;
                }
                final String md5Str = BasicUtils.bytesToHex(md5);
                uploadLogFile("https://feedback-api.example/upload-attach?appId=YOUR_APP_ID&pid=1&data=",
                    file.getAbsolutePath(), file.getName(), md5Str, FeedbackLogUploadActivity.this.callbackId);

              } catch (Exception e) {
                LogUtil.logException(e);
              }
            }
          }
      );
      finish();
    }
  }

  // 准备 log 文件
  static boolean prepareLogFile(int range) {
      // Stays false if any step throws; the boolean results of the delete calls are ignored.
      boolean result = false;

      try {
        // 删除上次记录的 log
        final File file = new File(WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");
        file.delete();
        // 准备时间和日志文件名/文件夹名字
        Long time = System.currentTimeMillis() - range * 1000 * 60 * 60 * 24;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The per-day folder inside the log directory uses a yyyy-MM-dd pattern, while the SDK log
        // file names use a yyyyMMdd stamp.
        final String dateFolder = format.format(time);
        final String folder = WnsClientLog.getLogDir().getPath() + "/" + dateFolder;

        final SimpleDateFormat imsdkTimeFormat = new SimpleDateFormat("yyyyMMdd");
        final String imsdkTime = imsdkTimeFormat.format(time);
        // 获取 sdk 日志路径
        final String logPath =
            com.tencent.component.utils.FileUtils.getAppFilesDirPath(AppRuntime.getContext()) +
           "/tencent/imsdklogs/com/tencent/now";
        // 准备日志文件名
        final String imsdkFileName = "imsdk_" + imsdkTime + ".log";
        final String qavsdkFileName = "QAVSDK_" + imsdkTime + ".log";

        // 删除目的文件夹上次复制的文件
        new File(folder + "/" + imsdkFileName).delete();
        new File(folder + "/" + qavsdkFileName).delete();
        // 复制 imsdk 日志文件
        com.tencent.component.utils.FileUtils.copyFile(logPath + "/" + imsdkFileName, folder + "/" + imsdkFileName);
        // 复制 qavsdk 日志文件
        com.tencent.component.utils.FileUtils.copyFile(logPath + "/" + qavsdkFileName, folder + "/" + qavsdkFileName);
        // 压缩文件
        ZlibUtil.zipFolder(folder, WnsClientLog.getLogDir().getPath() + "/log_tmp.zip");

        // Reached only if copying and zipping did not throw; zipFolder is given the whole day
        // folder, not just the two copied files.
        result = true;
      } catch (Exception e) {
        LogUtil.logException(e);
      }

      return result;
  }

  // 上传 log 文件
  static void uploadLogFile(String url, String path, String fileName, String md5, String id)
      throws Exception {
    // Cookie fields: uin with an o prefix, skey from the sigC bytes decoded with the platform
    // default charset, then version code and client type.
    String cookie = "";

    long versionCode = AppConfig.getVersionCode();
    String skey = "";
    if (AppRuntime.getAccountInfo().getSigC() != null) {
      skey = new String(AppRuntime.getAccountInfo().getSigC());
    }
    cookie += "uin=o" + AppRuntime.getAccountInfo().getUin()
        + ";skey=" + skey
        + ";versioncode=" + versionCode;
    cookie += ";__client_type=" + AppConfig.getClientType();
    // 账号类型
    int ilive_type = AppRuntime.getAccountInfo().getAccountType();
    // Account type 18 maps to 1 and every other type maps to type + 1, so type 0 also yields 1 and
    // type 2 yields 3.
    cookie += ";ilive_type=" + (18 == AppRuntime.getAccountInfo().getAccountType() ? 1 :
        AppRuntime.getAccountInfo().getAccountType() + 1);
    // 账号类型为18时，增加original_id、original_key和original_key_type字段
    if (18 == ilive_type) {
      // Only type 18 accounts add original_id, original_key taken from sigA, and
      // original_key_type.
      cookie += ";original_id=" + AppRuntime.getAccountInfo().getUin();
      cookie += ";original_key=" + AppRuntime.getAccountInfo().getSigA();
      cookie += ";original_key_type=" + 0x25;
    }
    // ilive_uin and ilive_tinyid both carry getUserId(); ilive_a2 is appended as a hex string only
    // when sigB is present.
    cookie += ";ilive_uin=" + AppRuntime.getAccountInfo().getUserId();
    // uid
    cookie += ";ilive_tinyid=" + AppRuntime.getAccountInfo().getUserId();
    // a2
    byte[] a2Bytes = AppRuntime.getAccountInfo().getSigB();
    if (a2Bytes != null) {
      cookie += ";ilive_a2=" + LoginUtil.toHexString(a2Bytes);
    }


    Headers headers = new Headers.Builder().add("Cookie", cookie).build();

    // A new client is built for each upload, with a 15 second connect timeout and the library's
    // default read and write timeouts.
    OkHttpClient client =
        new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();

    // Form fields: fileType carries the file name, fileMd5 the hex digest, needBind the string
    // true, and file the zip contents.
    RequestBody requestBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("fileType", fileName)
        .addFormDataPart("fileMd5", md5)
        .addFormDataPart("needBind", String.valueOf(true))
        .addFormDataPart("file", fileName,
            RequestBody.create(MediaType.parse("multipart/form-data"),
             new File(path)))
        .build();

    final String url1 =
        "https://feedback-api.example/upload-attach?appId=YOUR_APP_ID&pid=1&data=" +
            FeedbackUtil.buildUploadData(id);
    // execute() blocks until the response arrives, which is why the caller in onCreate runs this
    // on a background thread.
    final Response response = client.newCall(new NowRequest.Builder().url(url1)
        .headers(headers)
        .post(requestBody)
        .build()).execute();

    // The body is closed on both paths to release the connection; a non-2xx status becomes an
    // IOException carrying the response description.
    if (!response.isSuccessful()) {
      response.body().close();
      throw new IOException("Unexpected code " + response);
    } else {
        response.body().close();
    }
  }
}
