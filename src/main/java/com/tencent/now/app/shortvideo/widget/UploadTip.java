/*
 * Shows floating tips for a short-video upload: a progress bar while uploading, then either a
 * toast on failure or a success tip whose tap opens the share dialog. The target activity is held
 * weakly and can be swapped with setActivity, which drops any progress tip so a later update
 * recreates it. A progress tip is created only while that activity is in the foreground. The
 * success tip can be dismissed with an upward swipe. On notched devices that pass NotchUtil's
 * checks, the status bar is tinted while it shows and made transparent when it vanishes.
 */
package com.tencent.now.app.shortvideo.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.account.Account;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.config.RoomShortVideoShareConfig;
import com.tencent.now.share.ui.IconClickReportListener;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.nowod.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 显示上传进度以及小视频分享界面的类
 */

public class UploadTip implements ThreadCenter.HandlerKeyable {
  /**
   * A weak reference, so this object does not keep the activity from being collected; an empty
   * reference makes the show methods return early.
   */
  WeakReference<FragmentActivity> mActivity = new WeakReference<>(null);
  View mUploadProgressView;
  ProgressBar mProgressBar;
  View mUploadSucView;
  /**
   * Raw Y of the last touch-down on the success tip, used to detect an upward swipe; -1 until the
   * first touch.
   */
  float mLastY = -1;

  public UploadTip(FragmentActivity activity) {
    mActivity = new WeakReference<>(activity);
  }

  /**
   * 显示小视频上传进度
   *
   * @param count 小视频上传的进度
   * @param total 小视频总进度
   */
  public void showUploadProgress(int count, int total) {
    Activity activity = mActivity.get();
    // The progress view is created once per upload. It is created only while the stored activity is the
    // foreground one; otherwise the call returns and a later call tries again.
    if (null == mUploadProgressView) {
      Activity liveActivity = null;
      // Looks for a live LiveMainActivity among the alive activities; the first match is kept.
      List<Activity> activities = AppRuntime.getActivityMgr().getAliveActivities();
      if (activities != null) {
        for (Activity act : activities) {
          if (act instanceof LiveMainActivity) {
            liveActivity = act;
            break;
          }
        }
      }

      Activity currentActivity = AppRuntime.getActivityMgr().getTopVisibleActivity();
      if (activity != null && activity == currentActivity) {
        if (liveActivity != null) {
          if (BasicUtils.isOverlayPermissionGranted(liveActivity)) {
            activity = liveActivity;
          }
        }
      } else {
        return;
      }

      if (null == activity) {
        return;
      }

      mUploadProgressView = UIUtil.inflateView(R.layout.layout_upload_progress);
      mProgressBar = (ProgressBar) mUploadProgressView.findViewById(com.tencent.av.R.id.progress);
      // No callback is passed, so the progress tip has no tap action.
      UIUtil.showTips(this, mUploadProgressView, 1, false, null);
    }
    // The max is set before the progress on every call, so a change in total between calls takes
    // effect.
    mProgressBar.setMax(total);
    mProgressBar.setProgress(count);
  }

  /**
   * 显示上传失败
   *
   * @param msg 失败时一定显示的提示信息
   */
  public void showUploadFail(String msg) {
    // The progress tip is removed and forgotten, so the next upload builds a fresh one; an empty
    // message falls back to a default text.
    UIUtil.removeTips(mUploadProgressView);
    mUploadProgressView = null;
    if (TextUtils.isEmpty(msg)) {
      UIUtil.showToast("上传失败，请到关注页重试", true, Toast.LENGTH_SHORT);
    } else {
      UIUtil.showToast(msg, true, Toast.LENGTH_SHORT);
    }
  }

