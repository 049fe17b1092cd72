/*
 * Runtime component for the setup that follows the live main activity. start runs a fixed
 * sequence: block lists on a background thread, the free-flow query and tips, sharing, red point,
 * gifts, the short-video player, autoplay config and login history. In non-release builds it also
 * toasts the login type. onCreate is empty, so nothing here calls start. The class also serves as
 * a ThreadCenter handler key, and stop, reached from onDestroy, clears ThreadCenter work keyed to
 * this object.
 */
package com.tencent.now.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.accounthistory.AccountHistoryComponent;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.app.freeflow.tongcai.data.IQueryFreeFlowResultListener;
import com.tencent.now.app.mainpage.logic.AutoPlayerMgr;
import com.tencent.now.app.music.block.MusicBlockList;
import com.tencent.now.app.redpoint.UserRedPointMgr;
import com.tencent.now.app.room.bizplugin.linkmicplugin.utils.LinkMicBlockUtil;
import com.tencent.now.app.shortvideo.logic.PlayModuleProxy;
import com.tencent.now.app.videoroom.logic.RepositoryGiftListener;
import com.tencent.now.framework.channel.AFChannel;
import com.tencent.now.framework.report.AppReport;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.shortvideoplayer.ShortVideoPlayerModule;

public class LauncherOnLiveMainActivityCreateTask implements RuntimeComponent,
    ThreadCenter.HandlerKeyable {

  @Override
  public void onCreate(Context context) {
  }

  @Override
  public void onDestroy() {
    stop();
  }

  public void start() {
    LogUtil.e("launchertask", "LauncherOnLiveMainActivityCreateTask");
    //用于屏蔽一些指定的音乐
    initMusicBlocks();
    //初始化免流
    initFreeFlow();
    // 初始化分享
    ShareUtils.init();
    //初始化登录后红点
    AppRuntime.getComponent(UserRedPointMgr.class).getUserRedPointInfo();
    AppRuntime.getComponent(RepositoryGiftListener.class).refreshToUI();

    // The player module gets the channel, the report component, the current uin and a
    // PlayModuleProxy. The uin is read here, so the account info must be available when start
    // runs.
    AppRuntime.getComponent(ShortVideoPlayerModule.class).init(AppRuntime.getComponent(AFChannel.class),
            AppRuntime.getComponent(AppReport.class),AppRuntime.getAccountInfo().getUin(), new PlayModuleProxy(),false);
    AppRuntime.getComponent(AutoPlayerMgr.class).readPlayConfig();
    AppRuntime.getComponent(AccountHistoryComponent.class).addLoginHistory();

    //登陆方式提示
    if (!AppUtils.config.isReleaseEnv()) {
      // Account types 0, 1 and 18 each show their own toast label; any other type shows nothing.
      if(AppRuntime.getAccountInfo().getAccountType() == 0){
        Toast.makeText(AppRuntime.getContext(), "QQWtlogin登录" ,
                Toast.LENGTH_LONG).show();
      }else if(1 == AppRuntime.getAccountInfo().getAccountType()){
        Toast.makeText(AppRuntime.getContext(), "微信登录" ,
                Toast.LENGTH_LONG).show();
      }else if(18 == AppRuntime.getAccountInfo().getAccountType()){
        Toast.makeText(AppRuntime.getContext(), "QQ互联登录" ,
                Toast.LENGTH_LONG).show();
      }
    }
  }

  public void stop() {
    ThreadCenter.clear(this);
  }

  private void initMusicBlocks() {
    // This only obtains the MusicBlockList component and the LinkMicBlockUtil instance off the
    // main thread; nothing is kept from either.
    ThreadCenter.postBackgroundTask(new Runnable() {
      @Override
      public void run() {
        //初始化MusicBlockList
        RuntimeCenter.getComponent(MusicBlockList.class);
        //初始化连麦屏蔽列表
        LinkMicBlockUtil.getInstance();
      }
    });
  }

  private void initFreeFlow() {
    // The query starts first. If no result exists yet, a listener shows tips on whatever activity
    // is visible when the result arrives.
    FreeFlowGlobal.queryFreeFlow(null);
    if (!FreeFlowGlobal.hasQueryResult()) {
      FreeFlowGlobal.addQueryListener(new IQueryFreeFlowResultListener() {
        @Override
        public void onQueryResult(boolean success) {
          Activity mLiveActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();

          // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions rely on the
          // null test alone.
          if (mLiveActivity != null
              && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mLiveActivity
              .isDestroyed())) {
            FreeFlowGlobal.showTips(mLiveActivity);
          }
        }
      });
    }
    // Independently of the listener, tips are also shown right away on the current top visible
    // activity.
    Activity mainActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();

    if (mainActivity != null
        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mainActivity
        .isDestroyed())) {
      FreeFlowGlobal.showTips(mainActivity);
    }
  }
}
