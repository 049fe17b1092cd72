/*
 * Shows a bottom-anchored dialog with a press-and-hold button that records the screen area showing
 * the room video into a short clip, then opens a publish dialog for it. initData reads the
 * arguments and asks for screen-capture permission, and onActivityResult then calls initRecorder
 * to set up either the MovieRecorderManager singleton or an IRecorder from AVMediaFoundation,
 * chosen by AVConfig.getPeMode(). A press posts mStartRunnable after 500 ms, and that runnable
 * posts mEndRunnable for the 10 s limit. Release, touch cancel, the cancel button, pause and
 * timeout all either cancel the recorder or call recordFinished, guarded by mMediaState.
 * recordFinished stops recording and opens LivePublishDialogFragment, and onEvent later forwards
 * recorder results to it, together with a room vid fetched in the background.
 */
package com.tencent.now.app.shortvideo.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.ilivevid.LiveRoomVid;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IRecorder;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.basefragment.BaseDialogFragment;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.RoomReportMgr;
import com.tencent.pe.impl.common.MovieRecorderManager;
import com.tencent.room.R;

/**
 * 里面有录制界面，录制逻辑，显示/隐藏礼物界面，启动发布界面。
 * 录制结束后会把录制文件的路径传给发布界面。
 */
public class LiveRecordDialogFragment extends BaseDialogFragment implements ThreadCenter.HandlerKeyable,
    IRecorder.IRecordEventCallback, LivePublishDialogFragment.LivePublishListener {
  /**
   * Values of the "source" argument; getRecorderType maps each to an IRecorder.RecorderType and
   * treats any other value like RECORD_FORM_ANCHOR.
   */
  public final static int RECORD_FORM_ANCHOR = 0;
  public final static int RECORD_FORM_LIVE = 1;
  public final static int RECORD_FORM_LINK_MIC = 2;
  /**
   * States held in mMediaState: READY before any recording, START while the recorder runs, STOP
   * after a stop or cancel. Only START lets recordFinished, the cancel button and onPause act on
   * the recorder, so a second finish or cancel after STOP does nothing.
   */
  private final static int STATE_RECORD_START = 0;
  private final static int STATE_RECORD_STOP = 1;
  private final static int STATE_RECORD_READY = -1;
  /**
   * Request code for the screen-capture permission screen; onActivityResult ignores results that
   * carry any other code.
   */
  private static final int REQUEST_CODE = 1;
  /**
   * Time limits in milliseconds. The minimum is measured from ACTION_DOWN, so it includes the 500
   * ms start delay. The maximum is also the length of the progress animation and the delay before
   * mEndRunnable.
   */
  private static final long MINMUM_RECORD_TIME = 2500L;
  private static final long MAXIMUM_RECORD_TIME = 10000L;
  /**
   * Raw screen coordinates of the last ACTION_DOWN; move and release events compare against them
   * to tell whether the finger left a 50-pixel area.
   */
  float mLastY = -1f;
  float mLastX = -1f;
  /**
   * Wall-clock time of the last ACTION_DOWN, or 0 before any press; release handling and onPause
   * subtract it from the current time to get the press length.
   */
  long mStartTime;
  private View mProgressBar;
  ObjectAnimator mProgressAnimator;
  private Button mCancelBtn;
  private Button mRecordBtn;
  private int mSource = RECORD_FORM_ANCHOR;
  private int mMediaState = STATE_RECORD_READY;
  private MediaProjectionManager mMediaProjectionManager;
  private Button mShowGiftBtn;
  private int mSdkType = 1;
  private int mVideoWidth;
  /**
   * Holds the "video_height" argument minus 52 dp, as set in initData; used for the capture bounds
   * and the toast offset.
   */
  private int mVideoHeight;
  private long mAnchorUin;
  private String mAnchorName;
  private long mRoomId;
  private long mSubRoomId;
  private long mExplicitUid;
  /**
   * Server time at which the recorder was actually started, passed to the publish dialog as
   * "start_time".
   */
  private long mVideoStartTime;
  /**
   * Flipped by the gift button and reported as obj1 in report().
   */
  private boolean isShowGiftViewEnable = false;
  LivePublishDialogFragment mPublishDialog;
  private ShortVideoGiftVisiblePropertyListener mShortVideoPropertyListener;
  Toast mToast = null;
  /**
   * Set on release or touch cancel so that an mStartRunnable still queued does nothing; each new
   * press resets it.
   */
  private boolean mShouldEnd = false;  // 是否结束
  /**
   * Filled asynchronously by getRoomVid and passed to the publish dialog as is; it stays null if
   * the sub room id is 0 or the request fails, times out or cannot be parsed.
   */
  private String mRoomVid = null;
  /**
   * When true, a pause that comes after the minimum press time opens the publish dialog. onPause
   * sets it back to true after each such pause, so setAutoOpenPublish(false) affects only the next
   * one.
   */
  private boolean mIsAutoOpenPublish = true;
  /**
   * Runs when the maximum time passes with the button still held. It ends the progress bar and
   * finishes the recording as a release would; release and touch cancel remove it first.
   */
  Runnable mEndRunnable = new Runnable() {
    @Override
    public void run() {
      mProgressBar.clearAnimation();
      mProgressBar.setVisibility(View.GONE);
      if (mProgressAnimator != null) {
        mProgressAnimator.end();
      }
      recordFinished();
    }
  };
  /**
   * Used only when the pe mode is not 1. It stays null until initRecorder, and initData and
   * onActivityResult use that null to decide whether permission and setup are still needed.
   */
  private IRecorder mMovieRecorder;
  private ShortVideoListener mListener;
  /**
   * Top offset for the "too short" toast, placing it 44 dp above the bottom of the video area.
   */
  int mToastOffset;
  /**
   * Runs 500 ms after a press. The mShouldEnd check means a release inside that delay starts
   * nothing. Recording is started through MovieRecorderManager, and the gift button is disabled
   * until the recording stops.
   */
  Runnable mStartRunnable = new Runnable() {
    @Override
    public void run() {
      if (MovieRecorderManager.getInstance() != null && !mShouldEnd) {
        MovieRecorderManager.getInstance().start();
        mVideoStartTime = TimeUtil.getServerCurTime();
        mMediaState = STATE_RECORD_START;
        mShowGiftBtn.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        startRecordAni();
        ThreadCenter.postDelayedUITask(LiveRecordDialogFragment.this, mEndRunnable, MAXIMUM_RECORD_TIME);
      }
    }
  };

  /**
   * Lets the caller keep the next pause from opening the publish dialog; see mIsAutoOpenPublish.
   */
  public void setAutoOpenPublish(boolean isAutoOpenPublish) {
    mIsAutoOpenPublish = isAutoOpenPublish;
  }

  /**
   * Receives gift-view visibility toggles from the gift button; onDestroy drops it.
   */
  public void setOnGiftVisibleChangeCallback(ShortVideoGiftVisiblePropertyListener callback) {
    mShortVideoPropertyListener = callback;
  }

  /**
   * Called from onActivityResult once the user grants capture. It returns if detached, and it
   * shows a toast and dismisses if external storage is not mounted. The capture rect is
   * mVideoWidth by mVideoHeight, shifted down by the status bar height unless a notch device hosts
   * RoomActivity. For example, width 1080, video height 1500 and status bar 72 give Rect(0, 72,
   * 1080, 1572). mMediaProjectionManager must already have been set by initData.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void initRecorder(int resultCode, Intent data) {
    if (getActivity() == null) return;
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      UIUtil.showToast(getString(R.string.sd_mount_fail), false);
      this.dismissAllowingStateLoss();
    } else {
      //沉浸式处理
      mToastOffset = mVideoHeight - DeviceManager.dip2px(getActivity(), 44);
      int statusBarHeight = ViewUtils.getStatusBarHeight(getActivity());
      Rect bounds;
      // On a notched screen in RoomActivity the video area starts at the top edge, so the status
      // bar offset is left out.
      if (NotchUtil.hasNotch() && isRoomActivity()) {
        bounds = new Rect(0, 0, mVideoWidth, mVideoHeight);
      } else {
        bounds = new Rect(0, statusBarHeight, mVideoWidth, mVideoHeight + statusBarHeight);
      }
      MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
      // The output directory falls back to internal files when external files are unavailable; in
      // both cases it ends in "/Tencent/now/shortvideo/".
      java.io.File filesDir = AppRuntime.getContext().getExternalFilesDir(null);
      String shortVideoDir = (filesDir != null ? filesDir : AppRuntime.getContext().getFilesDir()).getPath() + "/Tencent/now/shortvideo/";
      // Mode 1 configures the shared MovieRecorderManager singleton. Other modes fetch an
      // IRecorder for mSdkType and keep it in mMovieRecorder. Both register this fragment for
      // recorder events.
      if (AVConfig.getPeMode() == 1) {
        IRecorder.RecorderType type = getRecorderType(mSource);
        LogUtil.i("LiveRecordDialogFragment", "initRecorder --- type = " + type.ordinal());
        MovieRecorderManager.getInstance().init(mediaProjection, getActivity(), type,
            bounds, shortVideoDir, mSdkType, true);
        MovieRecorderManager.getInstance().setVideoBitRate(AVConfig.getBitrate());
        MovieRecorderManager.getInstance().setEventCallback(this);
      } else {
        mMovieRecorder = AVMediaFoundation.getInstance(mSdkType).getDeviceManager().getRecorder();
        IRecorder.RecorderType type = getRecorderType(mSource);
        LogUtil.i("LiveRecordDialogFragment", "initRecorder --- type = " + type.ordinal());
        mMovieRecorder.init(mediaProjection, getActivity(), type,
            bounds, shortVideoDir, mSdkType, true);
        mMovieRecorder.setVideoBitRate(AVConfig.getBitrate());
        mMovieRecorder.setEventCallback(this);
      }
    }
  }

  /**
   * initData runs before the window setup and may already have launched the permission request or
   * dismissed the dialog. initEvent runs last because it needs the buttons found here.
   */
  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.live_record_panel, container, false);
    mProgressBar = root.findViewById(com.tencent.av.R.id.progress_bar);
    mCancelBtn = (Button) root.findViewById(R.id.btn_cancel);
    mRecordBtn = (Button) root.findViewById(R.id.btn_record);
    mShowGiftBtn = (Button) root.findViewById(R.id.btn_show_gift);
    initData();
    final Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = getDialog().getWindow();
      if (window != null) {
        // A zero dim keeps the room behind the panel fully visible; an outside touch closes the
        // panel.
        window.setDimAmount(0.0f);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
      }
    }
    initEvent();
    return root;
  }

  /**
   * Arguments must be set before the view is created, since the bundle is read with no null check.
   * In mode 1 permission is requested every time; in other modes only while no recorder exists. If
   * no screen can handle the capture intent, a toast is shown and the dialog is dismissed. The vid
   * request is sent in every case.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void initData() {
    Bundle bundle = getArguments();
    mSource = bundle.getInt("source", 0);
    mVideoWidth = bundle.getInt("video_width", 0);
    // Example: a height of 1600 px at density 3 becomes 1600 - 156 = 1444.
    mVideoHeight = bundle.getInt("video_height", 0) - DeviceManager.dip2px(getActivity(), 52);
    mAnchorUin = bundle.getLong("anchor_uin", 0);
    mAnchorName = bundle.getString("anchor_name", "");
    mRoomId = bundle.getLong("room_id", 0);
    mExplicitUid = bundle.getLong("explicit_uid", 0);
    mSubRoomId = bundle.getLong("subroom_id", 0);
    // 标识采用哪个SDK录制
    mSdkType = bundle.getInt("sdk_type", 1);
    if (AVConfig.getPeMode() == 1) {
      mMediaProjectionManager = (MediaProjectionManager) AppRuntime.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      Intent auth_intent = mMediaProjectionManager.createScreenCaptureIntent();
      try {
        // The request is started from the host activity, so the result reaches the activity first;
        // this fragment's onActivityResult sees it only if it is passed on.
        getActivity().startActivityForResult(auth_intent, REQUEST_CODE);
      } catch (ActivityNotFoundException activityNotFoundException) {
        if (isAdded()) {
          UIUtil.showToast(getString(R.string.short_video_fail_tips), false);
        }
        LogUtil.logException(activityNotFoundException);
        dismissAllowingStateLoss();
      }
    } else {
      if (mMovieRecorder == null) {
        mMediaProjectionManager = (MediaProjectionManager) AppRuntime.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent auth_intent = mMediaProjectionManager.createScreenCaptureIntent();
        try {
          getActivity().startActivityForResult(auth_intent, REQUEST_CODE);
        } catch (ActivityNotFoundException activityNotFoundException) {
          if (isAdded()) {
            UIUtil.showToast(getString(R.string.short_video_fail_tips), false);
          }
          LogUtil.logException(activityNotFoundException);
          dismissAllowingStateLoss();
        }
      }
    }
    getRoomVid();
  }

  /**
   * The touch listener always returns false, so the button's own touch handling also runs. Because
   * a Button is clickable it takes the down event, so move and up events keep arriving here.
   */
  private void initEvent() {
    mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored until the recorder exists, meaning before permission is granted and
        // initRecorder has run.
        if (AVConfig.getPeMode() == 1) {
          if (!isAdded() || MovieRecorderManager.getInstance() == null) return false;
        } else {
          if (!isAdded() || mMovieRecorder == null) return false;
        }
        switch (event.getAction()) {
          // 按下开始录制
          case MotionEvent.ACTION_DOWN:
            // Recording does not start on the press itself; mStartRunnable starts it after 500 ms,
            // so a short tap never reaches the recorder.
            mShouldEnd = false;
            mStartTime = System.currentTimeMillis();
            // 延迟500ms后开始录制
            ThreadCenter.postDelayedUITask(LiveRecordDialogFragment.this, mStartRunnable, 500);
            mProgressBar.setBackgroundColor(0xFF05D380);
            // 取消上一次toast避免影响下次
            if (mToast != null) {
              mToast.cancel();
            }

            //记录当前按下的位置，做判断用
            mLastY = event.getRawY();
            mLastX = event.getRawX();
            break;

          // 松开结束录制
          case MotionEvent.ACTION_UP:
            // Release: the progress bar and the timeout are stopped first. Then, unless the
            // recording already stopped, one of four cases applies: under 500 ms, cancel before
            // anything starts; moved beyond 50 px, cancel; under 2500 ms, cancel and show the
            // too-short toast; otherwise finish. For example, a release at 1800 ms in place shows
            // the toast, and one at 3000 ms opens publishing.
            mShouldEnd = true;
            long duration = System.currentTimeMillis() - mStartTime;
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.GONE);
            if (mProgressAnimator != null) {
              mProgressAnimator.end();
            }
            ThreadCenter.removeUITask(LiveRecordDialogFragment.this, mEndRunnable);
            mRecordBtn.setText(getString(R.string.press_record_text));
            // STOP here means mEndRunnable already finished the recording at the time limit, so
            // nothing more is done.
            if (mMediaState != STATE_RECORD_STOP) {
              if (duration < 500) {
                ThreadCenter.removeUITask(LiveRecordDialogFragment.this, mStartRunnable);
                if (AVConfig.getPeMode() == 1) {
                  MovieRecorderManager.getInstance().cancel();
                } else {
                  mMovieRecorder.cancel();
                }
                mMediaState = STATE_RECORD_STOP;
                if (mShowGiftBtn != null) {
                  mShowGiftBtn.setEnabled(true);
                }
                LogUtil.i("ShortVideoRecord", "duration < 500");
              } else {
                // 在范围内松手就发送，移出范围后松手即取消
                float deltaX = event.getRawX() - mLastX;
                float deltaY = event.getRawY() - mLastY;
                // 移出了范围
                if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {
                  if (AVConfig.getPeMode() == 1) {
                    MovieRecorderManager.getInstance().cancel();
                  } else {
                    mMovieRecorder.cancel();
                  }
                  mMediaState = STATE_RECORD_STOP;
                  if (mShowGiftBtn != null) {
                    mShowGiftBtn.setEnabled(true);
                  }
                  LogUtil.i("ShortVideoRecord", "time > 60");
                } else if (duration < MINMUM_RECORD_TIME) {  // 录制时间过短
                  if (AVConfig.getPeMode() == 1) {
                    MovieRecorderManager.getInstance().cancel();
                  } else {
                    mMovieRecorder.cancel();
                  }
                  mMediaState = STATE_RECORD_STOP;
                  if (mShowGiftBtn != null) {
                    mShowGiftBtn.setEnabled(true);
                  }
                  mToast = showToast(getString(R.string.record_too_short), false, mToastOffset);
                  LogUtil.i("ShortVideoRecord", "time < 2000");
                } else {
                  recordFinished();
                }
              }
            }
            break;

          // A touch cancel always discards the recording, however long it ran, and also removes a
          // pending start when it comes within 500 ms.
          case MotionEvent.ACTION_CANCEL:
            mShouldEnd = true;
            duration = System.currentTimeMillis() - mStartTime;
            mProgressBar.clearAnimation();
            mProgressBar.setVisibility(View.GONE);
            if (mProgressAnimator != null) {
              mProgressAnimator.end();
            }
            ThreadCenter.removeUITask(LiveRecordDialogFragment.this, mEndRunnable);
            mRecordBtn.setText(getString(R.string.press_record_text));
            if (mMediaState != STATE_RECORD_STOP) {
              if (duration < 500) {
                ThreadCenter.removeUITask(LiveRecordDialogFragment.this, mStartRunnable);
              }
              if (AVConfig.getPeMode() == 1) {
                MovieRecorderManager.getInstance().cancel();
              } else {
                mMovieRecorder.cancel();
              }
              mMediaState = STATE_RECORD_STOP;
              if (mShowGiftBtn != null) {
                mShowGiftBtn.setEnabled(true);
              }
            }
            break;

          // Gives visual feedback only: past 50 px in either axis the bar colour and the button
          // text switch to the cancel look, and they switch back on return. For example, 60 px
          // left and 10 px down counts as outside.
          case MotionEvent.ACTION_MOVE:
            float deltaX = event.getRawX() - mLastX;
            float deltaY = event.getRawY() - mLastY;
            // 移出了范围
            if (Math.abs(deltaX) > 50 || Math.abs(deltaY) > 50) {
              mProgressBar.setBackgroundColor(0xFFFF554C);
              mRecordBtn.setText(getString(R.string.unpress_record_text));
            } else {
              mProgressBar.setBackgroundColor(0xFF05D380);
              mRecordBtn.setText(getString(R.string.press_record_text));
            }
            break;

          default:
            break;
        }
        return false;
      }
    });

    // A running recording is cancelled before the dialog closes. In READY or STOP the dialog
    // simply closes.
    mCancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LogUtil.i("ShortVideoRecord", "onClick mMediaState= " + mMediaState);
        if (AVConfig.getPeMode() == 1) {
          if (MovieRecorderManager.getInstance() != null &&
              mMediaState == STATE_RECORD_START) {
            MovieRecorderManager.getInstance().cancel();
            mMediaState = STATE_RECORD_STOP;
            if (mShowGiftBtn != null) {
              mShowGiftBtn.setEnabled(true);
            }
          }
        } else {
          if (mMovieRecorder != null && mMediaState == STATE_RECORD_START) {
            mMovieRecorder.cancel();
            mMediaState = STATE_RECORD_STOP;
            if (mShowGiftBtn != null) {
              mShowGiftBtn.setEnabled(true);
            }
          }
        }
        dismissAllowingStateLoss();
      }
    });

    // The gift view can be toggled only while no recording runs, and only once the recorder and
    // the callback exist. Each click flips the flag, notifies the listener and swaps the button
    // text.
    mShowGiftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AVConfig.getPeMode() == 1) {
          if (mShortVideoPropertyListener != null && MovieRecorderManager.getInstance() != null) {
            //录制未开始或已停止时，可以切换礼物界面
            if ((STATE_RECORD_READY == mMediaState) || (STATE_RECORD_STOP == mMediaState)) {
              isShowGiftViewEnable = !isShowGiftViewEnable;
              mShortVideoPropertyListener.onVisiblePropertyChange(isShowGiftViewEnable);
              if (isShowGiftViewEnable) {
                mShowGiftBtn.setText(R.string.hide_gift_view);
              } else {
                mShowGiftBtn.setText(R.string.show_gift_view);
              }
            }
          }
        } else {
          if (mShortVideoPropertyListener != null && mMovieRecorder != null) {
            //录制未开始或已停止时，可以切换礼物界面
            if ((STATE_RECORD_READY == mMediaState) || (STATE_RECORD_STOP == mMediaState)) {
              isShowGiftViewEnable = !isShowGiftViewEnable;
              mShortVideoPropertyListener.onVisiblePropertyChange(isShowGiftViewEnable);
              if (isShowGiftViewEnable) {
                mShowGiftBtn.setText(R.string.hide_gift_view);
              } else {
                mShowGiftBtn.setText(R.string.show_gift_view);
              }
            }
          }
        }
      }
    });
  }

  /**
   * Builds a full-width toast at the top with the given vertical offset and shows it at once. It
   * is returned so the caller can cancel it later.
   */
  public static Toast showToast(CharSequence message, boolean longTime, int offset) {
    Toast resultToast = new Toast(AppRuntime.getContext());
    LayoutInflater inflater = (LayoutInflater)
        AppRuntime.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(com.tencent.nowod.R.layout.short_video_custom_toast, null);
    TextView toast_message = (TextView) view.findViewById(com.tencent.nowod.R.id.toast_message);
    resultToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, offset);
    toast_message.setText(message);
    toast_message.setVisibility(View.VISIBLE);
    resultToast.setView(view);
    resultToast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    resultToast.show();
    return resultToast;
  }


  /**
   * Reapplied on every resume: a transparent background, an animation style, bottom gravity, full
   * width and a height of 50 dp.
   */
  @Override
  public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(com.tencent.av.R.style.DialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(getActivity(), 50));
      }
    }
  }

  /**
   * If the user declines, the listener hears onAuthCancel and the panel closes. If the user
   * grants, the recorder is set up; outside mode 1, an existing recorder is kept.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE) {
      if (resultCode != Activity.RESULT_OK) {
        if (mListener != null) {
          mListener.onAuthCancel();
        }
        dismissAllowingStateLoss();
      } else {
        if (AVConfig.getPeMode() == 1) {
          initRecorder(resultCode, data);
        } else {
          if (mMovieRecorder == null) {
            initRecorder(resultCode, data);
          }
        }
      }
    }
  }

  /**
   * Reached from a release after the minimum time, from mEndRunnable and from onPause. It acts
   * only in START, and moving to STOP first makes later calls no-ops, so only one publish dialog
   * opens per recording. If the activity is gone, recording still stops but no dialog opens. The
   * video path reaches the dialog later through onEvent.
   */
  private void recordFinished() {
    LogUtil.i("ShortVideoRecord", "recordFinished mMediaState= " + mMediaState);
    if(AVConfig.getPeMode() == 1) {
      if (mMediaState == STATE_RECORD_START && MovieRecorderManager.getInstance() != null){
        MovieRecorderManager.getInstance().stop();
        mMediaState = STATE_RECORD_STOP;
        if (mShowGiftBtn != null) {
          mShowGiftBtn.setEnabled(true);
        }
        if (getActivity() != null) {
          mPublishDialog = new LivePublishDialogFragment();
          Bundle data = new Bundle();
          data.putInt("video_width", MovieRecorderManager.getInstance().getVideoRecordWidth());
          data.putInt("video_height", MovieRecorderManager.getInstance().getVideoRecordHeight());
          data.putLong("anchor_uin", mAnchorUin);
          data.putString("anchor_name", mAnchorName);
          data.putLong("room_id", mRoomId);
          data.putLong("explicit_uid", mExplicitUid);
          data.putString("room_vid", mRoomVid);
          data.putLong("start_time", mVideoStartTime);
          mPublishDialog.setArguments(data);
          mPublishDialog.setLivePublishListener(this);
          mPublishDialog.show(getActivity().getFragmentManager(), "show_publish");
          report();
        }
      }
    } else {
      if (mMediaState == STATE_RECORD_START && mMovieRecorder != null){
        mMovieRecorder.stop();
        mMediaState = STATE_RECORD_STOP;
        if (mShowGiftBtn != null) {
          mShowGiftBtn.setEnabled(true);
        }
        if (getActivity() != null) {
          mPublishDialog = new LivePublishDialogFragment();
          Bundle data = new Bundle();
          data.putInt("video_width", mMovieRecorder.getVideoRecordWidth());
          data.putInt("video_height", mMovieRecorder.getVideoRecordHeight());
          data.putLong("anchor_uin", mAnchorUin);
          data.putString("anchor_name", mAnchorName);
          data.putLong("room_id", mRoomId);
          data.putLong("explicit_uid", mExplicitUid);
          data.putString("room_vid", mRoomVid);
          data.putLong("start_time", mVideoStartTime);
          mPublishDialog.setArguments(data);
          mPublishDialog.setLivePublishListener(this);
          mPublishDialog.show(getActivity().getFragmentManager(), "show_publish");
          report();
        }
      }
    }
  }

  /**
   * obj1 is 1 when the gift view was shown. obj2 is 1 when the anchor uin differs from the current
   * account, that is when the user is not the anchor. The res fields are added only in a room of
   * one particular game type.
   */
  private void report() {
    int scenes = isShowGiftViewEnable ? 1 : 0;
    int anchor_uin;
    if (mAnchorUin != AppRuntime.getAccountInfo().getUid()) {
      anchor_uin = 1;
    } else {
      anchor_uin = 0;
    }
    ReportTask reportTask = new ReportTask()
        .setModule("video_record")
        .setAction("mode")
        .put("obj1", scenes)
        .put("obj2", anchor_uin);
    if (AppRuntime.getComponent(RoomReportMgr.class).isInRoom() &&
        AppRuntime.getComponent(RoomReportMgr.class).getRoomGameType() == 9001) {
      reportTask.put("res2", 10).put("res6", AppRuntime.getComponent(RoomReportMgr.class).getLinkAnchorUid());
    }
    reportTask.send();
  }

  /**
   * Matches the exact class name, so a subclass of that activity does not count.
   */
  private boolean isRoomActivity() {
    if (getActivity() == null) {
      return false;
    }
    String roomActivityClsName = "com.tencent.now.app.videoroom.RoomActivity";
    return getActivity().getClass().getName().equals(roomActivityClsName);
  }

  /**
   * Detaches the recorder callback so events no longer reach this fragment, and drops the
   * mode-specific recorder reference. Then it clears this fragment's ThreadCenter key, under which
   * both runnables and the onEvent task are posted.
   */
  @Override
  public void onDestroy() {
    if (AVConfig.getPeMode() == 1) {
      if (MovieRecorderManager.getInstance() != null) {
        MovieRecorderManager.getInstance().setEventCallback((IRecorder.IRecordEventCallback) null);
      }
    } else {
      if (mMovieRecorder != null) {
        mMovieRecorder.setEventCallback(null);
        mMovieRecorder = null;
      }
    }
    if (mShortVideoPropertyListener != null) {
      mShortVideoPropertyListener = null;
    }
    if (mRecordBtn != null) {
      UIUtil.hideSoftInput(AppRuntime.getContext().getApplicationContext(), mRecordBtn.getWindowToken());
    }
    ThreadCenter.clear(this);
    super.onDestroy();
  }

  /**
   * If the pause comes less than 2500 ms after the last press, a running recording is cancelled.
   * Otherwise recordFinished is tried, and it does nothing unless the state is START. For example,
   * a pause 1 s after the press discards the clip, and one 4 s after opens publishing. With no
   * press yet, mStartTime is 0 and the else branch is a no-op.
   */
  @Override
  public void onPause() {
    mProgressBar.clearAnimation();
    mProgressBar.setVisibility(View.GONE);
    if (mProgressAnimator != null) {
      mProgressAnimator.end();
    }
    super.onPause();
    if ((System.currentTimeMillis() - mStartTime) < MINMUM_RECORD_TIME) {
      LogUtil.i("ShortVideoRecord", "onPause mMediaState= " + mMediaState);
      if (AVConfig.getPeMode() == 1) {
        if (mMediaState == STATE_RECORD_START && MovieRecorderManager.getInstance() != null) {
          MovieRecorderManager.getInstance().cancel();
          mMediaState = STATE_RECORD_STOP;
          if (mShowGiftBtn != null) {
            mShowGiftBtn.setEnabled(true);
          }
        }
      } else {
        if (mMediaState == STATE_RECORD_START && mMovieRecorder != null) {
          mMovieRecorder.cancel();
          mMediaState = STATE_RECORD_STOP;
          if (mShowGiftBtn != null) {
            mShowGiftBtn.setEnabled(true);
          }
        }
      }
    } else {
      if (mIsAutoOpenPublish) {
        recordFinished();
      }
      mIsAutoOpenPublish = true;
    }
  }

  /**
   * The animator is built once and reused. It shrinks the bar's X scale linearly from 1 to 0 over
   * the maximum time, so its width shows the time left; onDismiss releases it.
   */
  private void startRecordAni() {
    if (mProgressAnimator == null) {
      mProgressAnimator = ObjectAnimator.ofFloat(mProgressBar, "scaleX", 1f, 0f);
      mProgressAnimator.setDuration(MAXIMUM_RECORD_TIME);
      mProgressAnimator.setInterpolator(new LinearInterpolator());
    }
    mProgressAnimator.start();

  }

  /**
   * Recorder events are handed to the UI thread through ThreadCenter. Code 3 is dropped; any other
   * code and its info go to the publish dialog, if one exists.
   */
  @Override
  public void onEvent(final int errCode, final String eventInfo) {
    LogUtil.d("ShortVideoRecord", "onEvent- errCode= " + errCode + "eventInfo= " + eventInfo);
    if (errCode != 3) {
      ThreadCenter.postUITask(this, new Runnable() {
        @Override
        public void run() {
          if (mPublishDialog != null) {
            mPublishDialog.setVideoPath(errCode, eventInfo);
          }
        }
      });
    }
  }

  /**
   * Once the publish dialog reports publishing, the recording panel closes too.
   */
  @Override
  public void onPublish() {
    dismissAllowingStateLoss();
  }

  /**
   * The animator is ended and released before the dialog is dismissed; the listener is told
   * afterwards.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (mProgressAnimator != null) {
      mProgressAnimator.end();
      mProgressAnimator = null;
    }
    super.onDismiss(dialog);
    if (mListener != null) {
      mListener.onDismiss();
    }
  }

  /**
   * Asks for the room vid of mSubRoomId and skips the request when it is 0. The id is cast to int,
   * so values beyond int range wrap. Errors and timeouts are only logged, and a parse failure
   * leaves mRoomVid as it was.
   */
  private void getRoomVid() {
    if (mSubRoomId == 0) {
      LogUtil.e("ShortVideoRecord", "mSubRoomId = 0");
      return;
    }
    LiveRoomVid.iliveGetVidReq req = new LiveRoomVid.iliveGetVidReq();
    req.sub_roomid.set((int)mSubRoomId);
    new CsTask()
        .setCmd(0x1666)
        .setSubCmd(0x01)
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errCode, String message) {
            LogUtil.e("ShortVideoRecord", "0x1666 0x1 error code= " + errCode + " msg= " + message);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            LogUtil.e("ShortVideoRecord", "0x1666 0x1 timeout");
          }
        })
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] bytes) {
            LiveRoomVid.iliveGetVidRsq rsp = new LiveRoomVid.iliveGetVidRsq();
            try {
              rsp.mergeFrom(bytes);
              mRoomVid = rsp.vid.get().toStringUtf8();
              LogUtil.i("ShortVideoRecord", "0x1666 0x1 onRecv= " + mRoomVid);
            } catch (InvalidProtocolBufferMicroException e) {
              e.printStackTrace();
            }
          }
        })
        .sendMessage(req);
  }

  /**
   * RECORD_FORM_ANCHOR and unknown sources map to Upload, RECORD_FORM_LIVE maps to Download, and
   * RECORD_FORM_LINK_MIC maps to UpDownLoad.
   */
  private IRecorder.RecorderType getRecorderType(int source) {
    IRecorder.RecorderType type;
    switch (source) {
      case RECORD_FORM_ANCHOR:
        type = IRecorder.RecorderType.Upload;
        break;

      case RECORD_FORM_LIVE:
        type = IRecorder.RecorderType.Download;
        break;

      case RECORD_FORM_LINK_MIC:
        type = IRecorder.RecorderType.UpDownLoad;
        break;
      default:
        type = IRecorder.RecorderType.Upload;
        break;
    }
    return type;
  }

  public void setShortVideoListener(ShortVideoListener listener) {
    mListener = listener;
  }

  /**
   * onAuthCancel fires when screen-capture permission is declined; onDismiss fires after every
   * dismissal of this dialog.
   */
  public interface ShortVideoListener {
    void onAuthCancel();

    void onDismiss();
  }
  /**
   * Receives the new gift-view visibility each time the gift button toggles it.
   */
  public interface ShortVideoGiftVisiblePropertyListener {
    void onVisiblePropertyChange(boolean isGiftViewShow);
  }
}
