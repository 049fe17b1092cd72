/*
 * Hosts the live-room screen. onCreate sets the layout, builds a BizPluginManager and starts a
 * launcher task, and each later lifecycle, intent, result, login and back-press callback is
 * forwarded to that manager when it exists. The static sHasCreated flag and isAlive let other code
 * see whether an instance exists. A cross-process "block" event is reposted locally as a
 * BlockEvent until onDestroy unregisters it. On a run with no stored GPU string, a GLSurfaceView
 * probe is kept and resumed or paused with the activity until its callback stores the result and
 * drops it.
 */
package com.tencent.now.mainpage.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.qq.gdt.action.GDTAction;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.DeviceUtilsKt;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.widget.slidingdialog.BlockEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.launcher.LauncherOnLiveMainActivityCreateTask;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BizPluginManager;
import com.tencent.now.mainpage.logic.ExceptionClickEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.Unit;

/**
 * 直播间的壳Activity
 */

public class LiveMainActivity extends AppActivity {
  /**
   * Set true in onCreate and false in onDestroy. With two instances, destroying one clears it
   * while the other still lives, so isAlive scans the live list instead of reading this flag.
   */
  public static boolean sHasCreated = false;
  /**
   * Null until setupContent runs. If setupContent throws inside onCreate's try, it can stay null,
   * which is why every dispatch below is null-guarded.
   */
  private BizPluginManager pluginManager;
  /**
   * Holds the listener added in onLoginFail. Calling removeAll before adding keeps repeated login
   * failures from stacking listeners, and onDestroy clears it.
   */
  private Eventor eventor = new Eventor();

  /**
   * Non-null only while the GPU probe is pending; the probe callback pauses and nulls it.
   */
  private GLSurfaceView glSurfaceView;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    long startCreateTime = System.currentTimeMillis();
    LogUtil.i("livemain_activity", "onCreate");
    LogUtil.i("EnterRoomTime", "LiveMainActivity---onCreate------startCreateTime = " + startCreateTime);
    super.onCreate(savedInstanceState);
    sHasCreated = true;
    // Failures in layout, plugin setup or the launch task are only logged, so onCreate still goes
    // on to immersive setup and event registration.
    try {
      setupContent(savedInstanceState);
      AppRuntime.getComponent(LauncherOnLiveMainActivityCreateTask.class).start();
      GDTAction.logAction("START_APP");
    } catch (Exception e) {
      LogUtil.e("livemain_activity", e.getMessage());
    }
    // Runs after setupContent so that findViewById can find llcontent; passing true asks for dark
    // status-bar text.
    gotoImmersive(this, findViewById(R.id.llcontent), true);

    long endCreateTime = System.currentTimeMillis();
    LogUtil.i("EnterRoomTime", "LiveMainActivity---onCreate------startCreateTime = " + endCreateTime + ", totalCreateTime = " + (endCreateTime - startCreateTime));

    //多进程消息处理,挡板消息处理
    AppRuntime.getComponent(MultiProcessEvent.class).register("block", new OnEvent() {
                      @Override
                      public void onEvent(final String eventName, final Bundle eventData) {
                        EventCenter.post(new BlockEvent());
                      }
                    }
    );
    Outsource.ITeenageDef.update(new Tuple<Boolean>(true));

