/*
 * Queues medal notifications that arrive by push and shows each one as a MedalNotifyDialog once a
 * LiveMainActivity or BaseWebActivity is in front. init registers a push listener for type 2 and
 * app-wide activity lifecycle callbacks. A push, a supported activity being created, or any
 * activity resuming each schedules a delayed tryShowPending on the UI thread. The shared state is
 * the pendingMedals queue, which is changed under lock, the showing flag, and the activity
 * reference. The lifecycle callbacks and isCurrentActivitySupported overwrite that reference, and
 * showMedalDialogs uses it to host the dialogs.
 */
package com.tencent.now.app.medal.data;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.litelive.module.ApkDownload.ApkDownloadMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.medal.widget.MedalNotifyDialog;
import com.tencent.now.app.web.BaseWebActivity;
import com.tencent.now.framework.push.GlobalPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedalPushMgr {

  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partly
   * built object.
   */
  private static volatile MedalPushMgr instance;
  /**
   * Guards every change to pendingMedals and the reset of showing.
   */
  private Object lock = new Object();

  private GlobalPushReceiver pushReceiver;
  /**
   * Skips medals equal to one already queued, and keeps at most one level medal (type 1), always
   * last in the list.
   */
  private List<MedalItem> pendingMedals = new ArrayList<>();
  /**
   * True while showMedalDialogs is creating dialogs, so overlapping show attempts return early.
   */
  private boolean showing = false;
  /**
   * Hosts the dialogs. It is set by trackActivity and isCurrentActivitySupported and cleared
   * whenever any activity is destroyed.
   */
  private FragmentActivity activity = null;

  private MedalPushMgr() {
  }

  public static MedalPushMgr getInstance() {
    if (instance == null) {
      synchronized (MedalPushMgr.class) {
        if (instance == null) {
          instance = new MedalPushMgr();
        }
      }
    }
    return instance;
  }

  /**
   * Nothing is received until this runs. Each call creates another receiver and registers another
   * set of lifecycle callbacks.
   */
  public void init() {
    registerListeners();
  }

  /**
   * Unlike tryShowPending, this skips the upgrade tip and the top-activity check and uses whatever
   * activity was last stored. It returns when the queue is empty, dialogs are already showing, or
   * no activity is held.
   */
  public void showPending() {
    if (pendingMedals == null || pendingMedals.isEmpty() || showing || activity == null) {
      return ;
    }

    showMedalDialogs();

    // 清除data
    synchronized (lock) {
      // Clearing the whole queue after the dialogs are created means each medal is shown at most
      // once.
      pendingMedals.clear();
      showing = false;
    }
  }

  private void registerListeners() {
    // 注册push监听
    pushReceiver = new GlobalPushReceiver();
    // Parses the push right away, then waits 1000 ms before trying to show, on the UI thread.
    pushReceiver.addListener(2, new GlobalPushReceiver.PushListener() {
      @Override
      public void onMessage(JSONObject data) {
        parseMedalInfos(data);
        ThreadCenter.postDelayedUITask(new Runnable() {
          @Override
          public void run() {
            tryShowPending();
          }
        }, 1000);
      }
    });
    // 注册page监听
    ((Application) AppRuntime.getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
        // Only supported activities schedule the 2000 ms attempt, but trackActivity still stores
        // any FragmentActivity it is given.
        if (trackActivity(activity)) {
          ThreadCenter.postDelayedUITask(new Runnable() {
            @Override
            public void run() {
              tryShowPending();
            }
          }, 2000);
        }
      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {
        // Every resume schedules an attempt, whatever the activity's type, because tryShowPending
        // checks the top visible activity itself.
        ThreadCenter.postDelayedUITask(new Runnable() {
          @Override
          public void run() {
            tryShowPending();
          }
        }, 1000);
      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // The reference is dropped when any activity is destroyed, not only the stored one.
        MedalPushMgr.this.activity = null;
      }
    });
  }

  private void tryShowPending() {
    if (pendingMedals == null || pendingMedals.isEmpty()) {
      return ;
    }

    // The upgrade tip is handled whenever medals are pending, even if the current screen cannot
    // show them.
    ApkDownloadMgr.getInstance().handleTip(ApkDownloadMgr.tipType.enum_tipType_upgrade);

    if (!isCurrentActivitySupported() || showing) {
      return ;
    }

    showMedalDialogs();

    // 清除data
    synchronized (lock) {
      pendingMedals.clear();
      showing = false;
    }
  }

  /**
   * Creates one dialog per non-null queued item, tagged with its medalId. Each type 1 medal also
   * sends a level_promote/view report. Callers check that activity is non-null first.
   */
  private void showMedalDialogs() {
    showing = true;
    for (int i = 0; i < pendingMedals.size(); i++) {
      MedalItem item = pendingMedals.get(i);
      if (item != null) {
        MedalNotifyDialog.create(activity, item).show(activity.getFragmentManager(), String.valueOf(item.medalId));
        if (item.medalType == 1) {
          // 等级勋章上报
          new ReportTask()
              .setModule("level_promote").setAction("view").send();
        }
      }
    }
  }

  private void parseMedalInfos(JSONObject data) {
    if (data == null) {
      return ;
    }

    try {
      // org.json throws when medal_infos is missing, so such a message is dropped by the catch
      // below.
      JSONArray tipArray = data.getJSONArray("medal_infos");
      if (tipArray == null || tipArray.length() == 0) {
        return ;
      }

      for (int i = 0; i < tipArray.length(); i++) {
        MedalItem item = new MedalItem();
        JSONObject tipObj = tipArray.getJSONObject(i);
        if (tipObj == null) {
          continue;
        }

        // A missing or mistyped field throws and ends the whole loop. Items parsed before the bad
        // one stay queued; the rest are lost.
        item.medalId = tipObj.getInt("medal_id");
        item.medalName = tipObj.getString("medal_name");
        item.faceBigger = tipObj.getString("medal_face_bigger");
        if (!TextUtils.isEmpty(item.faceBigger)) {
          // Starts loading the large face with no listener, so the image loader may already have
          // it cached when MedalAnimView displays it.
          ImageLoader.getInstance().loadImage(item.faceBigger, (ImageLoadingListener) null);
        }
        item.faceSmall = tipObj.getString("medal_face_small");
        item.medalType = tipObj.getInt("medal_type");
        item.startTime = tipObj.getInt("medal_start_time");
        item.endTime = tipObj.getInt("medal_end_time");
        item.priorityLevel = tipObj.getInt("medal_priority_level");
        item.desc = tipObj.getString("medal_desc");
        item.url = tipObj.getString("medal_url");

        addPendingMedal(item);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置启动本页
   * @return 是否是支持的Activity
   */
  private boolean trackActivity(Activity activity) {
    // Returns false without touching the stored activity for null or non-FragmentActivity input.
    if (activity == null) {
      LogUtil.e("MedalPushMgr", "has no valid activity");
      return false;
    } else if (!(activity instanceof FragmentActivity)) {
      LogUtil.e("MedalPushMgr", "not FragmentActivity!");
      return false;
    }

    // Any FragmentActivity is stored, even one the return value marks as unsupported.
    this.activity = (FragmentActivity) activity;
    return this.activity instanceof LiveMainActivity
        || this.activity instanceof BaseWebActivity ;
  }

  /**
   * 当前Activity是否是支持的类型
   * @return  true: 支持， false: 不支持
   */
  private boolean isCurrentActivitySupported() {
    // Replaces the stored activity with whatever FragmentActivity is on top, supported or not.
    Activity now = AppRuntime.getActivityMgr().getTopVisibleActivity();
    if (now == null || !(now instanceof FragmentActivity)) {
      return false;
    }

    activity = (FragmentActivity) now;
    if (activity == null) {
      return false;
    }

    return activity instanceof LiveMainActivity
        || activity instanceof BaseWebActivity;
  }

  private void addPendingMedal(MedalItem item) {
    if (item == null) {
      return ;
    }

    synchronized (lock) {
      final int size = pendingMedals.size();
      for (int i = 0; i < size; i++) {
        MedalItem itemSaved = pendingMedals.get(i);
        // Duplicates are detected with MedalItem.equals.
        if (itemSaved != null && item.equals(itemSaved)) {
          return;
        }
      }

      pendingMedals.add(item);
      // Runs after every add, so the queue never holds more than one level medal.
      keepSingleLevelPromote();
    }

  }

  /**
   * 只有一个升级勋章
   */
  private void keepSingleLevelPromote() {
    // Example: the queue [A(type 1, id 3), B(type 0, id 7), C(type 1, id 5)] loses A and C and
    // gets C back at the end, giving [B, C]. Null entries are removed along the way.
    MedalItem levelItem = null;
    Iterator<MedalItem> iter = pendingMedals.iterator();
    while (iter.hasNext()) {
      MedalItem item = iter.next();
      if (item == null) {
        iter.remove();
        continue;
      }

      if (item.medalType == 1) {
        // 等级勋章
        if (levelItem == null) {
          levelItem = item;
        }

        // On the first level medal, levelItem is that same item, so this test is false.
        if (levelItem.medalId < item.medalId) {
          levelItem = item;
        }

        iter.remove();
      }
    }

    if (levelItem != null) {
      pendingMedals.add(levelItem);
    }
  }
}
