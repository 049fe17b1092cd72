/*
 * Runs a floating short-video task widget that fills an icon as the user watches short videos and
 * claims a reward when the icon is full. attach binds the views, keeps the widget hidden, and
 * registers two short-video extensions. The first-start extension sets waitingForPlay and starts a
 * 500 ms UI-thread poll that asks CheckIsShortVideoPlayingExtension whether a video is playing and
 * feeds the result to taskData. A full icon submits the task, shows the reward, then refreshes the
 * task info. isReady guards most paths, and release nulls fields so that late callbacks do
 * nothing.
 */
package com.tencent.now.mainpage.bizplugin.actplugin.viewmodel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.antibot.ABotSenceUtil;
import com.tencent.now.app.web.HalfSizeWebviewDialog;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.ext.ObjReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActData;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ActWidgetDataMgr;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ShortVideoTaskData;
import com.tencent.now.mainpage.event.ScrollStateEvent;

/**
 * 短视频任务活动控制器
 */
public class ShortVideoTaskActViewModel implements ThreadCenter.HandlerKeyable, IActWidgetViewModel {
    protected Context context;
    protected View rootView;

    /**
     * source is only stored and logged; position is sent as obj2 in the click and exposure
     * reports.
     */
    protected int source = -1;     //来源
    protected int position = -1;   //位置
    protected int index = -1;
    protected ActData actData;

    private Eventor eventor = new Eventor();
    private TextView giftNumView;
    private LinearLayout giftFrame;
    private FrameLayout bigIconCutFrame;
    private FrameLayout bigIconGrayFrame;

    /**
     * Created on the first scroll start and reused, so each start() replays the fade from 1 to
     * 0.3.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * True while mCheckIsPlaying is scheduled; it keeps startCheckingVideo from posting a second
     * polling loop.
     */
    private boolean checkingVideo = false;
    /**
     * startCheckingVideo does nothing unless this is set, so resume and updateVisibility do not
     * start polling until a short video has first started.
     */
    private boolean waitingForPlay = false; //一次观看等待播放
    /**
     * Assigned only here, so after release nulls it, isReady stays false for this object for good.
     */
    private ShortVideoTaskData taskData = AppRuntime.getComponent(ActWidgetDataMgr.class).getShortVideoTaskData();

    @Override
    public void attach(Context cxt) {
        context = cxt;
        // The context must be an Activity, or this cast throws; the widget stays GONE until
        // refreshUi decides to show it.
        rootView = ((Activity)this.context).findViewById(R.id.short_video_task_act);
        giftNumView = rootView.findViewById(R.id.short_video_task_act_gift_num);
        giftFrame = rootView.findViewById(R.id.short_video_task_act_gift_frame);

        bigIconCutFrame = rootView.findViewById(R.id.short_video_task_act_big_icon_cut_frame);
        bigIconGrayFrame = rootView.findViewById(R.id.short_video_task_act_big_icon_gray_frame);
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(view -> {
            openWebDialog();
        });

        // Uses the same scene number 3 that openWebDialog passes to reportScene.
        ABotSenceUtil.watchView(3, rootView);

        DINTypefaceHelper.setTypeFace(giftNumView);
        //监听滑动事件, 以控制挂件透明度
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                handleScrollState((ScrollStateEvent)event);
            }

