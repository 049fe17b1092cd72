/*
 * Shows or hides a voice-only room view, made of the anchor's avatar and a microphone ripple,
 * according to the room context's liveMode. When shown, the avatar pops in and a volume listener
 * on the live player starts the ripple for loud input and stops it for quiet input. Viewers also
 * get a blurred room picture as the player's placeholder, while the anchor side starts only the
 * avatar and ripple, after a delay. Hiding clears the placeholder and hides both views. init must
 * run before refreshLinkMicView, because it stores the room context and finds the views that every
 * other method uses.
 */
package com.tencent.now.app.room.bizplugin.audioliveplugin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.misc.widget.VoiceLinkMicEffect;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * This instance is the key for every delayed post, so ThreadCenter.clear(this) in unInit
 * cancels pending ripple and avatar tasks.
 */
public class AudioLiveLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

    // 语音直播头像,麦克风
    private VoiceLinkMicEffect micEffect;
    // 语音直播头像
    private ColorfulAvatarView avatarView;

    /**
     * Kept from init for the callbacks and posted tasks, which run later and read anchor info,
     * room data and liveMode from it.
     */
    private RoomContext roomContext2;

    private final int rippleDelayMs = 400;
    /**
     * Only the first ripple start in this instance's life waits rippleDelayMs; the flag is set
     * false then and never set back, so later starts are immediate.
     */
    private boolean delayRipple = true;

    @Override
    public void init(Context context, final RoomContext roomContext) {
        super.init(context, roomContext);
        this.roomContext2 = roomContext;
        micEffect = (VoiceLinkMicEffect) findViewById2(R.id.audio_live_head_container);
        avatarView = (ColorfulAvatarView) findViewById2(R.id.audio_head_icon);
        refreshLinkMicView();
    }

    /*
     * 公共方法, 根据房间状态显示或隐藏语音直播画面
     */
    public void refreshLinkMicView() {
        // liveMode holds the last VideoRecoverEvent status, which AudioLivePlugin stores there.
        // Status 1 shows the audio view and any other value hides it.
        if (roomContext2.liveMode == 1) {
            showAudioContent();
        } else {
            hideAudioLive();
        }
    }

    private void startVolumeRipple() {
        updateAnchorAvatar();
        micEffect.setVisibility(View.VISIBLE);
        // Without a player there is no volume source, so only the avatar and the ripple container
        // are shown.
        if (AppRuntime.getComponent(LivePlayerCenter.class).getPlayer() != null) {
            try {
                AppRuntime.getComponent(LivePlayerCenter.class).getPlayer()
                    .registerVolumeListener(roomContext2.anchorInfo.anchorUin, new AVPlayer.IVolumeSize() {
                        @Override
                        public void onVolumeSize(long n) {
                            LogUtil.i("AudioLiveLogic", "size:" + n);
                            // Levels below 3 count as quiet. Example: a reading of 2 stops the
                            // ripple, while 5 starts it if it is not already running.
                            if (n < 3) {
                                micEffect.stopRippleAnimation();
                            } else {
                                if (!micEffect.isRippleAnimationRunning()) {
                                    if (delayRipple) {
                                        delayRipple = false;
                                        ThreadCenter.postDelayedUITask(AudioLiveLogic.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                micEffect.startRippleAnimation();
                                            }
                                        }, rippleDelayMs);
                                    } else {
                                        delayRipple = false;
                                        micEffect.startRippleAnimation();
                                    }
                                }
                            }
                        }
                    });
            } catch (Exception e) {
                // A failed registration is only printed; the avatar and ripple view stay visible
                // without volume updates.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void updateAnchorAvatar() {
        if (roomContext2 != null && roomContext2.getAnchorInfo() != null) {
            LogUtil
                .i("AudioLiveLogic", "updateAnchorInfo set anchor name: " + roomContext2.getAnchorInfo().nickname);
            String headUrl = roomContext2.getAnchorInfo().faceUrl;
            LogUtil.i("AudioLiveLogic", "set anchor headimg: " + headUrl);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setData(headUrl, roomContext2.getAnchorInfo().vipInfo);

            // The avatar scales from 20% to full size on both axes together over 400 ms each time
            // this runs.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator sx =
                ObjectAnimator.ofFloat(avatarView, "scaleX", new float[]{0.2f, 1f});
            ObjectAnimator sy =
                ObjectAnimator.ofFloat(avatarView, "scaleY", new float[]{0.2f, 1f});
            animatorSet.setDuration(400);
            animatorSet.play(sx).with(sy);
            animatorSet.start();
        }
    }

    private void showAudioContent() {
        // 主播端延迟4.5s再显示语音直播效果
        if (roomContext2.isAnchor()) {
            // The anchor path starts the avatar and ripple only after 4.5 s and does not load the
            // blurred background.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    startVolumeRipple();
                }
            }, 4500);
        } else {
            startVolumeRipple();
            loadBackgroundBlur();
        }
    }

    private void loadBackgroundBlur() {
        // roomSubject is tried first as the image URL; if empty, a room picture URL is built by
        // UrlConfig from the main room id, 640 and the logo timestamp, and with neither nothing is
        // loaded.
        String url = roomContext2.roomSubject;
        if (TextUtils.isEmpty(url)) {
            if (roomContext2.getRoom() != null && roomContext2.getRoom().roomInfo != null) {
                url =
                    UrlConfig.getRoomPicUrl(roomContext2.getMainRoomId(), 640, roomContext2.getRoom().roomInfo.logoTimestamp);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The blurred bitmap becomes player placeholder 1 only if a player exists when
                    // blurring finishes; load failure or cancellation leaves the placeholder
                    // unchanged.
                    AudioLiveBgMgr.blurCutBitmap(bitmap, new AudioLiveBgMgr.FastBlurListener() {
                        @Override
                        public void onBlurred(Bitmap blurImage) {
                            AVPlayer player = AppRuntime.getComponent(LivePlayerCenter.class).getPlayer();
                            if (player != null) {
                                player.setPlaceholderImage(1, blurImage);
                            }
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }
    }

    private void hideAudioLive() {
        if (AppRuntime.getComponent(LivePlayerCenter.class).getPlayer() != null) {
            // Calls setPlaceholderImage with 0 and no bitmap, where loadBackgroundBlur passes 1
            // and the blurred image.
            AppRuntime.getComponent(LivePlayerCenter.class).getPlayer()
                .setPlaceholderImage(0, (Bitmap) null);
        }
        micEffect.setVisibility(View.GONE);
        micEffect.stopRippleAnimation();
        avatarView.setVisibility(View.GONE);
    }

    @Override
    public void unInit() {
        super.unInit();
        // The null check covers unInit running without init having set micEffect.
        if (micEffect != null) {
            micEffect.stopRippleAnimation();
        }
        AudioLiveBgMgr.release();
        ThreadCenter.clear(this);
    }

}
