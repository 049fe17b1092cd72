/*
 * Shared base for the splash screens. The constructor reads the common extras, and each subclass
 * inflates container, then in initView calls setJumpButtonStyle before startCountDownTimer. When
 * the countdown completes or fails, jumpIfForeground jumps now or sets pendingJump so the
 * subclass's onResume finishes the jump. jumpToMainPage stops the timer, starts LiveMainActivity
 * through PreMainActivityManager and finishes the host activity.
 */
package com.tencent.now.app.startup.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.subscriberecommend.PreMainActivityManager;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 开屏base
 */
public abstract class SplashUi implements View.OnClickListener {

  private Activity activity;
  ViewGroup container;

  TextView countDownText;

  int id;
  String mediaPath;

  protected Disposable countDownDisposable;

  /**
   * Defaults to 3000 ms and is replaced only by a positive "duration" extra.
   */
  private long countDownMillis = 3000;

  int btnColor;

  String jumpUrl;

  int version;

  boolean pendingJump = false;

  public SplashUi(Activity activity, Bundle bundle) {
    super();
    this.activity = activity;
    // On an exception the fields read so far keep their values, and the rest stay at their
    // defaults.
    try {
      id = bundle.getInt("id", 0);
      mediaPath = bundle.getString("media_path");
      // getInt returns 0 for a missing key, which keeps the 3000 ms default.
      final int duration = bundle.getInt("duration");
      if(duration > 0){
        countDownMillis = duration;
      }
      btnColor = bundle.getInt("btn_color", 0);
      jumpUrl = bundle.getString("jump_url", null);
      version = bundle.getInt("version", -1);
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  public ViewGroup getContainer() {
    return container;
  }

  public void disposeCountDown() {
    if (countDownDisposable != null) {
      countDownDisposable.dispose();
    }
  }

  public abstract void onResume();

  public abstract void onPause();

  public abstract void initView();

  final void setJumpButtonStyle(TextView countDownText, int color) {
    LogUtil.i("SplashUi", "textview color is: " + color);
    int border = DeviceManager.dip2px(1);
    int corner = DeviceManager.dip2px(13f);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(Color.TRANSPARENT);
    drawable.setCornerRadius(corner);
    drawable.setStroke(border, color);
    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    countDownText.setTextColor(color);
    countDownText.setBackground(drawable);
    // The first label rounds to whole seconds: 3000 gives "跳过 3", and 2500 gives 2.5, which rounds
    // to 3.
    countDownText.setText("跳过 " + Math.round(countDownMillis / 1000D));
  }

  @SuppressLint("DefaultLocale")
  final void startCountDownTimer() {
    LogUtil.i("SplashUi", "startCountDownTimer start!");
    // Example with 3500 ms: start = 3, and values 0..3 are emitted, the first after 500 ms and the
    // rest 1000 ms apart. The labels are 3, 2 and 1, then the final tick at 3500 ms and the
    // completion jump. With 3000 ms the first tick comes at once.
    long start = countDownMillis/1000;
    countDownDisposable = Flowable.intervalRange(0, start +1, countDownMillis % 1000, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(i -> {
              // the final tick shows nothing; completion leaves the page
              if (i < start) {
                countDownText.setText(String.format("跳过 %d", start - i));
              }
            })
            .doOnComplete(()-> jumpIfForeground(false))
            .doOnError((Consumer<Throwable>) e -> {
              jumpIfForeground(false);
              LogUtil.d("SplashUi", e.toString());
            })
            .subscribe();
  }

  final void jumpIfForeground(boolean showSplashUrl){
    // No visible activity means the app is in the background, so the jump is saved for the next
    // onResume.
    if(AppRuntime.getActivityMgr().getTopVisibleActivity() != null){
      jumpToMainPage(showSplashUrl);
      LogUtil.w("SplashUi", "app in foregraund");
    }else{
      pendingJump = true;
      LogUtil.w("SplashUi", "app in backgrund");
    }
  }

  final void jumpToMainPage(boolean showSplashUrl) {
    // The timer is disposed first so it cannot trigger a second jump.
    if (countDownDisposable != null) {
      countDownDisposable.dispose();
      countDownDisposable = null;
    }
    // After finish() has been called, isFinishing is true, so a second call from a click, a
    // completion or a resume does nothing.
    if (activity != null && !activity.isFinishing()) {
      Intent intent = new Intent(activity, LiveMainActivity.class);
      if (showSplashUrl) {
        // jumpUrl may be null here; it is put into the intent as it is.
        intent.putExtra("splash_jump_url", jumpUrl);
      }
      RuntimeCenter.getComponent(PreMainActivityManager.class).doPreMainActivityLogic(activity,intent);
      activity.finish();
    }
  }
}