  /**
   * 上传成功，给出分享按钮
   */
  public void showUploadSuccess(final String shortVideoId,
                                final String shortVideoAnchorName,
                                final String shortVideoTitle,
                                final String shortVideoThumb,
                                int record_type) {
    final FragmentActivity activity = mActivity.get();
    // Without a live activity nothing is shown and the progress tip is left as it is.
    if (null == activity) {
      return;
    }

    UIUtil.removeTips(mUploadProgressView);
    mUploadProgressView = null;
    // The success view is inflated once and reused across uploads, but its touch listener is
    // replaced on each call.
    if (null == mUploadSucView) {
      mUploadSucView = UIUtil.inflateView(R.layout.layout_upload_suc);
    }
    mUploadSucView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            mLastY = event.getRawY();
            break;
          case MotionEvent.ACTION_UP:
            float newY = event.getRawY();
            // An upward move of more than 100 px between down and up dismisses the tip: down at
            // 500 and up at 380 gives -120. Returning false does not consume the event.
            if (newY - mLastY < -100) {
              UIUtil.removeTips(mUploadSucView);
            }
            break;
        }
        return false;
      }
    });

    int isSharePush = 0;
    // For record_type 1, a non-zero stored "share_checkedpos" hides the share controls and
    // disables sharing on tap. Any other record_type always allows sharing.
    if (record_type == 1) {
      isSharePush = StorageCenter.getInt("share_checkedpos", 0);
      if (isSharePush != 0) {
        View shareToFriendsView =
            mUploadSucView.findViewById(R.id.share_to_friends);
        if (shareToFriendsView != null) {
          shareToFriendsView.setVisibility(View.GONE);
        }
        View actionView = mUploadSucView.findViewById(R.id.action);
        if (actionView != null) {
          actionView.setVisibility(View.GONE);
        }
      }
    }
    final boolean isCanShareShortVideo = isSharePush == 0;

    UIUtil.IOnTipsCallback callback = new UIUtil.IOnTipsCallback() {
      @Override
      public void onClick() {
        // 上传完后点击可以分享
        if (isCanShareShortVideo) {
          // The activity is read again at tap time, since it may have been replaced or collected
          // after the tip was shown.
          final FragmentActivity activity = mActivity.get();
          if (null == activity) {
            return;
          }
          UIUtil.removeTips(mUploadSucView);

          HashMap<String, Object> map = new HashMap<>();
          String title = shortVideoTitle;
          // A null title becomes an empty string, and the same value is used for both record_title
          // and roomName.
          if (TextUtils.isEmpty(title)) {
            title = "";
          }

          map.put("cover_url", shortVideoThumb);
          map.put("record_title", title);
          map.put("id", shortVideoId);
          map.put("anchor_nick_name", shortVideoAnchorName);
          map.put("recorder_nick_name", Account.getCurrentUserName());
          map.put("roomName", title);
          map.put("bNewQZone", false);
          map.put("source", 6);
          map.put("record_uin", Account.getCurrentUid());
          IconClickReportListener listener =
                  new IconClickReportListener() {
                    @Override
                    public void shareIconClickReport(int position) {
                      // 上传完后点击分享的相关上报
                      new ReportTask().setModule("video_record").setAction("upload_share")
                                      .put("obj1", position).send();
                    }
                  };
          RoomShortVideoShareConfig config =
              new RoomShortVideoShareConfig(map, null);
          new ShareBuilder(config)
              .setCanShare(true)
              .setShowTitle(true)
              .setTransparent(true)
              .setAnim(true)
              .setActivityName(activity.getClass().getName())
              .setContent(new DefaultShareContent())
              .setIconClickReportListener(listener)
              .build()
              .showShareDialog(activity, "short_video_share");
        }
      }

      @Override
      public void onVanish() {
        if (NotchUtil.hasNotch() && NotchUtil.vivoNotch()) {
          setStatus(Color.TRANSPARENT);
        }
      }
    };
    // 分享上传小视频成功提示语
    UIUtil.showTips(this, mUploadSucView, 2, true, callback);
    // The status bar is coloured while the tip shows; onVanish resets it to transparent on the
    // same devices.
    if (NotchUtil.hasNotch() && NotchUtil.vivoNotch()) {
      setStatus(Color.parseColor("#05d380"));
    }
  }

  private void setStatus(final int color) {
    FragmentActivity activity = mActivity.get();
    if (null == activity) {
      return;
    }
    Window window = activity.getWindow();
    // Translucent status must be cleared and system-bar background drawing enabled, or
    // setStatusBarColor has no visible effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(color);
  }

  public void setActivity(FragmentActivity activity) {
    // Any progress tip belongs to the old activity and is removed; the next showUploadProgress
    // creates one for the new activity.
    if (mUploadProgressView != null) {
      UIUtil.removeTips(mUploadProgressView);
      mUploadProgressView = null;
    }
    mActivity = new WeakReference<>(activity);
  }

  public void clear() {
    // Releases whatever ThreadCenter holds under this object as key.
    ThreadCenter.clear(this);
  }

  public FragmentActivity getActivity() {
    return mActivity.get();
  }
}
