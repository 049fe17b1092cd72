/*
 * Keeps the current user's teenage-care state in step with events sent between processes, and runs
 * a usage timer while the mode is on. initMultEvent registers four named listeners on the
 * MultiProcessEvent component, and onDestroy unregisters the same names and removes the pending
 * timer task. Mode events store the user's teenageMode, post TeenageStateChangedEvent and start or
 * stop the timer. State notices may destroy the float window and show a time-lock dialog. The
 * timer re-posts itself every 3000 ms on the UI thread and hands the usage seconds it has gathered
 * to reportTime, while the lock and unlock dialogs are held through weak references that are
 * checked before a new dialog is shown.
 */
package com.tencent.now.app.teenage;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mainpageshortvideo.shortvideo.teenage.TeenageModeActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.pushpump.OfflinePushHelper;
import com.tencent.now.app.room.floatwindow.FloatWindowComponent;
import com.tencent.now.app.teenage.msg.TeenageStateChangedEvent;
import com.tencent.now.app.teenage.view.TimeLockFragment;
import com.tencent.now.app.teenage.view.UnlockFragment;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.lang.ref.WeakReference;

public class TeenageCareMgr implements RuntimeComponent {
  private static final String TAG = "Teenage|TeenageCareMgr";
  /**
   * Usage time gathered by timerTask since the last report; it grows only while timerState is
   * "continue" and is reset to zero after each report.
   */
  private long elapsedMillis = 0L;

  @Override
  public void onCreate(Context context) {
  }

  /**
   * Cross-process events reach this manager only after this runs; onDestroy unregisters exactly
   * these four names.
   */
  public void initMultEvent() {
    LogUtil.i(TAG, "init multi event");
    AppRuntime.getComponent(MultiProcessEvent.class)
              .register("teenage_lock_fragment", teenageLockFragmentListener);
    AppRuntime.getComponent(MultiProcessEvent.class)
              .register("teenage_notice_change", noticeChangeListener);
    AppRuntime.getComponent(MultiProcessEvent.class)
              .register("teenage_mode_change", modeChangeListener);
    AppRuntime.getComponent(MultiProcessEvent.class)
              .register("teenage_setting_result", settingResultListener);
  }

  /**
   * The handler casts every object it receives to NetworkChangeEvent, so only that event type may
   * be delivered to it. When the network is not closed it passes a Tuple holding FALSE to
   * Outsource.ITeenageDef.a.
   */
  public void init() {
    initMultEvent();
    eventor.addOnEvent(new com.tencent.component.core.event.impl.OnEvent() {
      @Override
      public void onRecv(Object o) {
        recv((NetworkChangeEvent) o);
      }

      public void recv(final NetworkChangeEvent event) {
        if (!event.closed) {
          Outsource.ITeenageDef.a(new Tuple<Boolean>(Boolean.FALSE));
        }
      }
    });
  }

  /**
   * Only modes above 1 count as pure mode: teenageMode 2 or 3 gives true, while 1 gives false.
   */
  public boolean isPureModel() {
    return UserManager.getInstance().getCurrentUser().teenageMode > 1;
  }

  /**
   * Any non-zero teenageMode, including a negative one, counts as switched on.
   */
  public boolean isFuncOpen() {
    return UserManager.getInstance().getCurrentUser().teenageMode != 0;
  }

  /**
   * Asks for unlock with type 1, while changeAccount uses type 2. Both go through
   * showUnlockFragment's guard, so nothing appears while a lock or unlock dialog is already
   * showing.
   */
  public void loginOut() {
    showUnlockFragment(1);
  }

  public void changeAccount() {
    showUnlockFragment(2);
  }

