/*
 * Hosts the tab-choosing web page and registers MainPageTabInterface with it under "mainpage". It
 * reads optional channel tab and page ids from the intent and shows a titled bar. Back, close and
 * destroy each run handleExit. For teenage mode, handleExit opens a short-video page and finishes.
 * Otherwise it opens the live main activity with the channel ids, or asks an already-running one
 * to rebuild its tabs.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import javax.inject.Provider;

public class TabChooseWebActivity extends BaseWebActivity {
  /**
   * Both ids stay 0 when the intent is missing or lacks the extras, and 0 means no channel was
   * requested.
   */
  int channelTabId;
  int channelPageId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      channelTabId = getIntent().getIntExtra("channel_tab_id", 0);
      channelPageId = getIntent().getIntExtra("channel_page_id", 0);
    }
    mTitle.show();
    mTitle.setTitle("选择感兴趣的内容");
    mTitle.setBarBackgroundColor(Color.parseColor("#F3F7FE"));
  }

  @Override
  public void onWebViewInit() {

  }

  public void initWebAccount(Bundle bundle) {

  }

  @Override
  public void networkChange(boolean isNetworkAvailable) {

  }

  @Override
  public void registerJSModuleExtra(final JsModuleProvider moduleProvider) {
    super.registerJSModuleExtra(moduleProvider);
    if(moduleProvider != null){
      // Each get call builds a new module bound to this provider's web manager.
      moduleProvider.register("mainpage", new Provider() {
        @Override
        public BaseJSModule get() {
          return new MainPageTabInterface(moduleProvider.getWebManager());
        }
      });
    }
  }

  @Override
  public void onBackPressed() {
    handleExit();
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    handleExit();
    super.onDestroy();
  }

  @Override
  public void closeCurrentPage() {
    handleExit();
    super.closeCurrentPage();
  }

  private void handleExit() {
    // Values above 1 dispatch the teenage short-video page and finish this activity; any other
    // value goes to the main page.
    if (UserManager.getInstance().getCurrentUser().teenageMode > 1) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/teenage_shortvideo"), new Bundle());
      finish();
    } else {
      openLiveMain();
    }
  }

  private void openLiveMain() {
    // A running main activity is not restarted. It gets an extension event to rebuild its tabs
    // instead, so the channel ids are not passed in that case.
    if (!LiveMainActivity.isAlive()) {
      if (AppRuntime.getActivityMgr().getAliveActivities() != null) {
        for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
          //已有房间页时不打开主页
          if (activity != null && activity.getClass().getCanonicalName() != null
                  && activity.getClass().getCanonicalName().endsWith("RoomActivity")) {
            return;
          }
        }
      }

      Intent homeIntent = new Intent(this, LiveMainActivity.class);
      // The extras are added only when at least one id is non-zero. For example, tab 0 with page 5
      // passes both ids, while tab 0 with page 0 passes neither.
      if (channelTabId != 0 || channelPageId != 0) {
        homeIntent.putExtra("channel_tab_id", channelTabId);
        homeIntent.putExtra("channel_page_id", channelPageId);
      }

      startActivity(homeIntent);
    } else {
      ExtensionCenter.dispatch("MainActivity_initTabs", (ExtensionData) null);
    }
  }
}
