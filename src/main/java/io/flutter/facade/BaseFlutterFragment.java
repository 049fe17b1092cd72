/*
 * Hosts a Flutter page inside a support Fragment. onCreate reads the route from the "route"
 * argument and resolves the app bundle path. onCreateView then inflates the subclass layout,
 * builds a fresh FlutterNativeView and FlutterView, adds the view to the subclass's container and
 * registers plugins on it. The bundle runs only when the view's surface first exists, and the view
 * stays transparent until its first frame. Lifecycle callbacks are forwarded to the view, and
 * onDestroy destroys it or only detaches it, as the plugin registry and the subclass decide.
 */
package io.flutter.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.flutter.FlutterEnv;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.CommonPlugin;
import io.flutter.plugins.CsPlugin;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.plugins.ImagePlugin;
import io.flutter.plugins.LogPlugin;
import io.flutter.plugins.PushPlugin;
import io.flutter.plugins.ReportPlugin;
import io.flutter.plugins.RuntimePlugin;
import io.flutter.plugins.UsersPlugin;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

public abstract class BaseFlutterFragment extends Fragment {

  private static final String TAG = "BaseFlutterFragment";
  public static final String ARG_ROUTE = "route";

  /**
   * One instance is shared by every fragment and makes the Flutter view fill its container.
   */
  private static final WindowManager.LayoutParams matchParent = new WindowManager.LayoutParams(
      WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

  /**
   * Set on the first surfaceCreated, so runFromBundle happens only once per FlutterView even when
   * the surface is recreated later.
   */
  private volatile boolean mFlutterAlreadyRun;
  private FlutterView mFlutterView;
  private FlutterRunArguments mArguments;
  /**
   * This is the default route, but onCreate overwrites it whenever arguments exist, so it becomes
   * null if the "route" key is absent.
   */
  private String mRoute = "/";

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    LogUtil.i(TAG, "onAttach");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.i(TAG, "onCreate");

    if (getArguments() != null) {
      mRoute = getArguments().getString(ARG_ROUTE);
    }

    mArguments = new FlutterRunArguments();
    // These run arguments are built once per fragment and reused for every FlutterView that
    // onCreateView creates.
    mArguments.bundlePath = FlutterMain.findAppBundlePath(AppRuntime.getContext());
    mArguments.entrypoint = "main";
  }

  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    LogUtil.i(TAG, "onCreateView");

    int layout = getLayout();
    // A layout id of 0 returns no view and skips all Flutter setup, including plugin registration
    // and the subclass hooks.
    if (layout == 0) {
      LogUtil.e(TAG, "layout id is cannot 0");
      return null;
    }
    View view = inflater.inflate(layout, null);
    FrameLayout container2 = getFlutterContainer(view);

    FlutterEnv.init();// 初始化Flutter环境

    FragmentActivity activity = getActivity();
    // Waits for FlutterMain initialization to finish before the native view below is created.
    FlutterMain.ensureInitializationComplete(AppRuntime.getContext(), null);
    // onDestroyView does not release the view, so a view left from an earlier onCreateView is
    // released here before it is replaced.
    if (mFlutterView != null) {
      releaseFlutterView();
    }
    // Reset so the new view runs the bundle on its own first surface.
    mFlutterAlreadyRun = false;
    FlutterNativeView flutterNativeView = new FlutterNativeView(activity);
    mFlutterView = new FlutterView(activity, null, flutterNativeView) {
      @Override
      public void onFirstFrame() {
        super.onFirstFrame();
        LogUtil.i(TAG, "onFirstFrame");
        // The view was added with alpha 0, so it appears only once Flutter has drawn a frame, and
        // only then does the subclass hook run.
        setAlpha(1.0f);
        BaseFlutterFragment.this.onFirstFrame();
      }

      @Override
      public void onPostResume() {
        // onResume calls this on the view, so the fragment's onPostResume hook runs on every
        // resume.
        super.onPostResume();
        LogUtil.i(TAG, "onPostResume");
        // 保证在恢复时调用
        BaseFlutterFragment.this.onPostResume();
      }
    };

    mFlutterView.getHolder().addCallback(new SurfaceHolder.Callback() {
      @Override
      public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "onSurfaceCreated");
        if (!mFlutterAlreadyRun) {
          mFlutterAlreadyRun = true;
          mFlutterView.runFromBundle(mArguments);
          // If the arguments held no "route", no initial route is set.
          if (mRoute != null) {
            mFlutterView.setInitialRoute(mRoute);
          }
        }
      }

