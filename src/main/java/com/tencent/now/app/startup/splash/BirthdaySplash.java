/*
 * Birthday variant of the splash. It reads its own image URL, logo URLs, title and content from
 * the extras, and inflates its layout at construction. initView fills the texts and avatar, then
 * shows the image from splashUrl instead of the base mediaPath. After that it styles the skip
 * button, starts the shared countdown and reports a "show". Only the countdown text is clickable
 * here, so this splash never opens the jump link.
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
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import io.reactivex.Observable;

/**
 * 生日 开屏
 */
public class BirthdaySplash extends SplashUi{
  private ImageView splashImage;
  private TextView titleText;
  private TextView contentText;
  private ColorfulAvatarView avatarView;
  private String splashUrl,logoUrl,title,content,logoUrlOnline;

  public BirthdaySplash(Activity activity, Bundle bundle) {
    super(activity, bundle);
    // Each key defaults to null when absent, and TextView.setText shows null as empty text.
    splashUrl = bundle.getString("birthday_splash_url",null);
    logoUrl = bundle.getString("birthday_logo_url",null);
    title = bundle.getString("birthday_title",null);
    content = bundle.getString("birthday_content",null);
    logoUrlOnline = bundle.getString("birthday_logo_url_online",null);

    // The container must exist before SplashActivity calls getContainer and then initView.
    container = (ViewGroup) LayoutInflater.from(AppRuntime.getContext()).inflate(R.layout.splash_birthday_layout, null, false);
  }

  @SuppressLint("CheckResult")
  @Override
  public void initView() {
    splashImage = container.findViewById(R.id.splash_birthday_image_view);
    countDownText = container.findViewById(R.id.splash_birthday_time_text);
    titleText = container.findViewById(R.id.splash_birthday_title_text);
    titleText.setText(title);
    contentText = container.findViewById(R.id.splash_birthday_content_text);
    contentText.setText(content);
    avatarView = container.findViewById(R.id.splash_birthday_header_photo);
    if(TextUtils.isEmpty(logoUrl)){
      avatarView.setData(logoUrlOnline);
    }else{
      avatarView.setData("file://" + Uri.parse(logoUrl).toString());
    }

    countDownText.setOnClickListener(this);

    long st = System.currentTimeMillis();
    try {
      LogUtil.i("SplashUi", "mBgUrl is " + ((splashUrl != null) ? splashUrl : ""));
      // A null splashUrl makes Observable.just throw at once, which lands in the catch below.
      // Errors raised inside the chain, including in the success consumer, go to the error
      // consumer instead.
      Observable.just(splashUrl)
                .map(Uri::parse)
                .subscribe(uri -> {
                  splashImage.setImageURI(uri);
                  setJumpButtonStyle(countDownText, btnColor);
                  startCountDownTimer();
                  new ReportTask().setModule("screen")
                                  .setAction("show")
                                  .put("obj1", id)
                                  .send();
                },e->{
                  LogUtil.logException("SplashUi", e.fillInStackTrace());
                  // If no activity is visible, the jump waits as pendingJump until onResume.
                  jumpIfForeground(false);
                });
    } catch (Exception e) {
      LogUtil.i("SplashUi", e.toString());
      // obj1 3 marks this failure path, and obj2 is the milliseconds spent since initView began.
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
    // pendingJump is set by jumpIfForeground when the countdown ended or an error occurred while
    // the app was in the background.
    if(pendingJump){
      jumpToMainPage(false);
    }
  }

  @Override
  public void onPause(){

  }

  @Override
  public void disposeCountDown(){
    // Only the base countdown is disposed; this splash holds no other resources to release.
    super.disposeCountDown();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.splash_birthday_time_text:
        // jumpUrl is cleared so a skip can never carry the splash link; the report is sent after
        // the main page has been started.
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
