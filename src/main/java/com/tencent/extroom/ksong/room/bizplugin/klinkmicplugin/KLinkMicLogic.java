/*
 * Drives the audio-only link-mic background: it shows the singer's avatar with a scale-in
 * animation and a ripple effect that follows the singer's voice volume, polled once a second on
 * the UI thread. It also sets up the AV preview with a default placeholder image, which is later
 * replaced by a blurred copy of the cover at roomContext.pushUrl. Every delayed task is posted
 * under this object as its key, so ThreadCenter.clear(this) in hideAudioBg and unInit cancels
 * pending shows, ripple starts and polling at once. init must run before initAvSdk, which uses the
 * found views and roomContext. setRoomStatusProvider must be called before showAudioBg, which
 * reads the provider without a null check.
 */
package com.tencent.extroom.ksong.room.bizplugin.klinkmicplugin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.ksong.service.KRoomService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.misc.widget.VoiceLinkMicEffect;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class KLinkMicLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

    private KRoomService roomService;
    private KRoomAVManager avManager;
    private VoiceLinkMicEffect linkMicEffect;
    private ColorfulAvatarView avatarView;
    IRoomStatusProvider roomStatusProvider;

    /**
     * Delay in milliseconds before the very first ripple start.
     */
    private final int rippleDelay = 400;
    /**
     * Cleared on the first ripple start and never set back to true here, even by hideAudioBg, so
     * only the first ripple in this object's lifetime waits rippleDelay.
     */
    private boolean rippleFirst = true;
    /**
     * The uid whose volume is polled; -1 means nobody is on stage, and the checker does nothing
     * while it is not positive. It is volatile because it is written and read from posted tasks.
     */
    private volatile long micUserId = -1;

    /**
     * Tells volumeChecker whether to post itself again; hideAudioBg clears it to end the polling
     * chain.
     */
    private boolean volumeChecking = false;
    /**
     * Polls the stage user's volume and starts or stops the ripple. For example, a volume of 5
     * starts the ripple if it is idle, and a later reading of 1 stops it. The task posts itself
     * again only from inside the outer check, so once micUserId is not positive or avManager is
     * null, the chain ends even if volumeChecking is still true.
     */
    private Runnable volumeChecker = new Runnable() {
        @Override
        public void run() {
            if (micUserId > 0 && avManager != null) {
                long volumeSize = avManager.getVolume(micUserId);
                LogUtil.d("KLinkMicLogic", "volumeSize:" + volumeSize);
                if (volumeSize < 3) { // 音量小于3, 正常以下
                    linkMicEffect.stopRippleAnimation();
                } else if (!linkMicEffect.isRippleAnimationRunning()) {
                    // The first start is posted with a 400 ms delay; later starts happen at once
                    // whenever the ripple is idle.
                    if (rippleFirst) {
                        rippleFirst = false;
                        ThreadCenter.postDelayedUITask(KLinkMicLogic.this, new Runnable() {
                            @Override
                            public void run() {
                                linkMicEffect.startRippleAnimation();
                            }
                        }, rippleDelay);
                    } else {
                        rippleFirst = false;
                        linkMicEffect.startRippleAnimation();
                    }
                }

                if (volumeChecking) {
                    ThreadCenter.postDelayedUITask(KLinkMicLogic.this, KLinkMicLogic.this.volumeChecker, 1000L);
                }
            }
        }
    };

    /**
     * Binds the ripple container and avatar views that the show and hide methods use.
     */
    @Override public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        linkMicEffect = findViewById2(R.id.audio_live_head_container);
        avatarView = findViewById2(R.id.audio_head_icon);
    }

    /**
     * Stores the service and gets the AV manager from its room manager. The preview is shown only
     * if that manager exists. The decoded default background is used as the placeholder until the
     * cover image finishes loading.
     */
    public void initAvSdk(KRoomService roomService) {
        this.roomService = roomService;
        FrameLayout mVideoContainer = findViewById2(R.id.fl_video_player_new);

        // 设置一张占位图
        Bitmap bitmap = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(),
                R.drawable.kroom_default_bg);
        avManager = (KRoomAVManager) roomService.getRoomMgr().getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
        if (avManager != null) {
            avManager.showPreview(mVideoContainer.getContext(), mVideoContainer,
                    roomContext.roomContext,
                    bitmap);
        }

        LogUtil.e("KLinkMicLogic", "initAVSDK------mKCoverUrl = " + roomContext.pushUrl);
        // Loads the cover asynchronously and blurs it. On success, the blurred bitmap replaces the
        // default placeholder; on failure, only a log line is written and the default image stays.
        ImageLoader.getInstance().loadImage(roomContext.pushUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtil.e("KLinkMicLogic", "onLoadingFailed------failReason = " + failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtil.e("KLinkMicLogic", "onLoadingComplete------SUCCESS");
                if (loadedImage != null) {
                    AudioLiveBgMgr.blurCutBitmap(loadedImage,
                            new AudioLiveBgMgr.FastBlurListener() {
                                @Override
                                public void onBlurred(Bitmap blurredBitmap) {
                                    // avManager is checked again because the blur result arrives
                                    // later through a callback.
                                    if (blurredBitmap != null && avManager != null) {
                                        LogUtil.e("KLinkMicLogic",
                                                "onBlurComplete----SUCCESS, width = "
                                                        + blurredBitmap.getWidth() + ", height = "
                                                        + blurredBitmap.getHeight());
                                        avManager.setPlaceholderBitmap(blurredBitmap);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        });
    }


    /**
     * Cancels every task keyed to this object, then tears down the ripple container.
     */
    @Override public void unInit() {
        super.unInit();
        ThreadCenter.clear(KLinkMicLogic.this);
        if (linkMicEffect != null) {
            linkMicEffect.removeAllViews();
            linkMicEffect = null;
        }
    }

    void setRoomStatusProvider(IRoomStatusProvider roomStatusProvider) {
        this.roomStatusProvider = roomStatusProvider;
    }

    /**
     * Acts only for a user with a logo URL and karaokeType 1. The show is delayed 7000 ms by
     * default, or 1000 ms when the room is not paused and either this client is not on mic or at
     * least 8 s have passed since onstageConfirmTs, which is in seconds. For example, a server
     * time of 100000 ms and onstageConfirmTs 90 give (100000 - 90000) / 1000 = 10, which is at
     * least 8, so the delay is 1000 ms. Because of short-circuiting, getLinkMicUser is only read
     * when this client is on mic.
     */
    public void showAudioBg(final KLinkMicUserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.logoUrl)) {
            return;
        }
        if (userInfo.karaokeType == 1) {
            LogUtil.e("KLinkMicLogic", "showAudioBG");
            avatarView.setData(userInfo.logoUrl, null, "bigger_");
            volumeChecking = true;

            int time = 7000;
            if (!roomStatusProvider.isPaused() &&
                    (!isLinkMicEnabled() || ((TimeUtil.getServerCurTime()
                            - roomStatusProvider.getLinkMicUser().onstageConfirmTs * 1000L) / 1000)
                            >= 8)) {
                time = 1000;
            }
            // After the delay, both views are shown and the avatar scales from 0.2 to 1 over 400
            // ms. Then polling starts for this user.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override public void run() {
                    linkMicEffect.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.VISIBLE);
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(avatarView, "scaleX", 0.2f, 1.f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(avatarView, "scaleY", 0.2f, 1.f);
                    set.setDuration(400);
                    set.play(animator1).with(animator2);
                    set.start();

                    micUserId = userInfo.uid; //设置检测的userid
                    // The checker is removed before it is posted again, so repeated shows never
                    // run two polling chains at once.
                    ThreadCenter.removeUITask(KLinkMicLogic.this, volumeChecker);
                    ThreadCenter.postUITask(KLinkMicLogic.this, volumeChecker);
                }
            }, time);
        }
    }

    /**
     * Clears all pending work, including a show still waiting out its delay, so a hide always wins
     * over an earlier show.
     */
    public void hideAudioBg() {
        LogUtil.e("KLinkMicLogic", "hideAudioBG");
        ThreadCenter.clear(this);
        micUserId = -1;
        linkMicEffect.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        linkMicEffect.stopRippleAnimation();
        volumeChecking = false;
        ThreadCenter.removeUITask(KLinkMicLogic.this, volumeChecker);
    }

    /**
     * Counts this client as on mic only for mic index 1 or 2.
     */
    private boolean isLinkMicEnabled() {
        //是否上麦
        return roomStatusProvider.getMicIndex() == 1 || roomStatusProvider.getMicIndex() == 2;
    }
}