      @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

      }

      @Override
      public void surfaceDestroyed(SurfaceHolder holder) {

      }
    });
    mFlutterView.setAlpha(0.0f);
    mFlutterView.setLayoutParams(matchParent);
    // getFlutterContainer must return a non-null FrameLayout, and the view is placed inside it.
    container2.addView(mFlutterView);

    /**=============start plugin================**/
    // 注册plugin
    GeneratedPluginRegistrant.registerWith(mFlutterView.getPluginRegistry());

    /**
     * 初始化RuntimePlugin
     */
    RuntimePlugin.registerWith(getFlutterView());
    /**
     * 初始化ImagePlugin
     */
    ImagePlugin.registerWith(registrarFor("io.flutter.plugins.ImagePlugin"));
    /**
     * 初始化CSPlugin
     */
    CsPlugin.registerWith(registrarFor("io.flutter.plugins.CsPlugin"));
    /**
     * 初始化PushPlugin
     */
    PushPlugin.registerWith(registrarFor("io.flutter.plugins.PushPlugin"), getFlutterView());
    /**
     * 初始化日志上报Plugin
     */
    LogPlugin.registerWith(registrarFor("io.flutter.plugins.LogPlugin"));
    /**
     * 初始化上报Plugin
     */
    ReportPlugin.registerWith(registrarFor("io.flutter.plugins.ReportPlugin"));
    /**
     * 初始化CommonPlugin
     */
    CommonPlugin.registerWith(getFlutterView(), mRoute);
    /**
     * 初始化UserPlugin
     */
    UsersPlugin.registerWith(registrarFor("io.flutter.plugins.UsersPlugin"));
    /**===============end plugin================== */

    // 初始化Flutter
    initFlutter();

    // 用子类初始化native view
    initOtherView(view);

    // The plugins are registered after the view exists, so registrarFor returns non-null there.
    // CommonPlugin receives mRoute as its page id, and initFlutter and initOtherView run only
    // after all registration.
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.i(TAG, "onStart");
    if (mFlutterView != null) {
      mFlutterView.onStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.i(TAG, "onResume");
    if (mFlutterView != null) {
      // This reaches the view's overridden onPostResume, which also calls this fragment's
      // onPostResume hook.
      mFlutterView.onPostResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.i(TAG, "onPause");
    if (mFlutterView != null) {
      mFlutterView.onPause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.i(TAG, "onStop");
    if (mFlutterView != null) {
      mFlutterView.onStop();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.i(TAG, "onDestroy");
    if (mFlutterView != null) {
      // Releasing here rather than in onDestroyView keeps the view alive across view recreation
      // until onCreateView replaces it.
      releaseFlutterView();
    }
  }

  private void releaseFlutterView() {
    // The view is destroyed only when no plugin handles onViewDestroy and the subclass does not
    // retain the native view; otherwise detach keeps the native view. Because of short-circuiting,
    // retainFlutterNativeView is not asked when onViewDestroy returns true.
    if (!mFlutterView.getPluginRegistry().onViewDestroy(mFlutterView.getFlutterNativeView())
        && !retainFlutterNativeView()) {
      mFlutterView.destroy();
    } else {
      mFlutterView.detach();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.i(TAG, "onDestroyView");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.i(TAG, "onDetach");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * While a view exists it always pops a route and returns true, whatever the Flutter route stack
   * holds. It returns false only when no view was created.
   */
  public boolean backPressedInner() {
    boolean ret = false;
    if (mFlutterView != null) {
      mFlutterView.popRoute();
      ret = true;
    }
    return ret;
  }

  public final boolean hasPlugin(String key) {
    return mFlutterView != null && mFlutterView.getPluginRegistry().hasPlugin(key);
  }

  /**
   * T is unchecked, so a wrong type shows up as a ClassCastException where the caller uses the
   * result.
   */
  @SuppressWarnings("unchecked")
  public final <T> T valuePublishedByPlugin(String pluginKey) {
    return mFlutterView == null ? null : (T) mFlutterView.getPluginRegistry().valuePublishedByPlugin(pluginKey);
  }

  /**
   * Returns null until onCreateView has built the view.
   */
  public final PluginRegistry.Registrar registrarFor(String pluginKey) {
    return mFlutterView == null ? null : mFlutterView.getPluginRegistry().registrarFor(pluginKey);
  }

  public final FlutterView getFlutterView(){
    return mFlutterView;
  }

  /**
   * 返回Fragment 布局id
   *
   * @return fragment 布局id
   */
  public abstract int getLayout();

  /**
   * Must return a FrameLayout inside contentView, which receives the Flutter view.
   */
  public abstract FrameLayout getFlutterContainer(View contentView);

  /**
   * 初始化Flutter相关UI
   */
  public abstract void initFlutter();

  /*
    销毁时是否保留Native View（只detach FlutterView）
   */
  public abstract boolean retainFlutterNativeView();

  /**
   * Receives the inflated layout after the Flutter view is added and the plugins are registered.
   */
  public abstract void initOtherView(View flutterContentView);

  /**
   * Runs on the first Flutter frame, right after the view is made visible.
   */
  public void onFirstFrame() {

  }

  public void onPostResume() {

  }

}
