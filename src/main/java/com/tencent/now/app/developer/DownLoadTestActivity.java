/*
 * Test screen for a download client. It registers a logging listener, makes sure a test folder
 * exists under the offline root path, and wires buttons that start, pause, resume and cancel one
 * fixed file download. A further button opens the second download test screen. Every download
 * action is keyed by the same URL, so pause, resume and cancel act on the task the start button
 * created. The speed value passed to startDownload is read from the text field once, in onCreate,
 * and captured by the start button's listener.
 */
package com.tencent.now.app.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.nowod.R;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.txdownloader.client.DownLoaderClient;
import com.tencent.txdownloader.client.TXDownLoadManger;
import com.tencent.txdownloader.core.IDownLoaderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTestActivity extends LiveCommonTitleActivity {
  static List<String> downloadUrls = new ArrayList<>();
  static {
    downloadUrls.add("https://downloads.example/now/ptu_res/offline_res.zip");
    downloadUrls.add("https://downloads.example/now/gray/now_1.25.0.9.apk");
    downloadUrls.add("https://downloads.example/now/gray/NativeLibCompression-master.zip");
    downloadUrls.add("https://downloads.example/now/gray/comp_bsdiff_60661.zip");
    downloadUrls.add("https://downloads.example/now/gray/comp_bsdiff_60593.zip");
  }

  /**
   * Launches the screen with an empty intent, started from the caller's context.
   */
  public static void startDownLoadTestActivity(Context context) {
    Intent intent = new Intent(context, DownLoadTestActivity.class);
    context.startActivity(intent);
  }

  DownLoaderClient downLoaderClient;

  /**
   * Static, so one listener instance is shared by every instance of this screen. Progress
   * callbacks are ignored, and state changes are logged only when the error code is 0.
   */
  private static final IDownLoaderListener sDownLoaderListener = new IDownLoaderListener() {
    @Override
    public void onProgressChanged(String url, long fileSize, int downLoadState, int errCode) {

    }

    @Override
    public void onStateChanged(int downLoadState, String url, String localFile, int errCode) {
      if(errCode == 0) {
        LogUtil.i("DownLoadTestActivity", "state:" + downLoadState + " success url:" + url);
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloadtest);
    // Gets the download client through the manager and registers the static listener on it before
    // any button can start a task.
    downLoaderClient = TXDownLoadManger.getInstance(this).getDownLoaderClient();
    downLoaderClient.addListener(sDownLoaderListener);
    // Root path and folder name are joined directly, so the root path must end with a separator
    // for testDir here and testDir1 below to name the same folder.
    File testDir = new File(OfflineUtils.getRootPath() + "testdownload");
    if(!testDir.exists()) {
      if (!testDir.mkdirs()) {
        LogUtil.e("DownLoadTestActivity", " testdownload dir mk failed");
      }
    }
    final EditText text = (EditText)findViewById(R.id.speed_text);
    // An empty or non-numeric field makes Integer.valueOf throw; temp then stays 0, the stack
    // trace is printed and creation continues.
    int temp = 0;
    try {
      temp = Integer.valueOf(text.getText().toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Copied into a final local so the anonymous click listener can capture it; its value is fixed
    // at this point and later edits to the field do not change it.
    final int speed = temp;
    final String testDir1 =  OfflineUtils.getRootPath() + "testdownload/";
    findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The file is saved in the test folder under the same name as the URL's last segment, with
        // 0 as the third argument and the captured speed as the fourth.
        downLoaderClient.startDownload("https://downloads.example/now/gray/now_1.25.0.9.apk", testDir1 + "now_1.25.0.9.apk", 0, speed);
      }
    });
    findViewById(R.id.pause_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downLoaderClient.pauseDownload("https://downloads.example/now/gray/now_1.25.0.9.apk");
      }
    });
    findViewById(R.id.resume_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downLoaderClient.resumeDownload("https://downloads.example/now/gray/now_1.25.0.9.apk");
      }
    });
    findViewById(com.tencent.av.R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        downLoaderClient.cancel("https://downloads.example/now/gray/now_1.25.0.9.apk");
      }
    });
    findViewById(R.id.other_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DownLoadTestTwoActivity.startDownLoadTestTwoActivity(DownLoadTestActivity.this);
      }
    });
  }
}