            public void handleScrollState(ScrollStateEvent event) {
                if(event != null && isReady()) {
                    // State 1 fades the widget to 30% over 400 ms and drops the click listener so
                    // a scroll cannot open the dialog; any other state cancels the fade, restores
                    // full alpha and reattaches the listener.
                    if(event.state == 1) {
                        if(rootView != null) {
                            if (alphaAnimator == null) {
                                alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.f, .3f);
                            }
                            alphaAnimator.setDuration(400);
                            alphaAnimator.start();
                            rootView.setOnClickListener(null);
                        }
                    } else {
                        if(rootView != null) {
                            if(alphaAnimator != null) {
                                alphaAnimator.cancel();
                            }
                            rootView.setAlpha(1.f);
                            rootView.setOnClickListener(view -> {
                                openWebDialog();
                            });
                            ABotSenceUtil.watchView(3, rootView);

                        }
                    }
                }
            }
        });

        //短视频相关回调
        ExtensionCenter.addExtension("onShortVideoPlayCompletedExtension", mOnShortVideoPlayCompletedExtension);
        // The same instances must be passed to removeExtension in release, so these fields must
        // not be reassigned.
        ExtensionCenter.addExtension("onShortVideoFirstStartPlayExtension", mOnShortVideoFirstStartPlayExtension);
    }

    @Override
    public void release() {
        //取消扩展点注册
        ExtensionCenter.removeExtension("onShortVideoPlayCompletedExtension", mOnShortVideoPlayCompletedExtension);
        ExtensionCenter.removeExtension("onShortVideoFirstStartPlayExtension", mOnShortVideoFirstStartPlayExtension);
        // Must run before taskData is nulled, because stopCheckingVideo calls
        // taskData.updateProcess while a poll is active.
        stopCheckingVideo();
        ThreadCenter.clear(this);
        // A delayed reward task or poll tick that still runs checks isReady, so nulling these
        // makes it return early.
        context = null;
        rootView = null;
        actData = null;
        taskData = null;
        bigIconCutFrame = null;
        giftFrame = null;
        giftNumView = null;
        bigIconGrayFrame = null;
        eventor = null;
        checkingVideo = false;
        waitingForPlay = false;
    }

    @Override
    public void pause() {
        if(isReady()) {
            stopCheckingVideo();
        }
    }

    @Override
    public void resume() {
        if(isReady()) {
            startCheckingVideo();
        }
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void setSource(int wetherSource) {
        source = wetherSource;
        LogUtil.i("ActWidgetTag", "source is:" + source);
    }

    @Override
    public void setPosition(int pos) {
        position = pos;
    }

    @Override
    public void setSlot(int idx) {
        index = idx;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setActData(@NonNull ActData data) {
        actData = data;
    }

    @Override
    public void refresh() {
        if(isReady()) {
            // The fetch result is ignored, so refreshUi runs after a failure as well and hides the
            // widget if the task is not active.
            taskData.fetchTaskInfo(new ShortVideoTaskData.FetchTaskInfoListener() {
                @Override
                public void onFetchResult(boolean result, long taskId) {
                    refreshUi();
                }
            });
        }
    }

    @Override
    public boolean isActivated() {
        boolean r = false;

        // Active only with act data, task data and an active task, and then only if actData.isShow
        // is set.
        if(actData != null && taskData != null && taskData.isTaskActive()) {
            r = actData.isShow;
        } else {
            LogUtil.i("ActWidgetTag", "is has act data is null");
        }

        return r;
    }

    public void openWebDialog() {
        // Needs a jump URL and an Activity context; otherwise it only logs and nothing is shown or
        // reported.
        if(actData == null || TextUtils.isEmpty(actData.jumpUrl)) {
            LogUtil.e("ActWidgetTag", "clicked jump data is null");
            return;
        }

        if (context == null || !(context instanceof Activity)) {
            LogUtil.e("ActWidgetTag", "context is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", actData.jumpUrl);
        HalfSizeWebviewDialog dialog = new HalfSizeWebviewDialog();
        dialog.setArguments(bundle);
        dialog.show(((Activity) context).getFragmentManager(), "ActfromWebHalfWeb");

        ABotSenceUtil.reportScene(3);

        //点击打点
        new ObjReportTask()
                .setObjStringValue("pendant")
                .setObjStringKey("click")
                .setObj1(actData.actId)
                .setObj2(position)
                .setObj3(actData.imageStatus)
                .send();

        new ReportTask()
                .setModule("annual_hongbao")
                .setAction("pendent_videotag_click")
                .put("timestr", System.currentTimeMillis() / 1000)
                .send();
    }

    @Override
    public void hide() {
        // Releases as well, so this instance cannot be shown again afterwards.
        updateVisibility(false);
        release();
    }

    protected void updateVisibility(boolean visibility) {
        if(isReady()) {
            if(visibility) {
                // Each call with true sends another exposure report, including repeated refreshes
                // while already visible.
                rootView.setVisibility(View.VISIBLE);
                //曝光打点
                new ObjReportTask()
                        .setObjStringValue("pendant")
                        .setObjStringKey("exposure")
                        .setObj1(actData.actId)
                        .setObj2(position)
                        .setObj3(actData.imageStatus)
                        .send();

                startCheckingVideo();
            } else {
                rootView.setVisibility(View.GONE);
                stopCheckingVideo();
            }
        }
    }

    protected void refreshUi() {
        if(isReady()) {
            if(actData != null && taskData.isTaskActive()) {
                // An expired task is reset before drawing, so the icon restarts from empty instead
                // of showing stale progress.
                if(taskData.isExpired()) {
                    taskData.reset();
                }
                updateProgress();
                updateVisibility(true);
            } else {
                updateVisibility(false);
                updateProgress();
                LogUtil.e("ActWidgetTag", "update ui mTaskData is not ready");
            }
        }
    }

    private void updateProgress() {
        if(isReady()) {
            int bigIconHeigh = bigIconGrayFrame.getHeight();
            int layoutHeigh;
            // Example: icon height 120, process 30, duration 90 gives 120 * 30 / 90 = 40 px. With
            // duration 0 and process above 0, the second branch wins, so the division is never
            // reached.
            if(taskData.process <= 0) {
                layoutHeigh = 0;
            } else if(taskData.process >= taskData.duration) {
                layoutHeigh = bigIconHeigh;
                // Reaching full progress is what triggers submission; submitTask first stops
                // polling so the next ticks cannot submit again.
                submitTask();
            } else {
                // The float cast avoids integer division, which would give 0 for any process below
                // duration.
                layoutHeigh = (int)(bigIconHeigh * ((float) taskData.process / taskData.duration));
            }

            // Assumes the cut frame's parent is a FrameLayout; another parent makes this cast
            // throw.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bigIconCutFrame.getLayoutParams();
            params.height = layoutHeigh;
            bigIconCutFrame.setLayoutParams(params);
        }
    }

    private ExtensionBaseImpl mOnShortVideoPlayCompletedExtension = new ExtensionBaseImpl() {
        @Override
        public void process(ExtensionData fromData) {
            if(isReady()) {
                LogUtil.i("ActWidgetTag", "receive mOnShortVideoPlayCompletedExtension extension");
                // Clearing waitingForPlay means a later resume or refresh will not restart polling
                // until another first-start event arrives.
                waitingForPlay = false;
                stopCheckingVideo();
            }
        }

        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void onDestroy() {
        }
    };

    private ExtensionBaseImpl mOnShortVideoFirstStartPlayExtension = new ExtensionBaseImpl() {
        @Override
        public void process(ExtensionData fromData) {
            if(isReady()) {
                LogUtil.i("ActWidgetTag", "receive mOnShortVideoFirstStartPlayExtension extension");
                // Setting the flag before the call lets startCheckingVideo pass its waitingForPlay
                // check.
                waitingForPlay = true;
                startCheckingVideo();
            }
        }

        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void onDestroy() {
        }
    };

    private Runnable mCheckIsPlaying = new Runnable() {
        // Reused for every tick to avoid allocating a new ExtensionData each 500 ms.
        ExtensionData data;

        @Override
        public void run() {
            if(checkingVideo && isReady()) {
                // An expiry during polling stops the loop and fetches fresh task info; refreshUi
                // will later reset and redraw.
                if(taskData.isExpired()) {
                    LogUtil.i("ActWidgetTag", "mCheckIsPlaying.run-> data is expired");
                    stopCheckingVideo();
                    refresh();
                } else {
                    if (data == null) {
                        data = new ExtensionData();
                    }
                    // Reset to false before every dispatch so a value left from the last tick is
                    // not read back when no handler writes the key.
                    data.putBoolean("isPlaying", false);
                    ExtensionCenter.dispatch("CheckIsShortVideoPlayingExtension", data);

                    boolean isPlaying = data.getBoolean("isPlaying", false);
                    if (isPlaying) {
                        LogUtil.d("ActWidgetTag", "short video is playing");
                        // Progress is redrawn only while playing, since that is the only case
                        // where the process value can grow.
                        taskData.updateProcess(true);
                        updateProgress();
                    } else {
                        LogUtil.d("ActWidgetTag", "short video is stop");
                        taskData.updateProcess(false);
                    }
                    // Each tick schedules the next one; the loop ends when stopCheckingVideo
                    // clears checkingVideo and removes the pending post.
                    ThreadCenter.postDelayedUITask(mCheckIsPlaying, 500);
                }
            }
        }
    };

    private void startCheckingVideo() {
        // Polling needs no running loop, a started video, a visible widget and an active task;
        // pause, updateVisibility and the extensions all come through this gate.
        if (!checkingVideo && waitingForPlay && rootView != null && rootView.getVisibility() == View.VISIBLE && taskData.isTaskActive()) {
            if(taskData.isExpired()) {
                LogUtil.i("ActWidgetTag", "startCheckVidoeStatus, mTaskData is expired");
                // An expired task is reset and redrawn at zero, and a new fetch is made; polling
                // is not started on this path.
                taskData.reset();
                updateProgress();
                refresh();
            } else {
                LogUtil.i("ActWidgetTag", "startCheckVidoeStatus");
                // The flag is set before posting, so a second call before the first tick does not
                // post twice.
                checkingVideo = true;
                ThreadCenter.postUITask(mCheckIsPlaying);
            }

        } else {
            LogUtil.i("ActWidgetTag", "startCheckVidoeStatus, mTaskData not ready");
        }
    }

    private void stopCheckingVideo() {
        if (checkingVideo) {
            LogUtil.i("ActWidgetTag", "stopCheckVidoeStatus");
            checkingVideo = false;
            ThreadCenter.removeUITask(mCheckIsPlaying);
            // Tells taskData that playback is no longer being counted, just as a not-playing tick
            // does.
            taskData.updateProcess(false);
        }
    }

    private void submitTask() {
        stopCheckingVideo();
        taskData.submitTask(new ShortVideoTaskData.SubmitTaskListener() {
            @Override
            public void onSubmitResult(boolean result, int giftNum) {
                if(isReady()) {
                    // Success with at least one gift shows the reward, and the refresh waits until
                    // its animation ends; any other outcome resets and refreshes at once.
                    if (result && giftNum > 0) {
                        showReward(giftNum);
                        taskData.reset();
                    } else {
                        taskData.reset();
                        refresh();
                    }
                }
            }
        });
    }

    private void showReward(int giftNum) {
        // The reward slides in for 500 ms, stays for 2000 ms, fades over 500 ms, and then refresh
        // runs, about 3 s in all.
        giftNumView.setText("+" + giftNum);
        giftFrame.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.SlideInUp)
                .duration(500L)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if(isReady()) {
                            hideReward();
                        }

                    }
                })
                .playOn(giftFrame);
    }

    private void hideReward() {
        ThreadCenter.postDelayedUITask(new Runnable() {
            @Override
            public void run() {
                // release may have run during the 2 s delay, so the views are checked again before
                // animating.
                if(isReady() && giftFrame != null) {
                    YoYo.with(Techniques.FadeOut)
                            .duration(500L)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    refresh();
                                }
                            })
                            .playOn(giftFrame);
                }
            }
        }, 2000);
    }

    /**
     * The readiness test used across the class: act data set, task data present and views bound.
     */
    private boolean isReady() {
        return actData != null && taskData != null && rootView != null;
    }
}
