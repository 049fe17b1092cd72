/*
 * Shows upload progress and the final result as a tip over whichever FragmentActivity is in front.
 * The singleton listens to activity lifecycle callbacks, which init registers and unInit removes.
 * onActivityResumed keeps a weak reference to the foreground activity and moves an existing tip
 * into it. ShortVideoUploadEvent notifications create or update the tip on progress. On finish
 * they show success or failure, then clear the tip and reset the stored progress. mProgress is
 * shared between the two paths so a resumed activity can redraw the last percentage.
 */
package com.tencent.now.app.shortvideo.logic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.HomeDataUpdateEvent;
import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.app.shortvideo.widget.UploadTip;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageRedPointMgr;

import java.lang.ref.WeakReference;

/**
 * 此manager管理上传状态提示
 */
public class UploadTipsManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly, but it reacts to activities and upload events only after init.
     */
    private static UploadTipsManager gInst = new UploadTipsManager();
    private UploadTip mUploadTip;
    /**
     * Last progress shown; it is reset to 0 by init, unInit and every finish event, and
     * onActivityResumed redraws only when it is above 0.
     */
    private int mProgress;
    /**
     * Held weakly so a finished activity can be collected. unInit or a resumed
     * non-FragmentActivity sets it to null, so readers check for null.
     */
    private WeakReference<FragmentActivity> mCurrentActivity = new WeakReference<FragmentActivity>(null);

    private UploadTipsManager() {
    }

    public static UploadTipsManager getInstance() {
        return gInst;
    }

    /**
     * AppRuntime's context is cast to Application, so it must be the Application instance. Pair
     * init with unInit, which removes both registrations.
     */
    public void init() {
        mProgress = 0;
        ((Application) AppRuntime.getContext()).registerActivityLifecycleCallbacks(this);
        // 注册上传事件
        NotificationCenter.getInstance().subscribe(ShortVideoUploadEvent.class, mUploadSubscribe);
    }

    public void unInit() {
        mProgress = 0;
        // Dropping the reference does not remove a tip already on screen; only the finish path
        // calls clear().
        mCurrentActivity = null;
        mUploadTip = null;
        ((Application) AppRuntime.getContext()).unregisterActivityLifecycleCallbacks(this);
        // 注销上传事件
        NotificationCenter.getInstance().unsubscribe(ShortVideoUploadEvent.class, mUploadSubscribe);
    }

    private Subscriber<ShortVideoUploadEvent> mUploadSubscribe = new Subscriber<ShortVideoUploadEvent>() {
        @Override
        public void onEvent(ShortVideoUploadEvent event) {
            // Progress is shown only while a FragmentActivity is resumed; otherwise the event is
            // dropped and mProgress keeps its old value.
            if (event.operType == ShortVideoUploadEvent.PROCESS_NOTIFY) {
                FragmentActivity activity = mCurrentActivity != null ? mCurrentActivity.get() : null;
                LogUtil.i("ShortVideoRecord", "upload event-- PROCESS_NOTIFY process= " + event.process
                        + " activity=null " + (activity == null));
                if (activity != null) {
                    // The first shown progress creates the tip in the current activity. Later
                    // events reuse it, moving it when another activity has come to the front.
                    if (mUploadTip == null) {
                        mUploadTip = new UploadTip(activity);
                        mUploadTip.showUploadProgress(event.process, 100);
                        LogUtil.i("ShortVideoRecord", "upload event-- mUploadTip=null");
                    } else {
                        Activity acty = mUploadTip.getActivity();
                        if (acty != activity) {
                            mUploadTip.setActivity(activity);
                        }
                        mUploadTip.showUploadProgress(event.process, 100);
                    }
                    mProgress = event.process;
                }
            } else if (event.operType == ShortVideoUploadEvent.FINISH_NOTIFY) {
                // A result needs an existing tip, i.e. at least one progress event shown; without
                // one the outcome is not displayed, but the state is still reset below.
                if (mUploadTip != null) {
                    //显示上传结果提示
                    if (event.result != null) {
                        final VideoFeedsUploader.UploadResult res = event.result;
                        LogUtil.i("ShortVideoRecord", "upload event-- FINISH_NOTIFY" +
                                " errcode= " + res.errorCode);
                        // errorCode 0 means success: the tip is shown, a home data refresh is
                        // posted, and the local video and logo files are deleted off the main
                        // thread.
                        if (res.errorCode == 0) {
                            final VideoFeedsUploader.UploadInfo info = event.info;
                            mUploadTip.showUploadSuccess(res.feedId, info.anchorName, info
                                            .mask, res.logoUrl,
                                    info.uploadPageSource);
                            EventCenter.post(new HomeDataUpdateEvent(0));

                            //上传成功后，删除本地文件
                            ThreadCenter.postBackgroundTask(new Runnable() {
                                @Override
                                public void run() {
                                    MediaUtils.removeFile(info.videoPath);
                                    MediaUtils.removeFile(info.logoPath);
                                }
                            });
                        } else {
                            // Any other errorCode shows res.errorMsg and raises the upload-failure
                            // red point with 1.
                            mUploadTip.showUploadFail(res.errorMsg);
                            AppRuntime.getComponent(MainPageRedPointMgr.class).showUploadFailureRedPoint(1);
                        }
                    } else {
                        LogUtil.i("ShortVideoRecord", "upload event-- FINISH_NOTIFY" +
                                " errcode= null");
                        // A finish event with no result counts as a failure with no message.
                        mUploadTip.showUploadFail(null);
                        AppRuntime.getComponent(MainPageRedPointMgr.class).showUploadFailureRedPoint(1);
                    }
                }
                // After any finish event the tip is cleared and dropped, so the next upload starts
                // a new one.
                if (mUploadTip != null) {
                    mUploadTip.clear();
                    mUploadTip = null;
                }
                mProgress = 0;
            }
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed non-FragmentActivity clears the reference, so progress events arriving while
        // it is in front are dropped.
        if (activity instanceof FragmentActivity) {
            FragmentActivity a = (FragmentActivity) activity;
            mCurrentActivity = new WeakReference<FragmentActivity>(a);
            if (mProgress > 0 && mUploadTip != null) {
                // Redraws the last progress in the newly resumed activity only while an upload is
                // mid-way and the tip is still attached to a different activity.
                if (mUploadTip.getActivity() != mCurrentActivity.get()) {
                    mUploadTip.setActivity(a);
                    mUploadTip.showUploadProgress(mProgress, 100);
                }
            }
        } else {
            mCurrentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