  /**
   * Opens the main page unless a room screen is alive, LiveMainActivity has already been created,
   * or OfflinePushHelper holds push data. A room screen is any alive activity whose canonical
   * class name ends with "RoomActivity". Anonymous or local classes have a null canonical name and
   * are skipped. Exceptions are logged and swallowed.
   */
  private void openLiveMainIfAllowed() {
    try {
      boolean isRoomAct = false;
      if (AppRuntime.getActivityMgr().getAliveActivities() != null) {
        for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
          if (activity != null && activity.getClass().getCanonicalName() != null
              && activity.getClass().getCanonicalName().endsWith("RoomActivity")) {
            isRoomAct = true;
            break;
          }
        }
      }
      if (isRoomAct) {
        return;
      }
      if (!LiveMainActivity.sHasCreated && !AppRuntime.getComponent(OfflinePushHelper.class).hasPushData()) {
        LogUtil.i(TAG, "open LiveMainActivity");
        Uri uri = Uri.parse("tnow://openpage/main");
        Bundle bundle = new Bundle();
        AppRuntime.getNowHandler().dispatch(uri, bundle);
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  /**
   * After dispatching the short-video page, it finishes every alive activity whose simple class
   * name differs from TeenageModeActivity's. Any exception, such as a null in the alive list, is
   * logged and stops the loop.
   */
  private void openTeenageModeActivity() {
    try {
      LogUtil.i(TAG, "open TeenageModeActivity");
      Uri uri = Uri.parse("tnow://openpage/teenage_shortvideo");
      Bundle bundle = new Bundle();
      AppRuntime.getNowHandler().dispatch(uri, bundle);
      for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
        if (!activity.getClass()
                     .getSimpleName()
                     .equals(TeenageModeActivity.class.getSimpleName())) {
          activity.finish();
        }
      }
    } catch (Exception e) {
      LogUtil.logException(e);
    }
  }

  @Override
  public void onDestroy() {
    // Removing the task ends the timer for good, because timerTask is only rescheduled from inside
    // its own run.
    ThreadCenter.removeUITask(timerTask);
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_lock_fragment");
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_notice_change");
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_mode_change");
    AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_setting_result");
  }

  /**
   * The state is stored whatever it is, including null, and the timer counts only while it equals
   * "continue", ignoring case. "curfew" shows time-lock type 2 and "time_lock" shows type 1, each
   * after destroying a visible float window. Any other value pauses counting and shows nothing.
   */
  private void onStateChanged(String state) {
    timerState = state;
    if ("continue".equalsIgnoreCase(timerState)) {
      LogUtil.e(TAG, "timer continue");
    } else if ("curfew".equalsIgnoreCase(timerState)) {
      if (AppRuntime.getComponent(FloatWindowComponent.class).isShow()) {
        AppRuntime.getComponent(FloatWindowComponent.class).destroy();
      }
      openTimeLockFragment(2);
    } else if ("time_lock".equalsIgnoreCase(timerState)) {
      if (AppRuntime.getComponent(FloatWindowComponent.class).isShow()) {
        AppRuntime.getComponent(FloatWindowComponent.class).destroy();
      }
      openTimeLockFragment(1);
    }
  }

  /**
   * Positive modes start the timer. Zero or negative modes stop it and report any time not yet
   * reported.
   */
  private void onModeChanged(int mode) {
    if (mode > 0) {
      startTimer();
    } else {
      stopTimer();
    }
  }

  /**
   * A fragment that has been collected reads as null, and the show methods treat that as not
   * showing.
   */
  private WeakReference<UnlockFragment> unlockFragmentRef = new WeakReference<>(null);
  private WeakReference<TimeLockFragment> timeLockFragmentRef = new WeakReference<>(null);
  private Eventor eventor = new Eventor();

  /**
   * Shows a new UnlockFragment only when neither the time-lock dialog nor an earlier unlock dialog
   * is visible, and a top alive activity exists that is not finishing. The unlock type is always
   * 3. The caller's type travels in the "type" argument.
   */
  private void showUnlockFragment(int type) {
    if ((timeLockFragmentRef.get() == null || timeLockFragmentRef.get().getDialog() == null
        || !timeLockFragmentRef.get().getDialog().isShowing())
        && (unlockFragmentRef.get() == null || unlockFragmentRef.get().getDialog() == null
        || !unlockFragmentRef.get().getDialog().isShowing())) {
      if (AppRuntime.getActivityMgr() == null || AppRuntime.getActivityMgr().getTopAliveActivity() == null || AppRuntime.getActivityMgr()
                                                                            .getTopAliveActivity()
                                                                            .isFinishing()) {
        return;
      }
      unlockFragmentRef = new WeakReference<>(new UnlockFragment());
      unlockFragmentRef.get().setUnlockType(3);
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      unlockFragmentRef.get().setArguments(bundle);
      unlockFragmentRef.get().show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "unlockFragment");
    }
  }

