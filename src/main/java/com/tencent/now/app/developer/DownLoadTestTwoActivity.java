/*
 * Second download test screen, which starts several downloads at once on the client. It registers
 * a listener that ignores every callback and makes sure the test folder exists. A single button
 * then queues each entry of the static URL list. Files are named by their position in the list, so
 * the four URLs land in test-folder files named 0 to 3.
 */
package com.tencent.now.app.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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

public class DownLoadTestTwoActivity extends LiveCommonTitleActivity {
  static List<String> downloadUrls = new ArrayList<>();
  static {
    downloadUrls.add("https://downloads.example/now/gray/3123.zip");
    downloadUrls.add("https://downloads.example/now/gray/2588.zip");
    downloadUrls.add("https://downloads.example/now/gray/3060.zip");
    downloadUrls.add("https://downloads.example/now/gray/2334.zip");
  }

  public static void startDownLoadTestTwoActivity(Context context) {
    Intent intent = new Intent(context, DownLoadTestTwoActivity.class);
    context.startActivity(intent);
  }

  DownLoaderClient downLoaderClient;

  /**
   * Both callbacks do nothing, so downloads started here report neither progress nor state on this
   * screen.
   */
  private static final IDownLoaderListener sDownLoaderListener = new IDownLoaderListener() {
    @Override
    public void onProgressChanged(String url, long fileSize, int downLoadState, int errCode) {

    }

    @Override
    public void onStateChanged(int downLoadState, String url, String localFile, int errCode) {
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_downloadtwotest);
    downLoaderClient = TXDownLoadManger.getInstance(this).getDownLoaderClient();
    downLoaderClient.addListener(sDownLoaderListener);
    File testDir = new File(OfflineUtils.getRootPath() + "testdownload");
    if (!testDir.exists()) {
      if (!testDir.mkdirs()) {
        LogUtil.e("DownLoadTestActivity", " testdownload dir mk failed");
      }
    }
    final String testDir1 = OfflineUtils.getRootPath() + "testdownload/";
    // Unlike the first test screen, no speed is read here; both trailing arguments to
    // startDownload are 0.
    Button button = (Button)findViewById(R.id.download_btn);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // index counts from 0 in list order: the first URL is saved as testdownload/0 and the
        // fourth as testdownload/3, with no file extension.
        int index = 0;
        for (String s : downloadUrls) {
          downLoaderClient.startDownload(s, testDir1 + index, 0, 0);
          index ++;
        }
      }
    });

  }
}
