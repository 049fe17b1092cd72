/*
 * Acts as a launch target that asks for camera and microphone permission and, once both are
 * granted, forwards to the record page by URI. The activity finishes after the permission answer
 * whether or not it was granted.
 */
package com.tencent.now.app.mainpage.widget;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.permission.rxpermission.RxPermissions;

import io.reactivex.disposables.Disposable;

public class FakeRecordActivity extends AppActivity {
  private Disposable subscription;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestPermissions();
  }

  private void requestPermissions() {
    subscription = new RxPermissions(this)
        .request("拍摄视频需要摄像头和录音权限，请到应用权限中打开",
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
        .subscribe((granted) -> {
          if (granted) {
            openRecordPage();
          }
          finish();
        });
  }

  private void openRecordPage() {
    Bundle bundle = getIntent().getExtras();
    String schemeUrl = "";
    if (null != bundle) {
      schemeUrl = bundle.getString("raw_url");
    }
    // Without extras or a raw_url extra, the default record-story URI is used. The extras bundle
    // is passed on either way and may be null.
    if (TextUtils.isEmpty(schemeUrl)) {
      schemeUrl = "tnow://openpage/recordstory?";
    }
    AppRuntime.getNowHandler().dispatchUri(schemeUrl, bundle);
  }

  @Override
  public void onDestroy() {
    // Disposing here keeps the permission callback from dispatching or calling finish after the
    // activity is gone.
    if (subscription != null) {
      subscription.dispose();
    }
    super.onDestroy();
  }
}
