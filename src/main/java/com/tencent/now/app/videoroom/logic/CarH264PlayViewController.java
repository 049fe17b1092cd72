/*
 * Plays a gift animation in a full-size view that attachTo adds to a container. init registers a
 * listener so that the gift-info list from NobilityCarMgr fills giftInfoList. showAnimation then
 * posts NobilityCarPlayState(true) and, on the UI thread, looks the broadcast's effectId up in
 * that list, has NobilityCarMgr fetch the resources, and plays them once every path is present.
 * When the effect is unknown, it requests that effect's info and retries in onGiftInfoLoaded.
 * Completion or error from the play listener hides the view, clears prepared and posts
 * NobilityCarPlayState(false), and the failure branches of showAnimation post the same event.
 */
package com.tencent.now.app.videoroom.logic;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.GiftUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.widget.CarH264PlayView;
import com.tencent.now.app.videoroom.widget.H264GiftShowView;
import com.tencent.now.app.videoroom.widget.IGiftAnimation;

import java.util.ArrayList;
import java.util.List;

public class CarH264PlayViewController {

    private static final String TAG = "GiftAnimation|CarH264PlayViewController";
    /**
     * Cleared in the constructor for listed device models; when false, showAnimation stops before
     * any lookup.
     */
    private boolean mH264Supported = true;
    /**
     * mHasPlayBegin and mNextPlaySecond pace the counter in onPlayAtTime, and showAnimation resets
     * the counter to 1 for each new gift.
     */
    private boolean mHasPlayBegin = true;
    private long mNextPlaySecond = 1;
    /**
     * True from the start of showAnimation until play ends or a branch gives up; isBusy reads it.
     */
    private boolean prepared = false;

    private ViewGroup container;
    private List<GiftInfo> giftInfoList = new ArrayList<>();
    private CarH264PlayView carView;
    private GiftBroadcastEvent currentGift;
    private GiftInfo currentGiftInfo;


    /**
     * Set by showAnimation and cleared by the first onPlayAtTime that sees a nonzero vibrate, so
     * that block runs once per gift.
     */
    private boolean awaitingPlay;
    /**
     * Last value passed to setCarShown; playGift uses it to decide whether a starting play is
     * visible.
     */
    private boolean carShown = true;
    /**
     * Written in onPlayAtTime as the string form of the gift's vibrate value.
     */
    private String currentFile;
    private RoomContext roomContext;

    /**
     * Replaces giftInfoList only with a non-empty result, so an empty reply keeps the earlier
     * list.
     */
    private IGetGiftInfoListener giftInfoListener = new IGetGiftInfoListener() {
        @Override
        public void onGetGiftInfo(List<GiftInfo> giftInfos) {

            if (giftInfos == null || giftInfos.size() == 0) {
                LogUtil.e(TAG, "onCompleted  size=0");
                return;
            }
            LogUtil.e(TAG, " onCompleted");
            CarH264PlayViewController.this.giftInfoList = giftInfos;

        }
    };

    /**
     * Package-private, so only code in this package creates instances. A model listed by
     * GiftUtils.getSupportedModels sets mH264Supported to false, and showAnimation then refuses to
     * play on that device.
     */
    CarH264PlayViewController() {
        String brand = Build.MODEL;
        if (GiftUtils.getSupportedModels().contains(brand)) {
            mH264Supported = false;
        }
    }


    public void init() {
        LogUtil.e(TAG, " init");
        // The listener is registered before the request, so a reply delivered at any point after
        // getGiftInfo reaches giftInfoListener.
        NobilityCarMgr.getInstance().setGiftInfoListener(giftInfoListener);
        NobilityCarMgr.getInstance().getGiftInfo();
    }


    /**
     * Detaches only the gift-info listener; views and playback state are left for release.
     */
    public void uninit() {
        LogUtil.e(TAG, " unInit");
        //移除gift info列表拉取回调
        NobilityCarMgr.getInstance().clearGiftInfoListener();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }


    /**
     * roomContext must be non-null, because it is read for logging before the gift is checked. A
     * null gift clears prepared and returns before any event is posted.
     */
    public void showAnimation(final GiftBroadcastEvent webGiftInfo, RoomContext roomContext) {

        // Fresh state for this gift: vibrate handling is armed and the pacing counter is back at
        // 1.
        awaitingPlay = true;
        mNextPlaySecond = 1;

        setPrepared(true);
        this.roomContext = roomContext;
        LogUtil.e(TAG, "mark prepare t=" + System.currentTimeMillis());

        LogUtil.i(TAG, "HonorableGiftController,showAnimation, mRoomContext.isSelfLive()=" + roomContext.isAnchor());

        this.currentGift = webGiftInfo;
        if (webGiftInfo == null) {
            LogUtil.e(TAG, " webGiftInfo==null");
            setPrepared(false);
            return;
        }

        // Posted before the UI task runs; each early exit inside the task posts false to end this
        // state.
        NotificationCenter.getInstance().post(new NobilityCarPlayState(true));
        // The task runs later on the UI thread and reads the field currentGift, so it sees
        // whichever gift the latest showAnimation stored; the placeholder below takes its id from
        // webGiftInfo instead.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {

                if (!mH264Supported) {
                    LogUtil.e(TAG, "device is not support h264!");
                    setPrepared(false);
                    NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
                    return;
                }

                if (currentGift == null) {
                    LogUtil.e(TAG, " mCurrentGiftInfo==null");
                    NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
                    return;
                }
                GiftInfo giftInfo = findGiftInfo(currentGift.effectId);
                currentGiftInfo = giftInfo;
                //如果动画文件列表没有该动画的信息，创造个假的
                if (currentGiftInfo == null) {
                    currentGiftInfo = new GiftInfo();
                    currentGiftInfo.giftId = webGiftInfo.effectId;
                }
                LogUtil.i(TAG, "showAnimation, h264GiftInfo=" + giftInfo);
                // Branches on giftInfo, which stays null even when a placeholder was stored in
                // currentGiftInfo, so only a real list entry starts a fetch.
                if (giftInfo != null) {
                    LogUtil.e(TAG, "showAnimation play h264 version  eid=" + currentGift.effectId);
                    // The listener clears itself on its first callback, then plays only when
                    // isGiftInfoComplete accepts the returned info.
                    NobilityCarMgr.getInstance().setGiftResListener(new IGetGiftResListener() {
                        @Override
                        public void onGetGiftRes(GiftInfo giftInfo) {
                            LogUtil.e(TAG, " start to play h264 anim");
                            NobilityCarMgr.getInstance().clearGiftResListener();
                            if (isGiftInfoComplete(giftInfo)) {
                                playGift(giftInfo);
                            } else {
                                setPrepared(false);
                                NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
                                LogUtil.e(TAG, " get giftInfo null don't play!!!!!!!!!!!!!!");
                            }
                        }
                    });
                    // The resource listener is set before fetching, so the resources reported back
                    // reach it.
                    NobilityCarMgr.getInstance().fetchGift(giftInfo);

                }
                else {
                    // prepared drops at once here, so isBusy stops reporting this gift even though
                    // a later onGiftInfoLoaded may still play it.
                    setPrepared(false);
                    NobilityCarMgr.getInstance().requestGiftInfo(new IGetGiftInfoListener() {
                        @Override
                        public void onGetGiftInfo(List<GiftInfo> giftInfoList) {
                            onGiftInfoLoaded(giftInfoList);
                        }
                    }, currentGift.effectId);
                    NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
                    LogUtil.e(TAG, " no such info file eid=" + currentGift.effectId);
                }
            }
        });
    }


    /**
     * Gives a gift whose effectId was missing a second chance: the fresh list replaces the cache,
     * and currentGift is looked up again, then fetched and played the same way as in
     * showAnimation. An empty reply or a still-missing id ends with nothing played and no further
     * event.
     */
    private void onGiftInfoLoaded(List<GiftInfo> giftInfoList) {
        if (giftInfoList == null || giftInfoList.size() == 0) {
            LogUtil.e(TAG, "onCompleted  size=0 s");
            return;
        }

        LogUtil.e(TAG, " onCompleted s");
        CarH264PlayViewController.this.giftInfoList = giftInfoList;
        if (currentGift != null) {
            GiftInfo giftInfo = findGiftInfo(currentGift.effectId);
            if (giftInfo != null) {
                NobilityCarMgr.getInstance().setGiftResListener(new IGetGiftResListener() {
                    @Override
                    public void onGetGiftRes(GiftInfo giftInfo) {
                        LogUtil.e(TAG, " start to play h264 anim");
                        NobilityCarMgr.getInstance().clearGiftResListener();
                        if (isGiftInfoComplete(giftInfo)) {
                            playGift(giftInfo);
                        } else {
                            setPrepared(false);
                            NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
                            LogUtil.e(TAG, " get giftInfo null don't play!!!!!!!!!!!!!!");
                        }
                    }
                });
                NobilityCarMgr.getInstance().fetchGift(giftInfo);
            }
        }
    }

    /**
     * Does nothing before attachTo or after release, when carView is null, or once currentGift has
     * been cleared. The broadcast's uName, headUrl, effectId, giftName and comment are copied into
     * a LottieGiftInfo that goes to the view with the resources.
     */
    private void playGift(GiftInfo currentGiftInfo) {
        if (carView != null && currentGift != null) {
            // while the gift views are off the car waits unseen and plays as they come back
            carView.setVisibility(carShown ? View.VISIBLE : View.GONE);
            H264GiftShowView.LottieGiftInfo giftInfo = new H264GiftShowView.LottieGiftInfo();
            giftInfo.userName = currentGift.uName;
            giftInfo.headUrl = currentGift.headUrl;
            giftInfo.effectId = currentGift.effectId;
            giftInfo.giftName = currentGift.giftName;
            giftInfo.comment = currentGift.comment;
            carView.play(
                    currentGiftInfo,
                    giftInfo);
        }
    }

    /**
     * Stopping here, like setting the listener below, is skipped while no view exists.
     */
    public void stopAnimation() {

        if (carView != null) {
            carView.stop();
        }
    }

    public void setAnimationListener(IGiftAnimation animationListener) {
        if (carView != null) {
            carView.setAnimationListener(animationListener);
        }
    }

    /**
     * Busy means a view exists and either a gift is prepared or the view reports that it is
     * working. For example, prepared false with a working view gives true, and no view gives false
     * whatever prepared holds.
     */
    public boolean isBusy() {
        LogUtil.e(TAG, " isPrepare=" + prepared
                + " mCarView null=" + (carView == null));
        if (carView != null) {
            LogUtil.e(TAG, " carViewIsWorking=" + carView.isWorking());
        }
        return carView != null && (prepared || carView.isWorking());
    }

    /**
     * Used by the single view that createCarView builds; complete and error both hide the view,
     * clear prepared and post the end of play.
     */
    private CarH264PlayView.IH264PlayListener mPlayListener = new CarH264PlayView.IH264PlayListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayComplete() {
            if (carView != null) {
                carView.setVisibility(View.GONE);
            }
            CarH264PlayViewController.this.setPrepared(false);
            NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
        }

        // Called as play advances, with a pts value. The first call that finds a nonzero vibrate
        // clears awaitingPlay, and when the room context is not the anchor's, it also records
        // currentFile.
        @Override
        public void onPlayAtTime(long pts) {
            if (awaitingPlay && currentGiftInfo != null && currentGift != null) {
                if (currentGiftInfo.vibrate != 0) {
                    awaitingPlay = false;
                    if (roomContext != null && !roomContext.isAnchor()) {
                        currentFile = currentGiftInfo.vibrate + "";
                        LogUtil.i(TAG, "HonorableGiftController,"
                                + "onPlayAtTime, mCurrentVibrateFile="
                                + currentFile
                                + ",Account.getSelfUin()=" + UserManager.getInstance().getCurrentUser().getUin()
                                + ",mCurrentWebGiftInfo.uin=" + currentGift.uin);
                        if (currentGiftInfo.vibrateRange != 1
                                && UserManager.getInstance().getCurrentUser().getUin() == currentGift.uin) {
                        }
                    }
                }
            }
            if (currentGiftInfo != null && currentGiftInfo.vibrate != 0 && mHasPlayBegin) {
                // Advances the counter by at most one per call. With pts 250000 the quotient is 2,
                // so the counter moves from 1 to 2, the next such call moves it to 3, and a third
                // leaves it there.
                if (pts / 100000 >= mNextPlaySecond) {
                    mNextPlaySecond++;
                    mHasPlayBegin = false;
                    mHasPlayBegin = true;
                }
            }
        }

        @Override
        public void onPlayError(int errorCode) {
            if (carView != null) {
                carView.setVisibility(View.GONE);
            }
            CarH264PlayViewController.this.setPrepared(false);
            NotificationCenter.getInstance().post(new NobilityCarPlayState(false));
        }
    };

    /**
     * Forwards to the view if one exists; setCarShown also calls it.
     */
    public void setPlaying(boolean playing) {
        if (carView != null) {
            carView.setPlaying(playing);
        }
    }


    /**
     * Builds the view through createCarView, which also sets carView, and adds it hidden at the
     * container's full size; playGift makes it visible when a play starts.
     */
    public void attachTo(ViewGroup container) {
        this.container = container;

        View car = createCarView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        car.setVisibility(View.GONE);
        this.container.addView(car, lp);
    }

    /**
     * Stored even when there is no view, so a later playGift honours it.
     */
    public void setCarShown(boolean shown) {
        carShown = shown;
        if (carView != null) {
            // only a car that plays shows: the idle player would lie over the whole room
            carView.setVisibility(shown && carView.isWorking() ? View.VISIBLE : View.GONE);
            carView.setPlaying(shown);
        }

    }

    public boolean hasCarView() {
        return carView != null;
    }

    /**
     * Acts only once attachTo has set container. removeAllViews clears every child of the
     * container, not only the view added here. Afterwards carView is null, so the view-guarded
     * methods do nothing and playGift never plays.
     */
    public void release() {
        if (container != null) {
            setPrepared(false);
            container.removeAllViews();
            setAnimationListener(null);
            container = null;
            carView = null;
            currentGift = null;
            giftInfoListener = null;
        }
    }

    /**
     * Linear scan that returns the first entry whose giftId equals eid; a null or empty eid, or no
     * match, gives null.
     */
    private GiftInfo findGiftInfo(String eid) {
        if (!TextUtils.isEmpty(eid)) {
            for (GiftInfo gi : giftInfoList) {
                if (gi != null && eid.equals(gi.giftId)) {
                    return gi;
                }
            }
        }
        return null;
    }

    /**
     * Also stores the view in carView, which each method that uses it checks for null first.
     */
    private View createCarView() {
        carView = new CarH264PlayView(AppRuntime.getContext());
        carView.setPlayListener(mPlayListener);
        return carView;
    }

    /**
     * Accepts only a non-null info whose resDir, videoPath, dataJsonPath and lottieStartPath are
     * all non-empty; any gap is logged and gives false.
     */
    private boolean isGiftInfoComplete(GiftInfo giftInfo) {

        if (giftInfo == null) {
            return false;
        }
        boolean complete = !TextUtils.isEmpty(giftInfo.resDir)
                && !TextUtils.isEmpty(giftInfo.videoPath) && !TextUtils.isEmpty(giftInfo.dataJsonPath)
                && !TextUtils.isEmpty(giftInfo.lottieStartPath);
        if (!complete) {
            LogUtil.e(TAG, "file res is not complete!");
        }
        return complete;
    }
}
