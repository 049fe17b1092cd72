/*
 * Opens a web feedback page inside the app's web activity and lets that page pick an image to
 * upload. startWebPage appends a JSON payload with the pay type to a fixed base URL and launches
 * this activity. The installed chrome client starts a system content chooser, and onActivityResult
 * hands the chosen URI back to the page through whichever callback that request stored. The
 * activity closes itself on resume if storage permission was requested but not granted.
 */
package com.tencent.now.app.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 *
 */
@PermissionRequired(
    permissions = "android.permission.WRITE_EXTERNAL_STORAGE"
)
public class FeedbackActivity extends WebActivity {

  /**
   * Request code for the onShowFileChooser path; the openFileChooser path uses the literal 2, and
   * onActivityResult tells the two apart by these values.
   */
  public static final int INPUT_FILE_REQUEST_CODE = 1;
  private ValueCallback<Uri> uploadCallback;
  private android.webkit.ValueCallback<Uri[]> uploadCallbackLollipop;
  private String cameraImagePath;

  public static void startWebPage(Context context, int payType) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    // Example: for payType 3 the URL ends with &custom={"payType":3}.
    String url = baseUrl + "&custom=";
    JSONObject obj = new JSONObject();
    try {
      obj.putOpt("payType", payType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    url += obj.toString();

    intent.putExtra("url", url);
    StartWebViewHelper.startWebView(context, intent);
  }

  /**
   * Evaluated once when the class is initialized, not on each startWebPage call, so
   * FeedbackUtil.buildData() runs a single time.
   */
  private static final String baseUrl = "https://feedback.example/index?appId=YOUR_APP_ID&pid=1&data="
      + FeedbackUtil.buildData();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onWebViewInit() {
    super.onWebViewInit();
    mWebView.setWebChromeClient(new MyWebChromeClient());
    mTitle.setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Non-static inner class, so it can store callbacks in the activity's fields and start
   * activities for result.
   */
  public class MyWebChromeClient extends WebChromeClient {
    //扩展浏览器上传文件
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String
        capture) {
      // Kept until onActivityResult with request code 2 delivers the chosen URI or null.
      uploadCallback = uploadMsg;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      startActivityForResult(Intent.createChooser(i, "File Chooser")
          , 2);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      // Wraps the SDK callback in a platform ValueCallback so onActivityResult can complete it
      // with the selected URIs.
      uploadCallbackLollipop = new android.webkit.ValueCallback<Uri[]>() {
        @Override public void onReceiveValue(Uri[] value) {
          filePathCallback.onReceiveValue(value);
        }
      };
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      startActivityForResult(Intent.createChooser(i, "File Chooser")
          , INPUT_FILE_REQUEST_CODE);
      // Returning true claims the request, so filePathCallback must eventually receive a value;
      // onActivityResult supplies null on cancel.
      return true;
    }

    @Override public void onReceivedTitle(WebView webView, String s) {
      super.onReceivedTitle(webView, s);
      mTitle.setTitle(s);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent){
    super.onActivityResult(requestCode,resultCode,intent);
    if (requestCode == 2) {
      if (uploadCallback == null) return;
      // A cancelled chooser or missing data still delivers null, so the page is not left waiting.
      Uri result = (intent == null || resultCode != RESULT_OK)
          ? null
          : intent.getData();
      uploadCallback.onReceiveValue(result);
      // Cleared after one delivery, so a later result cannot reach an already completed callback.
      uploadCallback = null;
    }else if(requestCode == INPUT_FILE_REQUEST_CODE){
      if (uploadCallbackLollipop == null) return;
      Uri[]results = null;
      if (resultCode == RESULT_OK) {
        if (intent == null) {
          if (cameraImagePath != null) {
            results = new Uri[]{Uri.parse(cameraImagePath)};
          }
        }else{
          String dataString = intent.getDataString();
          if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
          }
        }
      }
      uploadCallbackLollipop.onReceiveValue(results);
      uploadCallbackLollipop = null;
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (mPermissionHelper != null && mPermissionHelper.hasRequested()
        && !isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
      finish();
    }
  }
}
