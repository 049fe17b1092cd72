/*
 * Tracks a daily watch-time allowance and a parental no-watch hour window, and asks the UI to show
 * a blocking dialog when the allowance is spent or the window is active. query sends a CS request
 * whose reply, when enabled, is copied into the fields, and start then either shows a dialog at
 * once or schedules a Timer for the remaining seconds. pause banks the wall-clock seconds since
 * currTimestamp into currWatchingSecond and cancels the timer, while resume starts a new segment
 * and reschedules, so pause must precede resume for time to accumulate. Each dialog is posted to
 * the UI thread as the "show_minor_dialog" event and is skipped while the stored "is_dialog_show"
 * flag is true.
 */
package com.tencent.now.app.room.bizplugin.minorplugin;

import android.content.Context;
import android.text.format.Time;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.protobuf.minorManageQuery.MinorManager;

import io.reactivex.annotations.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class MinorWatchControllerComponent implements RuntimeComponent, IWatchController {
  private static final String TAG = MinorWatchControllerComponent.class.getSimpleName();

  /**
   * Long.MAX_VALUE leaves the remaining time effectively unlimited until a reply or
   * setMaxWatchSecond replaces it.
   */
  private long maxWatchSecond = Long.MAX_VALUE;
  /**
   * Seconds already watched, excluding the segment running since currTimestamp until pause adds
   * it.
   */
  private long currWatchingSecond = 0L;
  /**
   * Epoch seconds at which the current watching segment began; pause subtracts it from the current
   * time divided by 1000.
   */
  private long currTimestamp;

  /**
   * Created lazily by scheduleDialog and set to null by cancelTimer, because a cancelled
   * java.util.Timer rejects new tasks.
   */
  private Timer timer;
  /**
   * Set true only by the enabled branch of applyQueryResult and cleared by stop.
   */
  private boolean inited;

  // 未成年人相关属性
  private boolean enabled = false;
  private boolean adult = false;          // 是否是未成年人
  private boolean noRealName = false;     // 没有实名认证
  private boolean parentalMode = false;   // 是否处于家长模式
  private boolean reserved = false;
  private String wording = "你今天的观看时长已经超过2个小时了，需进行实名认证，才能继续观看";               // 默认文案
  private String minorWording = "由于你是未成年人，你今天的观看时长已经超过2个小时了，暂时无法继续观看，请合理安排时间。";
  private String minorParentalWording = "你处于家长模式，今天的观看时长已经超过2个小时，暂时无法继续观看。\n（如需关闭家长模式，可至个人中心-家长模式中关闭）";
  private String noRealNameWording = "你今天的观看时长已经超过2个小时了，需进行实名认证，才能继续观看";

  /**
   * Hours of the day handed to isInTimeRange; a start not before the end makes the window wrap
   * past midnight.
   */
  private int noWatchingHStart;           // 不允许观看的时间(处于家长模式期间)
  private int noWatchingHEnd;

  private String noWatchingWording = "你处于家长模式，每天凌晨19点-23点无法观看直播。\n（如需关闭家长模式，可至个人中心-家长模式中关闭）";

  public boolean isInited() {
    return inited;
  }

  @Override
  public void onCreate(Context context) {

  }

  /**
   * 查询未成年人模式的状态以及相关属性值
   */
  public void query() {
    MinorManager.QueryMinorInfoReq req = new MinorManager.QueryMinorInfoReq();
    // Timeouts and errors are only logged, so the fields keep their previous values and no timer
    // is scheduled.
    new CsTask()
        .setCmd(1343)
        .setSubCmd(1)
        .setRetryCount(3)
        .setTimeoutCallback(() ->
            LogUtil.i(TAG, "queryMinorInfo onTimeout"))
        .setErrorCallback((code, msg) ->
            LogUtil.i(TAG, "queryMinorInfo onError, " + "code=" + code + ", msg=" + msg))
        .setRecvCallback(bytes -> {
          MinorManager.QueryMinorInfoRsp rsp = new MinorManager.QueryMinorInfoRsp();
          try {
            // A malformed reply throws here and is caught below, so no state is applied.
            rsp.mergeFrom(bytes);
            logQueryInfo(rsp);

            if (rsp.has()) {
              applyQueryResult(rsp);
            }
          } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
          }
          LogUtil.i(TAG, "queryMinorInfo onRecv");
        }).sendMessage(req);
  }

  /**
   * 应用查询到的结果
   */
  private void applyQueryResult(@Nullable MinorManager.QueryMinorInfoRsp rsp) {
    // When disabled, all other fields and inited are left as they were, and any running timer is
    // cancelled.
    if (rsp.is_enable.get() == 0) {
      this.enabled = false;
      cancelTimer();
    } else {
      this.enabled = true;
      this.adult = rsp.adult_type.get() == 1;
      this.noRealName = rsp.is_real_name.get() == 0;
      this.parentalMode = rsp.parental_mode.get() == 1;

      // An empty server string keeps the current text, so the built-in defaults survive until the
      // server sends non-empty wording.
      this.wording = rsp.ext_info.wording.get().isEmpty()
          ? this.wording : rsp.ext_info.wording.get();
      this.minorWording = rsp.ext_info.minor_wording.get().isEmpty()
          ? this.minorWording : rsp.ext_info.minor_wording.get();
      this.minorParentalWording = rsp.ext_info.minor_parental_wording.get().isEmpty()
          ? this.minorParentalWording : rsp.ext_info.minor_parental_wording.get();
      this.noRealNameWording = rsp.ext_info.no_real_name_wording.get().isEmpty()
          ? this.noRealNameWording : rsp.ext_info.no_real_name_wording.get();
      this.noWatchingWording = rsp.ext_info.no_watching_wording.get().isEmpty()
          ? this.noWatchingWording : rsp.ext_info.no_watching_wording.get();

      // Numbers are taken as they arrive: for example max 0 with 0 watched gives a remaining time
      // of 0, so start shows the dialog immediately.
      this.maxWatchSecond = rsp.ext_info.max_watching_second.get();
      this.currWatchingSecond = rsp.ext_info.curr_watching_second.get();
      this.currTimestamp = rsp.ext_info.curr_timestamp.get();
      this.noWatchingHStart = rsp.ext_info.no_watching_h_start.get();
      this.noWatchingHEnd = rsp.ext_info.no_watching_h_end.get();

      inited = true;

      start();
    }
  }

  /**
   * purge drops the cancelled tasks, and nulling the field makes the next scheduleDialog build a
   * fresh Timer.
   */
  private void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  /**
   * Cases are checked in order: the parental no-watch window first, then an exhausted allowance,
   * otherwise a timer for the remaining seconds.
   */
  private void scheduleDialog() {
    if (enabled && (adult || noRealName || parentalMode)) {
      if (parentalMode && isInTimeRange(noWatchingHStart, noWatchingHEnd)) {
        LogUtil.i(TAG, "家长模式观看时间段在0~6点的情况");
        if (!StorageCenter.getBoolean("is_dialog_show", false)) {
          ExtensionData data = new ExtensionData();
          data.putString("content", noWatchingWording);
          showDialog(data);
        }
      } else if ((maxWatchSecond - currWatchingSecond) <= 0) {
        LogUtil.i(TAG, "已经没有时间的情况");
        if (!StorageCenter.getBoolean("is_dialog_show", false)) {
          ExtensionData data = new ExtensionData();
          // Wording priority is parental, then adult, then noRealName; the outer check guarantees
          // that one of them matches.
          if (parentalMode) {
            data.putString("content", minorParentalWording);
          } else if (adult) {
            data.putString("content", minorWording);
          } else if (noRealName) {
            data.putBoolean("need_redirect", true);
            data.putString("content", noRealNameWording);
          }
          showDialog(data);
        }
      } else {
        if (timer == null) {
          timer = new Timer();
        }
        // The task runs on the Timer thread and reads the fields when it fires, so wording changed
        // by updateMinorState in the meantime is used; the final else stands for noRealName
        // because the outer check required one of the three flags.
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            LogUtil.i(TAG, "时间耗尽");
            if (!StorageCenter.getBoolean("is_dialog_show", false)) {
              ExtensionData data = new ExtensionData();
              if (parentalMode) {
                data.putString("content", minorParentalWording);
              } else if (adult) {
                data.putString("content", minorWording);
              } else {
                data.putBoolean("need_redirect", true);
                data.putString("content", noRealNameWording);
              }

              showDialog(data);
            }
          }
        }, (maxWatchSecond - currWatchingSecond) * 1000);
      }
    } else {
      LogUtil.i(TAG, "no config ");
    }
  }

  /**
   * Dispatches a dialog regardless of enabled or remaining time, with priority adult, then
   * noRealName, then parental; if none of the three is set, the data carries no content.
   */
  public void intercept() {
    if (!StorageCenter.getBoolean("is_dialog_show", false)) {
      ExtensionData data = new ExtensionData();
      if (adult) {
        data.putString("content", minorWording);
      } else if (noRealName) {
        data.putBoolean("need_redirect", true);
        data.putString("content", noRealNameWording);
      } else if (parentalMode) {
        data.putString("content", minorParentalWording);
      }

      showDialog(data);
    }
  }

  /**
   * Posting is needed because scheduleDialog's timer task calls this from a background thread.
   */
  private void showDialog(ExtensionData data) {
    ThreadCenter.postUITask(()-> ExtensionCenter.dispatch("show_minor_dialog", data));
  }

  public void start() {
    LogUtil.i(TAG, "timer start");
    scheduleDialog();
  }

  /**
   * Banks the elapsed seconds, then starts a new segment now and reschedules with the reduced
   * remaining time.
   */
  public void restart() {
    pause();
    resume();
  }

  public void resume() {
    LogUtil.i(TAG, "timer resume");
    // Starts a new segment at the current epoch second; without a preceding pause the seconds
    // since the old currTimestamp are not counted.
    this.currTimestamp = System.currentTimeMillis()/1000;

    cancelTimer();
    start();
  }

  public void pause() {
    LogUtil.i(TAG, "timer pause");

    LogUtil.i(TAG, "currTimestamp = " + currTimestamp);
    LogUtil.i(TAG, "System.currentTimeMillis() = " + System.currentTimeMillis() / 1000);
    // For example currTimestamp 1000 and now 1300 add 300 seconds.
    this.currWatchingSecond += (System.currentTimeMillis() /1000 - this.currTimestamp);

    cancelTimer();
  }

  /**
   * Only inited is cleared; enabled, flags and counters keep their values.
   */
  public void stop() {
    pause();
    inited = false;
  }

  @Override
  public void onDestroy() {
    stop();
  }

  /**
   * Each setter returns this for chaining; the int arguments widen to long.
   */
  public MinorWatchControllerComponent setMaxWatchSecond(int second) {
    this.maxWatchSecond = second;
    return this;
  }

  public MinorWatchControllerComponent setCurrWatchingSecond(int second) {
    this.currWatchingSecond = second;
    return this;
  }

  public MinorWatchControllerComponent setCurrTimestamp(long ts) {
    this.currTimestamp = ts;
    return this;
  }

  private void logQueryInfo(MinorManager.QueryMinorInfoRsp rsp) {
    LogUtil.e(TAG, "is_enable: " + rsp.is_enable.get());
    LogUtil.e(TAG, "is_real_name: " + rsp.is_real_name.get());
    LogUtil.e(TAG, "adult_type: " + rsp.adult_type.get());
    LogUtil.e(TAG, "parental_mode: " + rsp.parental_mode.get());
    LogUtil.e(TAG, "max_watching_second: " + rsp.ext_info.max_watching_second.get());
    LogUtil.e(TAG, "curr_watching_second: " + rsp.ext_info.curr_watching_second.get());
    LogUtil.e(TAG, "curr_timestamp: " + rsp.ext_info.curr_timestamp.get());
    LogUtil.e(TAG, "no_watching_h_start: " + rsp.ext_info.no_watching_h_start.get());
    LogUtil.e(TAG, "no_watching_h_end: " + rsp.ext_info.no_watching_h_end.get());
    LogUtil.e(TAG, "wording : " + rsp.ext_info.wording.get());
    LogUtil.e(TAG, "minor_parental_wording: " + rsp.ext_info.minor_parental_wording.get());
    LogUtil.e(TAG, "minor_wording: " + rsp.ext_info.minor_wording.get());
    LogUtil.e(TAG, "no_real_name_wording: " + rsp.ext_info.no_real_name_wording.get());
    LogUtil.e(TAG, "no_watching_wording: " + rsp.ext_info.no_watching_wording.get());
    // Prints device time in the same seconds unit as curr_timestamp so the two can be compared.
    LogUtil.e(TAG, "system timestamp: " + System.currentTimeMillis() / 1000);
  }

  /**
   * 检验当前时间点是否在指定时间范围内
   * @param start 范围区间的开始时间 meaning: 19 -> 19:00
   * @param end 范围区间的结束时间
   */
  private boolean isInTimeRange(int start, int end) {
    boolean isBetween = false;
    long currT = System.currentTimeMillis();
    // All three Time values start from the current local time; the bounds then replace only hour
    // and minute.
    Time now = new Time();
    now.set(currT);

    Time startT = new Time();
    startT.set(currT);
    startT.hour = start;
    startT.minute = 0;

    Time endT = new Time();
    endT.set(currT);
    endT.hour = end;
    endT.minute = 0;

    /**
     * the range crosses midnight
     */
    if (!startT.before(endT)) {
      /**
       * move one day earlier
       */
      startT.set(startT.toMillis(true) - 86400000L);
      isBetween = (!now.before(startT) && !now.after(endT));
      /**
       * move one day later
       */
      Time tmpStartT = new Time();
      tmpStartT.set(startT.toMillis(true) + 86400000L);
      if (!now.before(tmpStartT)) {
        isBetween = true;
      }
    } else {
      // Non-wrapping bounds are inclusive: with 8 and 18, 12:30 is inside and 18:30 is not.
      if (now.before(startT) || now.after(endT)) {
        isBetween = false;
      } else {
        isBetween = true;
      }
    }

    LogUtil.e(TAG, "minor controller time is between: " + isBetween);
    return isBetween;
  }

  /**
   * 根据update 拉取到的未成年信息 更新未成年信息
   */

  public void updateMinorState(MinorManager.QueryMinorInfoRsp rsp) {

    if (rsp.is_enable.get() == 0) {
      this.enabled = false;
    } else {
      this.enabled = true;
      this.adult = rsp.adult_type.get() == 1;
      this.noRealName = rsp.is_real_name.get() == 0;
      this.parentalMode = rsp.parental_mode.get() == 1;

      this.wording = rsp.ext_info.wording.get().isEmpty()
          ? this.wording : rsp.ext_info.wording.get();
      this.minorWording = rsp.ext_info.minor_wording.get().isEmpty()
          ? this.minorWording : rsp.ext_info.minor_wording.get();
      this.minorParentalWording = rsp.ext_info.minor_parental_wording.get().isEmpty()
          ? this.minorParentalWording : rsp.ext_info.minor_parental_wording.get();
      this.noRealNameWording = rsp.ext_info.no_real_name_wording.get().isEmpty()
          ? this.noRealNameWording : rsp.ext_info.no_real_name_wording.get();
      this.noWatchingWording = rsp.ext_info.no_watching_wording.get().isEmpty()
          ? this.noWatchingWording : rsp.ext_info.no_watching_wording.get();

      this.maxWatchSecond = rsp.ext_info.max_watching_second.get();
      this.currWatchingSecond = rsp.ext_info.curr_watching_second.get();
      this.currTimestamp = rsp.ext_info.curr_timestamp.get();
      this.noWatchingHStart = rsp.ext_info.no_watching_h_start.get();
      this.noWatchingHEnd = rsp.ext_info.no_watching_h_end.get();
    }
  }


  /**
   * 判断是否需要拦截相关操作，需要时展示提示框
   */
  public boolean interceptAction() {
    // Returns true when the parental window is active or the allowance is spent, whether or not
    // the dialog is already showing; otherwise it returns false.
    boolean isToInterceptAction = false;

    if (enabled &&  (adult || noRealName || parentalMode)) {
      if (parentalMode && isInTimeRange(noWatchingHStart, noWatchingHEnd)) {
        LogUtil.i(TAG, "家长模式观看时间段在0~6点的情况");
        if (StorageCenter.getBoolean("is_dialog_show", false)) {
          isToInterceptAction = true;
        } else {
          ExtensionData data = new ExtensionData();
          data.putString("content", noWatchingWording);
          // need_finish_parent is false on both dialog paths of this method, unlike
          // scheduleDialog, which does not set it.
          data.putBoolean("need_finish_parent", false);
          showDialog(data);
          isToInterceptAction = true;
        }
      }
      else if ((maxWatchSecond - currWatchingSecond) <= 0) {
        LogUtil.i(TAG, "已经没有时间的情况");
        //提示框已经显示，则拦截相关操作
        if (StorageCenter.getBoolean("is_dialog_show", false)) {
          isToInterceptAction = true;
        } else { //提示框没有显示时，进行展示
          ExtensionData data = new ExtensionData();
          if (parentalMode) {
            data.putString("content", minorParentalWording);
          } else if (adult) {
            data.putString("content", minorWording);
          } else if (noRealName) {
            data.putBoolean("need_redirect", true);
            data.putString("content", noRealNameWording);
          }
          data.putBoolean("need_finish_parent", false);
          showDialog(data);
          isToInterceptAction = true;
        }
      }
    }
    return isToInterceptAction;
  }




}
