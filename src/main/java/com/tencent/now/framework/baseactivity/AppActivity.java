/*
 * Base activity that adds app-wide behaviour on top of BasePermissionActivity. On creation it
 * initializes the login manager, notifies the main process, and in non-release builds schedules
 * shake detection once per process. Activity launches wait until the LCS client reports the
 * account ready, unless permissions are still needed. After a permission grant it either confirms
 * an existing login or runs login(), which reports through the overridable onLogin* hooks. finish
 * and onDestroy drop pending tasks, listeners and reflective system-service references to this
 * context; mDestroyed and mIsResume feed isFinishing, isResume and the static shake listener.
 */
package com.tencent.now.framework.baseactivity;

import android.app.Activity;
import android.app.Fragment;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.lcs.ipc.OnLcsReady;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.baseinterface.IPushOneToOne;
import com.tencent.now.framework.cio.CIOUtils;
import com.tencent.now.framework.cio.ScreenShot;
import com.tencent.now.framework.cio.ShakeListener;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.LoginBizData;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.framework.popup.Popup;
import com.tencent.now.util.MemoryOptimizationUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import talvarix.internal.IntentHolder;

/**
 * base class for all Activity in this apk
 *
 */
public class AppActivity extends BasePermissionActivity
                         implements ThreadCenter.HandlerKeyable, IPushOneToOne {

  /**
   * Process-wide hook set through setOnPermissionGranted and called in onPermissionGranted before
   * the login decision; being static, it stays set across instances until replaced.
   */
  static OnPermissionGranted onPermissionGranted;
  final String TAG = "appactivity_log";

  /**
   * Set right after the first non-release onCreate posts turnOnShake, so onCreate schedules shake
   * registration at most once per process even if more activities are created within the 300 ms
   * delay.
   */
  private static boolean  sSensorReady;
  /**
   * Set only at the end of onDestroy; isFinishing ORs it in, so callbacks arriving after
   * destruction treat the activity as finishing.
   */
  private boolean         mDestroyed;
  public  ScreenShot      screenShot;

  public static final String KEY_MANUAL_LOGIN = "key_manual_login";
  protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

  public interface LifeCycleCallback { }
  public static void setOnPermissionGranted(OnPermissionGranted g) {
      onPermissionGranted = g;
  }

  /** The permission whose request result a page of this activity handled itself (NearbyPageContentProxy). */
  private String mPermissionIntercept;

  public void setPermissionIntercept(String permission) {
    mPermissionIntercept = permission;
  }

  /**
   * 弹出式容器的管理者
   */
  private IPopup mPopup;
  /**
   * Weak references let tracked fragments still be collected; filled only below API O, where
   * FragmentManager.getFragments is not available to getFragments.
   */
  private List<WeakReference<Fragment>> mFragList = new ArrayList<>();

  @Override
  public void onAttachFragment(Fragment fragment) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      mFragList.add(new WeakReference<Fragment>(fragment));
    }
  }

  /**
   * On O and later the framework list is returned; earlier, a new list of the tracked fragments
   * whose references are still live, which is empty if none remain.
   */
  public List<Fragment> getFragments() {
    List<Fragment> fragList = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      fragList = getFragmentManager().getFragments();
    } else {
      fragList = new ArrayList<>();
      for (Iterator<WeakReference<Fragment>> iterator = mFragList.iterator(); iterator.hasNext(); ) {
        WeakReference<Fragment> ref  = iterator.next();
        Fragment fragment = ref.get();
        if  (fragment != null) {
          fragList.add(fragment);
        }
      }
    }
    return fragList;
  }

  public AppActivity() {
    // Created in the constructor, before onCreate; onResume, onPause and onDestroy resume, pause
    // and release it.
    mPopup = new Popup(getSupportFragmentManager());
  }

  /**
   * Reads the window style through the internal styleable array and calls ActivityInfo's
   * isTranslucentOrFloating reflectively; any failure yields false, so orientation handling then
   * proceeds normally.
   */
  private boolean isTranslucentOrFloating() {
    boolean isTranslucentOrFloating = false;
    try {
      int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
      final TypedArray ta = obtainStyledAttributes(styleableRes);
      Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
      m.setAccessible(true);
      isTranslucentOrFloating = (boolean)m.invoke(null, ta);
      m.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return isTranslucentOrFloating;
  }

  /**
   * Resets the screenOrientation held in Activity's private mActivityInfo to UNSPECIFIED, so no
   * fixed orientation is applied when called before super.onCreate.
   */
  private void fixOrientation() {
    try {
      Field fieldPkgInfo = Activity.class.getDeclaredField("mActivityInfo");
      fieldPkgInfo.setAccessible(true);
      ((ActivityInfo)fieldPkgInfo.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
      fieldPkgInfo.setAccessible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // Only on API O with a translucent or floating window is the request dropped silently; every
    // other case reaches super.
    if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()))
      super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Android 8.0 上透明或浮动的activity不能固定屏幕方向
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating())
      fixOrientation();

    // Both calls run before super.onCreate; an exception from either is logged and creation
    // continues.
    try {
      AppRuntime.getLoginManager().init();
        notifyMainProcessOnCreate();
    }
    catch (Exception e) {
        LogUtil.logException(e);
    }
    super.onCreate(savedInstanceState);

    // The 300 ms delayed post runs turnOnShake, which itself posts the sensor registration through
    // ThreadCenter.
    if (!AppUtils.config.isReleaseEnv() && !sSensorReady) {
      // 延迟开启摇一摇
      ThreadCenter.postDelayedUITask(new Runnable() {
        @Override
        public void run() {
          turnOnShake();
        }
      }, 300);
      sSensorReady = true;
    }
  }

  @Override
  public void onPermissionGranted() {
    // Order: super, then the static hook, then when mIsNeedPreLogin is set either report success
    // on the UI thread (already logged in) or start login(); otherwise the activity finishes
    // itself.
    super.onPermissionGranted();
    if (onPermissionGranted != null) {
        onPermissionGranted.onPermissionGranted();
    }
    LogUtil.i("Launcher_TAG", this + " #onPermissionGranted()----" + "mIsneedPreLogin = " + mIsNeedPreLogin);
    if (mIsNeedPreLogin) {
        if (AppRuntime.getLoginManager().isLoggedIn()) {
            // Posted under this activity's key, the same key passed to ThreadCenter.clear in
            // finish and onDestroy.
            ThreadCenter.postUITask(this, new Runnable() {
                @Override public void run() {
                    // toggle ui status
                    onLoginSucceed();
                }
            });
        } else {
            login();
        }
    } else {
        finish();
    }
  }

  /**
   * True between onResume and onPause; MyShakeListener reads it through isResume to decide whether
   * the stored class name must be checked.
   */
  protected boolean mIsResume = false;
  @Override
  public void onResume() {
    super.onResume();
    mIsResume = true;
      // 记录当前的activity
      StorageCenter.putString("currentactivity", getClass().getName());
      // 隐藏魅族手机虚拟键盘
      hideMeiZuSmartBar(getWindow().getDecorView());

      mPopup.resume();
      // Runs on every resume as well as in onCreate, so the main process is notified each time
      // this activity returns to the front.
      notifyMainProcessOnCreate();
    // Pairs with the "finish" command sent in finish(); both are skipped while permissions are
    // still needed.
    sendCmdForAdBtn("show");
  }

  @Override
  public void onPause() {
      super.onPause();
    mPopup.pause();
    mIsResume = false;
  }

  @Override
  public void finish() {
    // The same cleanup runs again in onDestroy; doing it here drops pending keyed tasks and the
    // LCS ready listener as soon as finishing starts.
    sendCmdForAdBtn("finish");

    fixInputMethodManagerLeak(this);
    fixAudioManagerLeak(this);
    AppRuntime.getLcsClient().clearReadyListener();
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
    super.finish();
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only TRIM_MEMORY_RUNNING_LOW triggers cache and activity release; other levels only reach
    // super.
    if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
      if (!AppUtils.config.isReleaseEnv()) {
        UIUtil.showToast("内存不够系统释放onTrimMemory", false, 0);
      }
      MemoryOptimizationUtil.clearImageLoaderCache();
      MemoryOptimizationUtil.releaseInactiveActivities();
      LogUtil.e("leak_monitor", "memory need release.");
    }
  }

  /**
   * Publishes an "ad_back_btn" extension event carrying this activity and the command ("show" from
   * onResume, "finish" from finish).
   */
  public void sendCmdForAdBtn(String cmd) {
      // 第一次安装，启动app，并且在权限申请时，home键
      if (DeviceUtils.isPermissionNeeded()) {
          Log.i(TAG, "isFristRequestPermission, do not sendCmdForAdBtn");
      } else {
          ExtensionData data = new ExtensionData();
          data.putObject("activity", this);
          data.putString("cmd", cmd);
          ExtensionCenter.dispatch("ad_back_btn", data);
      }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    fixInputMethodManagerLeak(this);
    fixAudioManagerLeak(this);
    AppRuntime.getLcsClient().clearReadyListener();
    ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
    // Drops a launch still waiting on LCS; the onReady callback checks for null and isFinishing,
    // so nothing launches for this instance afterwards.
    waitToStartData = null;
    mPopup.release();
    mDestroyed = true;

    // Releases the single result listener so this destroyed activity no longer references it.
    mResultListener = null;
  }

  /**
   * Overrides must call super; the base only logs. login() posts this to the UI thread before
   * starting automatic login.
   */
  @CallSuper
  protected void onLoginBegin() {
    LogUtil.i(TAG, this + " onLoginBegin()");
  }

  /**
   * Reached from onPermissionGranted when already logged in and from the success callbacks of
   * login() and tryLoginWithQQA1.
   */
  @CallSuper
  protected void onLoginSucceed() {
    LogUtil.i(TAG, this + " onLoginSucceed()");
  }

  /**
   * 登陆错误
   */
  @CallSuper protected void onLoginFail(int statue, final String info) {
    LogUtil.i(TAG, this + " onLoginFail() " + statue + ", info " + info);
  }

  /**
   * Holds a single pending launch: a second delayOpen before LCS is ready replaces it, so only the
   * latest intent is started, once, when the first onReady arrives.
   */
  private IntentHolder waitToStartData;

  @Override
  public void startActivity(Intent intent) {
    // isFristRequestPermission, start activity immediately
    if (DeviceUtils.isPermissionNeeded()) {
      super.startActivity(intent);
    } else {
      delayOpen(false, intent, -1);
    }
  }


  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // isFristRequestPermission, start activity immediately
    if (DeviceUtils.isPermissionNeeded()) {
      super.startActivityForResult(intent, requestCode);
    } else {
      // Exceptions from delayOpen are logged and not rethrown on this path only.
      try {
        delayOpen(true, intent, requestCode);
      } catch (Exception e) {
        LogUtil.e(TAG, "startActivityForResult failed, requestCode " + requestCode);
        LogUtil.logException(e);
      }
    }
  }

  @Deprecated
  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    // This overload skips both the permission check and delayOpen, launching through super
    // directly; only the two-argument form is deferred.
    super.startActivityForResult(intent, requestCode, options);
  }

  /**
   * Uses the super launch methods so the call does not loop back into this class's overrides. If
   * the account is not ready, the request is stored and launched on onReady; a timeout drops it
   * without launching.
   */
  void delayOpen(boolean forResult, Intent intent, int resquest) {
    LogUtil.d(TAG, "Activity#startActivity, for result? " + forResult);
    if (AppRuntime.getLcsClient().isAccountReady()) {
      if (forResult) {
        super.startActivityForResult(intent, resquest);
      } else {
        super.startActivity(intent);
      }
    } else {
      waitToStartData = new IntentHolder();
      waitToStartData.intent = intent;
      waitToStartData.forResult = forResult;
      waitToStartData.requestCode = resquest;
      LogUtil.e(TAG, "core service not ok, start it");
      AppRuntime.getLcsClient().waitForLcs(new OnLcsReady() {
        @Override
        public void onReady() {
          // isFinishing also covers mDestroyed, so a callback arriving after onDestroy does not
          // launch.
          if (!isFinishing() && waitToStartData != null) {
            LogUtil.e(TAG, "LCS ready, continue start activity");
            if (waitToStartData.forResult) {
              AppActivity.super.startActivityForResult(waitToStartData.intent, waitToStartData.requestCode);
            } else {
              AppActivity.super.startActivity(waitToStartData.intent);
            }
          }
          // Cleared on every onReady outcome so a later callback cannot launch the same intent
          // again.
          waitToStartData = null;
        }

        @Override
        public void onTimeout() {
          LogUtil.e(TAG, "error with core service");
          waitToStartData = null;
        }
      });
    }
  }

  /**
   * Holds one listener; setActivityResultListener replaces any previous one rather than adding to
   * it.
   */
  public ActivityResultListener mResultListener;

  @CallSuper
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (mResultListener != null) {
      mResultListener.onActivityResult(requestCode, resultCode, data);
    }

    // Request code 13220 additionally dispatches a "teenage_mode" extension event carrying only
    // the request code; resultCode and data are not forwarded.
    if (requestCode == 13220) {
      ExtensionData edata = new ExtensionData();
      edata.putInt("request_code",requestCode);
      ExtensionCenter.dispatch("teenage_mode", edata);
    }
  }

  public void setActivityResultListener(ActivityResultListener listener) {
    mResultListener = listener;
  }

  /**
   * For each named private field of InputMethodManager, a View whose context is destContext is
   * nulled so the manager no longer keeps this activity reachable. A field that does not exist
   * throws inside the loop and is caught per name, so the remaining names are still tried.
   */
  void fixInputMethodManagerLeak(Context destContext) {
    if (destContext == null) {
      return;
    }

    InputMethodManager imm = (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
    if (imm == null) {
      return;
    }

    String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView", "mLastSrvView" };
    Field f = null;
    Object obj_get = null;
    for (int i = 0; i < arr.length; i++) {
      String param = arr[i];
      try {
        f = imm.getClass().getDeclaredField(param);
        if (f.isAccessible() == false) {
          f.setAccessible(true);
        }
        obj_get = f.get(imm);
        if (obj_get != null && obj_get instanceof View) {
          View v_get = (View) obj_get;
          if (v_get.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
            f.set(imm, null); // 置空，破坏掉path to gc节点
          }
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }// end for
  } // end fixInputMethodManagerLeak

  /**
   * Points AudioManager's private mContext at the application context so the service object stops
   * referencing this activity; the listed reflection exceptions are only logged at verbose level.
   */
  void fixAudioManagerLeak(final Context context) {
      AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
      try {
          Field f = am.getClass().getDeclaredField("mContext");
          f.setAccessible(true);
          f.set(am, context.getApplicationContext());
      }catch (NoSuchFieldException e) {
          LogUtil.v("AudioManagerLeak", e.getMessage());
      } catch (IllegalArgumentException e1) {
          LogUtil.v("AudioManagerLeak", e1.getMessage());
      } catch (IllegalAccessException e2){
          LogUtil.v("AudioManagerLeak", e2.getMessage());
      }
    }
  /**
   * 判断器件是否是魅族手机,
   * @return 结果
   */
  private static boolean isMeizu() {
    // Exact, case-sensitive comparison with Build.BRAND.
    return android.os.Build.BRAND.equals("Meizu");
  }

  /**
   * 判断是否有smartBar
   * @return 结果
   */
  private static boolean hasSmartBar() {
    // For a matching brand, the reflective Build.hasSmartBar result is used; if that lookup or
    // call fails, Build.DEVICE "mx2" gives true and any other device gives false.
    if (!isMeizu()) {
      return false;
    }
    try {
      // 新型号可用反射调用Build.hasSmartBar()
      Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
      return ((Boolean) method.invoke(null)).booleanValue();
    } catch (Exception e) {
        if (android.os.Build.DEVICE.equals("mx2")) {
            return true;
        } else if (android.os.Build.DEVICE.equals("mx") ||
            android.os.Build.DEVICE.equals("m9")) {
            return false;
        }
    }

    return false;
  }

  /**
   * 隐藏魅族手机虚拟键盘
   * @param decorView 容器
   */
  public static void hideMeiZuSmartBar(View decorView) {
    // Sets SYSTEM_UI_FLAG_HIDE_NAVIGATION on the decor view through reflection, only where
    // hasSmartBar reports true; reflection failures are printed and ignored.
    if (!hasSmartBar()) {
      return;
    }
    try {
        Method method = View.class.getMethod("setSystemUiVisibility", int.class);
        Object keyHide = null;
        Field field = null;
        field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
        try {
            keyHide = field.get(null);
        } catch (Exception e) {
        }

        method.invoke(decorView, keyHide);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    public IPopup getPopup() {
        return mPopup;
    }

  public final boolean isActivityDestroyed() {
    return mDestroyed;
  }

  /**
   * Also true after onDestroy, which the delayed-launch callback and onPostResume rely on.
   */
  @Override
  public boolean isFinishing() {
    return super.isFinishing() || isActivityDestroyed();
  }

  @Override
  public void onPostResume() {
    super.onPostResume();
    // A resume that completes while finishing calls finish again, repeating its cleanup and the
    // "finish" command.
    if (isFinishing()) {
        finish();
    }
  }

  /**
   * Returns true only when the intent's data scheme contains the checked marker; login then
   * proceeds asynchronously, with results routed to onLoginSucceed or onLoginFail. A null intent,
   * data or scheme returns false.
   */
  protected boolean tryLoginWithQQA1(final Intent intent) {
    boolean processed = false;
    if (intent != null) {
      Uri data = intent.getData();
      if (data != null) {
        if (data.getScheme() != null && data.getScheme().contains("tencentwtloginYOUR_APP_ID")) {
          AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, intent, new OnLoginResult() {

            /**
             * 登陆成功，包括启动时已经登录成功，用户主动登录成功两种方式
             */
            @Override public void onSucceed() {
              AppActivity.this.onLoginSucceed();
            }

            /**
             * 登陆错误
             */
            @Override public void onFail(int statue, String info) {
              AppActivity.this.onLoginFail(statue, info);
            }
          });
          processed = true;
        }
      }
    }
    return processed;
  }

  /**
   * Per-instance flag checked by login(); dontAutoLogin clears it and also stores KEY_MANUAL_LOGIN
   * as true in multi-process storage.
   */
  boolean shouldAutoLogin = true;

  protected void dontAutoLogin() {
    shouldAutoLogin = false;
    MultiProcessStorageCenter.putBoolean(KEY_MANUAL_LOGIN, true);
  }

  /**
   * Returns without calling any hook when auto login is off; otherwise onLoginBegin is posted
   * before loginAuto starts.
   */
  public void login() {
    if (!shouldAutoLogin) {
      LogUtil.e(TAG, "this activity cancel auto login");
      return;
    }
    LoginBizData bizData = LoginParamsUtils.createLoginBizData();
    ThreadCenter.postUITask(this, new Runnable() {
      @Override public void run() {
        AppActivity.this.onLoginBegin();
      }
    });
    AppRuntime.getLoginManager().loginAuto(new OnLoginResult() {
      /**
       * 登陆成功，包括启动时已经登录成功，用户主动登录成功两种方式
       */
      @Override public void onSucceed() {
        AppActivity.this.onLoginSucceed();
      }

      /**
       * 登陆错误
       */
      @Override public void onFail(final int statue, final String info) {
        // 如果处于不能访问网络的环境下,直接通知调用者
        if (!BasicUtils.isNetworkConnected(getApplicationContext()) || AppActivity.this.getClass().getSimpleName()
            .equals("LauncherActivity") || statue == 1) {
          AppActivity.this.onLoginFail(statue, info);
        } else {
          AppRuntime.getLoginManager().logout(new OnLogoutResult() {
            @Override public void onLogout() {
              LogUtil.i(TAG, "recv logout event, code " + statue +
                                                             ", msg " + info);
              // Status 100 maps to errorType 2 and 300 to 1; anything else stays -1. Example:
              // status 300 yields "...pageType=2&errorType=1&errorMsg=...".
              int errorType = -1;
              switch (statue) {
                case 100:
                  errorType = 2;
                  break;
                case 300:
                  errorType = 1;
                  break;
              }
              // 跳去All in one界面
              String uri = "tnow://openpage/launchertheme?pageType=2" + "&errorType=" + errorType + "&errorMsg=" + Uri.encode(info)
                                                            + "&updateUrl=" + Uri.encode(AppRuntime.getLoginManager().getUpgradeInfo().url);
              AppRuntime.getNowHandler().dispatchUri(uri, null);
            }
          }, true);
        }
      }
    }, bizData, null);
  }

  /**
   * Posts "web_process_activity" with web_activity_create true when the process name contains
   * ":web", false in the main process, and with no flag in other processes. Nothing is posted
   * while permissions are needed or when the process name is null.
   */
  public void notifyMainProcessOnCreate() {
      // 第一次安装，启动app，并且在权限申请时，home键
      if (DeviceUtils.isPermissionNeeded()) {
          LogUtil.v(TAG, "isFristRequestPermission, do not notifyMainProcessOnCreate");
      } else {
          LogUtil.v(TAG, "current process name is " + ProcessUtils.getProcessName(this));
          if (ProcessUtils.getProcessName(this) != null) {
              Bundle bd = new Bundle();
              if (ProcessUtils.getProcessName(this).contains(":web")) {
                  bd.putBoolean("web_activity_create", true);
              } else if (ProcessUtils.isMainProcess(this)) {
                  bd.putBoolean("web_activity_create", false);
              }

              AppRuntime.getComponent(MultiProcessEvent.class).post("web_process_activity", bd);
          }
      }

  }


  @Override
  public void OnPushOneToOneMessage(Bundle bundle) {
      LogUtil.v(TAG, "OnPushOneToOneMessage -- " + this.getClass().getSimpleName());
  }

  public final boolean isResume() {
      return mIsResume;
  }

  /**
   * 支持截屏
   */
  public boolean isSupportScreenShot() {
    return true;
  }

  /**
   * 支持摇一摇
   */
  public void turnOnShake() {

    ThreadCenter.postTask(new Runnable() {
      @Override
      public void run() {
        MyShakeListener shakeListener = new MyShakeListener();
        SensorManager sensorManager = (SensorManager) AppActivity.this.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

        try {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        } catch (IllegalStateException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("SystemSensorManager.mSensorListeners:\n");
            String illegalInfo = null;
            try {
                @SuppressWarnings("rawtypes")
                Class systemSensorManagerClass = Class.forName("android.hardware.SystemSensorManager");

                @SuppressWarnings("unchecked")
                Field mSensorListenersField = systemSensorManagerClass.getDeclaredField("mSensorListeners");
                mSensorListenersField.setAccessible(true);
                // noinspection unchecked
                HashMap<Object, Object> mSensorListeners = (HashMap<Object, Object>) mSensorListenersField.get(sensorManager);
                for (Object key : mSensorListeners.keySet()) {
                    sb.append(key + "\n");
                }
            } catch (ClassNotFoundException e1) {
                illegalInfo = "turnOnShake ClassNotFoundException=" + e1;
            } catch (NoSuchFieldException e1) {
                illegalInfo = "turnOnShake NoSuchFieldException=" + e1;
            } catch (IllegalAccessException e1) {
                illegalInfo = "turnOnShake IllegalAccessException=" + e1;
            } catch (Throwable e1) {
                illegalInfo = "turnOnShake Throwable=" + e1;
            }

            if (!TextUtils.isEmpty(illegalInfo)) {
                sb.append(illegalInfo);
                LogUtil.w(TAG, illegalInfo);
            }
        }
      }
    }, true);
  }

    /**
     * Uses the runtime class's fully qualified name, so each subclass reports its own page name.
     */
    public String getCIOPageName() {
        return this.getClass().getName();
    }

    /**
     * Static nested class, so it holds no reference to the activity that registered it; each shake
     * resolves the current top alive activity instead.
     */
    static class MyShakeListener extends ShakeListener {
        private MyShakeListener() {
        }

        @Override
        public void onShake() {
            Activity topActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
            if(topActivity == null)
            {
                ScreenShot.log("MyShakeListener - top activity is null");
                return;
            }

            ThreadCenter.postTask(new Runnable() {
              @Override
              public void run() {
                AppActivity activity;

                // The top activity is read again inside the posted task because it may have
                // changed since onShake ran.
                if (AppRuntime.getActivityMgr().getTopAliveActivity() instanceof AppActivity) {
                  activity = (AppActivity) AppRuntime.getActivityMgr().getTopAliveActivity();
                } else {
                  activity = null;
                }

                if(activity == null)
                {
                  LogUtil.e("AppActivity.MyShakeListener", "appactivity is null");
                  return;
                }

                boolean  isSame = true;
                // Example: top activity is X but "currentactivity" holds Y, the last class
                // resumed; isSame is false and the shake is ignored.
                if (!activity.isResume()) { // 未处于resume状态时，与记录的当前activity对比
                  String currentClsName = StorageCenter.getString("currentactivity", "");
                  isSame = AppRuntime.getActivityMgr().getTopAliveActivity().getClass().getName().equals(currentClsName);
                }
                if (isSame) {
                  CIOUtils.handleShake(activity);
                }
              }
            }, true);

        }
    }
}
