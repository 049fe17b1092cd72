/*
 * Sends a startup tracking report through TeTrack, using a GPU description that is cached in
 * StorageCenter under "STORAGE_KEY_GPU_INFO". trackWhenReady runs the report at once when that
 * cache is filled, and otherwise after a timer. trackStartup reports only on the first startup or
 * when a scheme is given, and clears the "firstStartup" flag before sending. When no GPU string is
 * known, it asks DeviceUtilsKt.getGpuInfo for one through a GLSurfaceView, caches the answer and
 * reports from that callback. It also registers lifecycle callbacks that forward resume and pause
 * to the view.
 */
package com.tencent.now.app.startup.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.DeviceUtilsKt;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.tetrack.TeTrack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class TetrackUtil {

  private static final String TAG = TetrackUtil.class.getSimpleName();

  @SuppressLint("CheckResult")
  public static void trackWhenReady(long countdown,TimeUnit unit, String scheme){
    final String gpuInfo = StorageCenter.getString("STORAGE_KEY_GPU_INFO", (String) null);
    if (TextUtils.isEmpty(gpuInfo)) {
      Observable.timer(countdown, unit)
                .throttleFirst(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> TetrackUtil.trackStartup(AppRuntime.getActivityMgr().getTopAliveActivity(),
                        gpuInfo,
                        scheme));
    } else {
      trackStartup(AppRuntime.getActivityMgr().getTopAliveActivity(), gpuInfo, scheme);
    }
  }

  /**
   * Starts tracking on first startup or when a scheme is given,
   * reading the GPU info first if it is not cached yet.
   */
  public static void trackStartup(Activity activity, String gpu, String scheme) {
    try {
      if (activity == null) {
        activity = AppRuntime.getActivityMgr().getTopAliveActivity();
      }
      // Returning here leaves "firstStartup" untouched, so a later call can still report as the
      // first startup.
      if (activity == null || activity.isFinishing()) {
        return;
      }
      boolean isFirstStartUp= StorageCenter.getBoolean("firstStartup",true);
      LogUtil.v(TAG, "is first start up = " + isFirstStartUp);
      // Example: firstStartup false with an empty scheme returns without reporting; firstStartup
      // true proceeds whatever the scheme.
      if (!isFirstStartUp) {
        if(StringUtil.isEmpty(scheme)) {
          return;
        }
      }
      // The flag is cleared before the report is sent, so even if the GPU query never answers,
      // later calls count as not-first startups.
      StorageCenter.putBoolean("firstStartup",false);
      LogUtil.v(TAG, "get gpu info");
      if (TextUtils.isEmpty(gpu)) {
        final boolean finalIsFirstStartUp = isFirstStartUp;
        // The callback stores the string under the key that trackWhenReady reads, so later runs
        // skip this query.
        final GLSurfaceView glSurfaceView = DeviceUtilsKt.getGpuInfo(activity, s -> {
          LogUtil.v(TAG, "gpu info = " + s);
          StorageCenter.putString("STORAGE_KEY_GPU_INFO", s);
          return reportTrack(s, scheme, finalIsFirstStartUp);
        });
        // These callbacks receive events from every activity and unregister themselves at the
        // first destroyed event of any activity, not only the one passed in.
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
          @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

          }

          @Override public void onActivityStarted(Activity activity) {

          }

          @Override public void onActivityResumed(Activity activity) {
            if (glSurfaceView != null) {
              glSurfaceView.onResume();
            }
          }

          @Override public void onActivityPaused(Activity activity) {
            if (glSurfaceView != null) {
              glSurfaceView.onPause();
            }
          }

          @Override public void onActivityStopped(Activity activity) {

          }

          @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

          }

          @Override public void onActivityDestroyed(Activity activity) {
            AppRuntime.getActivityMgr().unregisterLifecycleCallbacks(this);
          }
        };
        AppRuntime.getActivityMgr().registerLifecycleCallbacks(callback);
      } else {
        LogUtil.v(TAG, "gpu info = " + gpu);
        reportTrack(gpu, scheme,isFirstStartUp);
      }
    } catch (Exception e) {

      // Only exceptions raised while this method runs are caught; the GPU callback runs later,
      // outside this try.
      LogUtil.e(TAG, "teTrack error", e);
    }
  }

  /**
   * Returns Unit because it is the result of the Kotlin callback given to getGpuInfo. Example:
   * isFirstStartUp false with scheme "x" still starts the track, with false passed through.
   */
  private static Unit reportTrack(String gpu, String scheme,boolean isFirstStartUp) {
    if (isFirstStartUp || !StringUtil.isEmpty(scheme)) {
      LogUtil.v(TAG, "start track, scheme = " + scheme + "is first start up = " + isFirstStartUp);
      TeTrack.Companion.startTrack2("2000", isFirstStartUp, gpu, scheme, res -> {
        LogUtil.i(TAG, "-->onTrackCallback()--response:" + res);
        return Unit.INSTANCE;
      });
    }
    return Unit.INSTANCE;
  }

}
