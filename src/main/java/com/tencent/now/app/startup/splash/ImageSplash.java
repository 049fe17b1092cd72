/*
 * Image variant of the splash: it shows mediaPath as an image, then styles the skip button, starts
 * the shared countdown and reports a "show". Tapping the image opens the main page with the jump
 * link when one exists. Tapping the countdown text skips without a link. Load failures either jump
 * now or leave a pending jump for onResume.
 */
package com.tencent.now.app.startup.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import io.reactivex.Observable;

/**
 * 图片开屏
 */
public class ImageSplash extends SplashUi {

  private ImageView imageView;

  public ImageSplash(Activity activity, Bundle bundle) {
    super(activity, bundle);
    // The container must exist before SplashActivity calls getContainer and then initView.
    container = (ViewGroup) LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.splash_image_layout, null, false);
  }

  @SuppressLint("CheckResult")
  @Override
  public void initView() {
    imageView = container.findViewById(R.id.splash_image_view);
    countDownText = container.findViewById(R.id.splash_image_time_text);

    imageView.setOnClickListener(this);
    countDownText.setOnClickListener(this);

    long st = System.currentTimeMillis();
    try {
      LogUtil.i("SplashUi", "mMediaPath is " + ((mediaPath != null) ? mediaPath : ""));
      // A null mediaPath makes Observable.just throw at once, which sends control to the catch.
      // Errors raised inside the chain go to the error consumer.
      Observable.just(mediaPath)
                .map(Uri::parse)
                .subscribe(uri -> {
                  imageView.setImageURI(uri);
                  setJumpButtonStyle(countDownText, btnColor);
                  startCountDownTimer();
                  new ReportTask().setModule("screen")
                                  .setAction("show")
                                  .put("obj1", id)
                                  .send();
                },e->{
                  LogUtil.logException("SplashUi", e.fillInStackTrace());
                  jumpIfForeground(false);
                });
    } catch (Exception e) {
      LogUtil.i("SplashUi", e.toString());
      // obj1 3 marks this failure path, and obj2 is the elapsed milliseconds since initView began.
      new ReportTask().setModule("screen")
                      .setAction("failed")
                      .put("obj1", 3)
                      .put("obj2", System.currentTimeMillis() - st)
                      .send();
      jumpIfForeground(false);
    }
  }

  @Override
  public void onResume(){
    // Completes a jump that was deferred while no activity was visible.
    if(pendingJump){
      jumpToMainPage(false);
    }
  }

  @Override
  public void onPause(){

  }

  @Override
  public void disposeCountDown(){
    super.disposeCountDown();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.splash_image_view:
        LogUtil.i("SplashUi", "click jump to " + ((jumpUrl == null) ? "" : jumpUrl));
        // Without a link, the tap is ignored and the countdown keeps running.
        if(TextUtils.isEmpty(jumpUrl)){
          return;
        }
        new ReportTask().setModule("screen").setAction("click").put("obj1", id).put("jump_url", jumpUrl).send();
        // true puts jumpUrl into the intent as "splash_jump_url".
        jumpToMainPage(true);
        break;
      case R.id.splash_image_time_text:
        // Clearing jumpUrl keeps a later image tap from reusing the link.
        jumpUrl = null;
        jumpToMainPage(false);
        new ReportTask().setModule("screen")
                        .setAction("pass")
                        .put("obj1", id)
                        .send();
        break;
      default:
        break;
    }
  }
}
