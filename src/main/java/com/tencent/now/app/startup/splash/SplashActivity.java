/*
 * Hosts the splash chosen by SplashFactory from the launch intent's extras and forwards resume,
 * pause and destroy to it. When no splash can be built, the activity finishes at once. Back press
 * leaves the splash for either the teenage short-video page or the live main page.
 */
package com.tencent.now.app.startup.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.subscriberecommend.PreMainActivityManager;
import com.tencent.now.app.teenage.TeenageCareMgr;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.room.R;

public class SplashActivity extends AppActivity {

  private SplashUi splashUi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so the content inflates with it.
    setTheme(R.style.WhiteBackground);
    splashUi = SplashFactory.createSplash(this);
    if (splashUi == null) {
      // No extras or an unknown media type gives no splash, so the activity closes without
      // content.
      finish();
    } else {
      // The container is attached before initView, which looks up its child views.
      setContentView(splashUi.getContainer());
      splashUi.initView();
      NotchUtil.adjustActivity(this, null, true);
    }
  }

  @Override
  public void onResume() {
    LogUtil.i("SplashActivity", "onResume");
    super.onResume();
    if (splashUi != null) {
      splashUi.onResume();
    }
  }

  @Override
  public void onPause() {
    LogUtil.i("SplashActivity", "onPause");
    super.onPause();
    if(splashUi!=null){
      splashUi.onPause();
    }
  }

  @Override
  public void onDestroy() {
    LogUtil.i("SplashActivity", "onDestroy");
    super.onDestroy();
    if (splashUi != null) {
      // For the video splash this also releases the player.
      splashUi.disposeCountDown();
    }
  }

  @Override
  public void onBackPressed() {
    // In pure mode the teenage page opens through a deep link; otherwise the main activity starts
    // via PreMainActivityManager. The countdown is stopped later in onDestroy.
    final boolean isPureModel = RuntimeCenter.getComponent(TeenageCareMgr.class).isPureModel();
    if (isPureModel) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/teenage_shortvideo"), new Bundle());
    } else {
      Intent intent = new Intent(this, LiveMainActivity.class);
      RuntimeCenter.getComponent(PreMainActivityManager.class).doPreMainActivityLogic(this, intent);
    }
    finish();
  }
}