    // Turns off both permission checking and permission requesting by the base class for this
    // activity.
    if (mPermissionHelper != null) {
      mPermissionHelper.setCheckEnabled(false);
      mPermissionHelper.setRequestEnabled(false);
    }
    //下面是获取gpu信息
    initGpuInfo();
  }

  private void initGpuInfo() {
    String gpuInfo = StorageCenter.getString("STORAGE_KEY_GPU_INFO", (String) null);
    // A missing or empty stored value triggers the probe. Once a non-empty result is stored, later
    // launches skip it.
    if (gpuInfo == null || gpuInfo.length() == 0) {
      // The returned view is kept so that onResume and onPause can drive it. The callback stores
      // the result, pauses the view and clears the field, which ends that forwarding.
      glSurfaceView = DeviceUtilsKt.getGpuInfo(this, gpuInfoResult -> {
        StorageCenter.putString("STORAGE_KEY_GPU_INFO", gpuInfoResult);
        if (glSurfaceView != null) {
          glSurfaceView.onPause();
          glSurfaceView = null;
        }
        return Unit.INSTANCE;
      });
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.i("livemain_activity", "onStart");
    if (pluginManager != null)
      pluginManager.dispatchStart();
  }

  //隐藏状态栏
  public void gotoImmersive(Activity activity, View content, boolean isLight) {
    if (activity == null || activity.getWindow() == null) {
      return;
    }
    LogUtil.i("EnterRoomTime", "gotoImmersive");
    Window window = activity.getWindow();
    LogUtil.i("livemain_activity", "Build.VERSION.SDK_INT is: " + Build.VERSION.SDK_INT);

    // API 23 and up lay content under a transparent status bar and can request dark icons. 21 and
    // 22 get only a transparent layout-fullscreen bar. 19 and 20 fall back to the translucent
    // flag. Below 19 nothing changes before the manufacturer check.
    if (Build.VERSION.SDK_INT >= 23) {
			/* 6.0的真正的沉浸式实现 */

      //2.再在当前的window设置相关属性
      int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR状态栏字体是深色，不写默认为白色
      option |= ((isLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));

      window.getDecorView().setSystemUiVisibility(option);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // The bar-background flag is needed for setStatusBarColor to take effect; the translucent
      // flag is cleared because it would override the transparent color.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(0);

    } else if (Build.VERSION.SDK_INT >= 21) {
			/* 5.0-5.1 的全透明实现 */
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(0);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    } else if (Build.VERSION.SDK_INT >= 19) {
			/* 4.4的全透明实现 */
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    // For this manufacturer a vendor window flag is also set, and it always requests dark mode
    // regardless of isLight.
    if (isXiaoMi()) {
      setXiaoMiStatusBar(window, true);
    }
  }

  public boolean isXiaoMi() {
    return "Xiaomi".equals(Build.MANUFACTURER);
  }

  /**
   * Finds a vendor LayoutParams constant and the window's setExtraFlags method by reflection. On
   * builds without them the exception is only printed. The second argument is the mask, so passing
   * (flag, flag) sets the bit and passing (0, flag) clears it.
   */
  public void setXiaoMiStatusBar(Window window, boolean darkmode) {
    Class<? extends Window> clazz = window.getClass();
    try {
      int darkModeFlag = 0;
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  // Intentionally does not call super
  @SuppressLint("MissingSuperCall")
  @Override
  public void onSaveInstanceState(Bundle outBundle) {
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtil.i("livemain_activity", "onNewIntent");
    if (pluginManager != null)
      pluginManager.dispatchIntent(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    LogUtil.i("livemain_activity", "onActivityResult");
    if (pluginManager != null)
      pluginManager.dispatchActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onPermissionGranted() {
    super.onPermissionGranted();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    long startResumeTime = System.currentTimeMillis();
    LogUtil.i("livemain_activity", "onResume");
    LogUtil.i("EnterRoomTime", "LiveMainActivity---onResume------startResumeTime = " + startResumeTime);
    super.onResume();
    if (pluginManager != null)
      pluginManager.dispatchResume();
    long endResumeTime = System.currentTimeMillis();
    LogUtil.i("EnterRoomTime", "LiveMainActivity---onResume------endResumeTime = " + endResumeTime + ", totalResumeTime = " + (endResumeTime - startResumeTime));
    if (glSurfaceView != null) {
      glSurfaceView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.i("livemain_activity", "onPause");
    if (pluginManager != null)
      pluginManager.dispatchPause();
    if (glSurfaceView != null) {
      glSurfaceView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    // Plugins are told first, while the activity is still intact. After that the flag, the
    // cross-process listener and the eventor listeners are released before super.onDestroy.
    if (pluginManager != null)
      pluginManager.dispatchDestroy();
    sHasCreated = false;
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("block");
    eventor.removeAll();
    Outsource.IAppApiDef.notifyMainPageDestroy();
    LogUtil.i("livemain_activity", "onDestroy");
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    LogUtil.i("livemain_activity", "finish");
  }

  @Override
  public void onLoginBegin() {
    super.onLoginBegin();
    LogUtil.i("livemain_activity", "onLoginBegin");
    if (pluginManager != null)
      pluginManager.dispatchLowMemory();
  }

  @Override
  public void onLoginFail(int errorCode, String errorMsg) {
    super.onLoginFail(errorCode, errorMsg);
    LogUtil.i("livemain_activity", "onLoginFail");
    if (pluginManager != null)
      pluginManager.dispatchEvent(errorCode, errorMsg);

    eventor.removeAll();
    // Retry path: a received event restarts the LCS client and then calls login again. The cast
    // assumes each object delivered here is an ExceptionClickEvent.
    eventor.addOnEvent(new com.tencent.component.core.event.impl.OnEvent() {
      @Override
      public void onRecv(Object object) {
        onExceptionClick((ExceptionClickEvent) object);
      }

      public void onExceptionClick(final ExceptionClickEvent ev) {
        LogUtil.e("livemain_activity", "begin login...");
        AppRuntime.getLcsClient().restart();
        login();
      }
    });
  }

  @Override
  public void onLoginSucceed() {
    super.onLoginSucceed();
    LogUtil.i("livemain_activity", "onLoginSucceed");
    LogUtil.i("livemain_activity", "UserManager uin is " + UserManager.getInstance().getCurrentUser().uin + " account uid is " + AppRuntime.getAccountInfo().getUid());
    // Sends an empty ExtensionData under "handle.proto" to registered extensions before the
    // plugins get their layout-ready signal.
    ExtensionCenter.dispatch("handle.proto", new ExtensionData());
    if (pluginManager != null)
      pluginManager.dispatchLayoutReady();
    Outsource.IAppApiDef.notifyLoginSucceed();
  }

  private void setupContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_live_main);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    getWindow().setBackgroundDrawableResource(R.color.white);

		/* 初始化插件管理器 */
    pluginManager = new BizPluginManager();
    // Plugins get the activity, the base class popup and any saved state. onSaveInstanceState
    // stores nothing, so after recreation this bundle holds only what the framework put there.
    pluginManager.init(this, getPopup(), savedInstanceState);
  }

  public static boolean isAlive() {
    // Returns true at the first LiveMainActivity in the runtime's alive list, and false when the
    // list holds none.
    for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
      if (activity instanceof LiveMainActivity) {
        LogUtil.i("livemain_activity", "LiveMainActivity is alive");
        return true;
      }
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // Plugins get the press first, and a true result consumes it. Because super.onBackPressed is
    // never called, a press that no plugin consumes leaves the activity open.
    if (pluginManager != null) {
      if (pluginManager.dispatchBackPressed())
        return;
    }
  }
}