  /**
   * Dismisses any unlock dialog first, so the time lock takes precedence. If a time-lock dialog is
   * already showing, nothing more happens even when lockType differs. Otherwise a stale one is
   * dismissed and a new one is shown on the top alive activity.
   */
  public void openTimeLockFragment(int lockType) {
    if (unlockFragmentRef.get() != null) {
      unlockFragmentRef.get().dismiss();
    }
    if (!(timeLockFragmentRef.get() != null && timeLockFragmentRef.get().getDialog() != null
        && timeLockFragmentRef.get().getDialog().isShowing())) {
      if (timeLockFragmentRef.get() != null) {
        timeLockFragmentRef.get().dismiss();
      }
      if (AppRuntime.getActivityMgr() == null || AppRuntime.getActivityMgr().getTopAliveActivity() == null || AppRuntime.getActivityMgr()
                                                                            .getTopAliveActivity()
                                                                            .isFinishing()) {
        return;
      }
      timeLockFragmentRef = new WeakReference<>(new TimeLockFragment());
      timeLockFragmentRef.get().setLockType(lockType);
      timeLockFragmentRef.get()
                         .show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(),
                               "TimeLockFragment");
    }
  }

  private OnEvent teenageLockFragmentListener = new OnEvent() {
    @Override
    public void onEvent(String what, Bundle arg) {
      LogUtil.i(TAG, "recv teenage_lock_fragment event");
    }
  };
  private OnEvent noticeChangeListener = new OnEvent() {

    @Override
    public void onEvent(String what, Bundle arg) {
      LogUtil.i(TAG, "recv teenage_notice change event");
      // A missing "state" key yields null, which onStateChanged treats like an unknown state.
      String state = arg.getString("state");
      onStateChanged(state);
    }

  };
  private OnEvent modeChangeListener = new OnEvent() {

    @Override
    public void onEvent(String what, Bundle arg) {
      LogUtil.i(TAG, "recv teenage_mode_change event");
      int mode = arg.getInt("mode");
      // The mode is stored before TeenageStateChangedEvent is posted, so listeners read the new
      // value.
      UserManager.getInstance().getCurrentUser().teenageMode = mode;
      EventCenter.post(new TeenageStateChangedEvent());
      onModeChanged(mode);
    }

  };
  private OnEvent settingResultListener = new OnEvent() {

    @Override
    public void onEvent(String what, Bundle arg) {
      LogUtil.i(TAG, "recv teenage_setting_result event");
      int mode = arg.getInt("mode");
      arg.getBoolean("is_back_main");
      // Defaults to 0 when absent, which sends the off-switch path through openLiveMainIfAllowed.
      int requestCode = arg.getInt("request_code", 0);
      if (mode > 0) {
        startTimer();
      } else {
        stopTimer();
      }
      // mode >> 1 == 0：新模式不是纯净模式
      if (mode >> 1 == 0) {
        // Navigates only when the mode really changes and its pure bit differs, that is, when pure
        // mode is being left. From 2 to 1: 2 != 1 and 1 != 0, so it proceeds. From 0 to 1: 0 >> 1
        // equals 1 >> 1, so nothing opens.
        if (UserManager.getInstance().getCurrentUser().teenageMode != mode
            && UserManager.getInstance().getCurrentUser().teenageMode >> 1 != mode >> 1) {
          // 纯净 || 纯净时长 -> 关闭
          if (requestCode == 13220) {
            // 当前在房间时不跳转主页
            try {
              boolean isRoomAct = false;
              if (AppRuntime.getActivityMgr().getAliveActivities() != null) {
                for (Activity activity : AppRuntime.getActivityMgr().getAliveActivities()) {
                  if (activity != null && activity.getClass().getCanonicalName() != null
                      && activity.getClass()
                                 .getCanonicalName()
                                 .endsWith("RoomActivity")) {
                    isRoomAct = true;
                    break;
                  }
                }
              }
              if (isRoomAct) {
                // Returning here also skips storing the new mode and posting
                // TeenageStateChangedEvent below.
                return;
              }
              // 起到主页
              Uri uri = Uri.parse("tnow://openpage/main");
              Bundle bundle = new Bundle();
              AppRuntime.getNowHandler().dispatch(uri, bundle);
            } catch (Exception e) {
              LogUtil.logException(e);
            }
          } else {
            // 起到主页
            openLiveMainIfAllowed();
          }
        }
      } else {
        // 关闭 -> 开启
        openTeenageModeActivity();
      }
      // Stored only after navigating, so the checks above compare against the previous mode.
      UserManager.getInstance().getCurrentUser().teenageMode = mode;
      EventCenter.post(new TeenageStateChangedEvent());
    }
  };
  private boolean timerRunning = false;
  /**
   * Baseline for measuring how long passed between timer runs; startTimer resets it before the
   * first run.
   */
  private long lastUptimeMillis = 0L;
  private String timerState = "continue";
  /**
   * Each run measures the time since the previous run with uptimeMillis, which leaves out deep
   * sleep. Once elapsedMillis reaches 10000, that run reports whole seconds and resets without
   * adding its own delta. Runs 3000 ms apart reach 3000, 6000, 9000 and 12000, and the fifth run
   * reports 12.
   */
  private Runnable timerTask = new Runnable() {
    @Override
    public void run() {
      long current = SystemClock.uptimeMillis();
      long delta = current - lastUptimeMillis;
      lastUptimeMillis = current;
      if (elapsedMillis >= 10000L) {
        LogUtil.i(TAG, "report current time");
        reportTime((int) elapsedMillis / 1000);
        elapsedMillis = 0L;
      } else {
        if ("continue".equalsIgnoreCase(timerState)) {
          elapsedMillis += delta;
        }
      }
      ThreadCenter.postDelayedUITask(timerTask, 3000);
    }

  };

  /**
   * Reports 1 on every call, even when the timer is already running, in which case the call only
   * logs. The first run comes 3000 ms after starting.
   */
  public void startTimer() {
    reportTime(1);
    if (timerRunning) {
      LogUtil.e(TAG, "timer is running");
      return;
    }
    LogUtil.i(TAG, "start running");
    timerRunning = true;
    lastUptimeMillis = SystemClock.uptimeMillis();
    ThreadCenter.postDelayedUITask(timerTask, 3000);
  }

  /**
   * Can be called while stopped. Remaining time is reported in whole seconds, so under 1000 ms
   * reports 0.
   */
  public void stopTimer() {
    timerRunning = false;
    ThreadCenter.removeUITask(timerTask);
    if (elapsedMillis != 0l) {
      LogUtil.i(TAG, "stop and report time");
      reportTime((int) elapsedMillis / 1000);
      elapsedMillis = 0L;
    }
    LogUtil.i(TAG, "stop running");
  }

  /**
   * Callers pass seconds, or 1 when the timer starts.
   */
  private void reportTime(int time) {
    Outsource.ITeenageDef.b(new Tuple<Integer>(time));
  }
}
