/*
 * Drives one honorable gift effect at a time. init asks GiftMgr for gift info, which is cached by
 * gift id, and attachTo adds a hidden H264GiftShowView to the container. playGift marks the
 * controller working, records the gift and asks NobilityCarMgr for its resources; giftResListener
 * then plays the matching answer on the view, and viewListener clears the state. working and
 * currentGift are set only in playGift; each end path, stopAnimation and removeView clear them.
 * attachTo must come before playGift, which otherwise ends at once.
 */
package com.tencent.now.app.videoroom.logic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftMgr;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityCarMgr;
import com.tencent.hy.module.roomlist.WebGiftInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.widget.H264GiftShowView;
import com.tencent.now.app.videoroom.widget.IGiftAnimation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the room's honorable (h264) gift effects: the effect ids of the room's gifts are asked of the gift
 * manager, an effect's resources are looked up when its gift comes, and the video plays on an h264 gift view
 * in the room's container. The animation listener hears the end of each effect.
 */
public class HonorableGiftController {

    private static final String TAG = "HonorableGiftController";
    /**
     * Gift info by gift id, filled by init's answer and by fetchH264GiftInfo; a later entry for
     * the same id overwrites the earlier one.
     */
    private final Map<String, GiftInfo> giftInfos = new LinkedHashMap<>();
    private ViewGroup container;
    private H264GiftShowView giftView;
    private IGiftAnimation animationListener;
    /**
     * True from playGift until the effect ends, is cancelled, fails, or the view is removed;
     * isAnimViewReady reports busy while it is set.
     */
    private boolean working;
    private boolean inited;
    /**
     * The gift being shown; a resource answer is used only when its id equals this gift's
     * effectId.
     */
    private WebGiftInfo currentGift;

    private final IGetGiftInfoListener giftInfoListener = new IGetGiftInfoListener() {
        @Override
        public void onGetGiftInfo(List<GiftInfo> list) {
            // Answers that come before init or after uninit are dropped, so a cleared cache is not
            // refilled.
            if (!inited || list == null) {
                return;
            }
            for (GiftInfo info : list) {
                // Entries with no id cannot be looked up, so they are skipped.
                if (info != null && !TextUtils.isEmpty(info.giftId)) {
                    giftInfos.put(info.giftId, info);
                }
            }
        }
    };

    private final IGetGiftResListener giftResListener = new IGetGiftResListener() {
        @Override
        public void onGetGiftRes(GiftInfo giftInfo) {
            // Ignores answers for a gift that is no longer current, such as one still loading
            // after stopAnimation, so a stale video never starts.
            if (!working || currentGift == null || giftInfo == null
                    || !TextUtils.equals(giftInfo.giftId, currentGift.effectId)) {
                return;
            }
            // With no video path or no view there is nothing to play; endShow still reports an end
            // so the listener is not left waiting.
            if (TextUtils.isEmpty(giftInfo.videoPath) || giftView == null) {
                LogUtil.e(TAG, "effect res not ready, eid=" + giftInfo.giftId);
                endShow();
                return;
            }
            H264GiftShowView.LottieGiftInfo lottieGiftInfo = new H264GiftShowView.LottieGiftInfo();
            lottieGiftInfo.userName = currentGift.userName;
            lottieGiftInfo.headUrl = currentGift.headUrl;
            lottieGiftInfo.effectId = currentGift.effectId;
            lottieGiftInfo.giftName = currentGift.giftName;
            lottieGiftInfo.comment = currentGift.comment;
            // The view's own play does not show it, so it is made visible here; the view hides
            // itself again at the end.
            giftView.setVisibility(View.VISIBLE);
            giftView.play(giftInfo, lottieGiftInfo);
        }
    };

    private final IGiftAnimation viewListener = new IGiftAnimation() {
        @Override
        public void onAnimationEnd() {
            // State is cleared before the listener is told, so the listener can start the next
            // gift from inside this callback.
            working = false;
            currentGift = null;
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel() {
            working = false;
            currentGift = null;
            if (animationListener != null) {
                animationListener.onAnimationCancel();
            }
        }

        @Override
        public void onAnimViewReady() {
            if (animationListener != null) {
                animationListener.onAnimViewReady();
            }
        }
    };

    public void init() {
        // inited is set before the request, so an answer delivered within the call is kept.
        inited = true;
        GiftMgr.getInstance().getGiftInfo(giftInfoListener);
    }

    public void uninit() {
        inited = false;
        // Does not stop a running effect; it only empties the cache and makes later info answers
        // be dropped.
        giftInfos.clear();
    }

    /**
     * The effect ids of the room's gifts; their info is asked for at once.
     */
    public void setEffectIds(String[] effectIds) {
        // A null or empty array makes no request.
        if (effectIds != null && effectIds.length > 0) {
            GiftMgr.getInstance().loadGifts(effectIds);
        }
    }

    /**
     * The listener gets the info of the effect (one entry), or an empty list when the manager does not know
     * it.
     */
    public void fetchH264GiftInfo(final String effectId, final IGetGiftInfoListener listener) {
        // A cached entry answers the listener at once, inside this call.
        GiftInfo cached = giftInfos.get(effectId);
        if (cached != null) {
            List<GiftInfo> list = new ArrayList<>();
            list.add(cached);
            listener.onGetGiftInfo(list);
            return;
        }
        NobilityCarMgr.getInstance().requestGiftInfo(new IGetGiftInfoListener() {
            @Override
            public void onGetGiftInfo(List<GiftInfo> list) {
                // Only entries whose id equals effectId are kept and cached, so an unknown id
                // gives the listener an empty list.
                List<GiftInfo> found = new ArrayList<>();
                if (list != null) {
                    for (GiftInfo info : list) {
                        if (info != null && TextUtils.equals(info.giftId, effectId)) {
                            giftInfos.put(info.giftId, info);
                            found.add(info);
                        }
                    }
                }
                listener.onGetGiftInfo(found);
            }
        }, effectId);
    }

    public void playGift(WebGiftInfo webGiftInfo, RoomContext roomContext, GiftBroadcastEvent event) {
        // Without a gift or an attached view, the end is reported at once and nothing is marked
        // working.
        if (webGiftInfo == null || giftView == null) {
            endShow();
            return;
        }
        working = true;
        currentGift = webGiftInfo;
        GiftInfo info = giftInfos.get(webGiftInfo.effectId);
        // A gift not in the cache is fetched through a stub that carries only its effect id.
        if (info == null) {
            info = new GiftInfo();
            info.giftId = webGiftInfo.effectId;
        }
        LogUtil.i(TAG, "playGift eid=" + webGiftInfo.effectId);
        // The resource listener is set before fetchGift so that the answer reaches
        // giftResListener.
        NobilityCarMgr.getInstance().setGiftResListener(giftResListener);
        NobilityCarMgr.getInstance().fetchGift(info);
    }

    public void attachTo(ViewGroup container) {
        this.container = container;
        // The view starts hidden and is shown only when a resource answer plays on it.
        giftView = new H264GiftShowView(AppRuntime.getContext());
        giftView.setVisibility(View.GONE);
        giftView.setAnimationListener(viewListener);
        container.addView(giftView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeView() {
        if (container != null && giftView != null) {
            // release drops the view's listeners first, so removing it raises no end or cancel
            // callback; working is reset here instead.
            giftView.release();
            container.removeView(giftView);
        }
        container = null;
        giftView = null;
        working = false;
        currentGift = null;
    }

    public boolean isViewAttached() {
        return container != null && giftView != null;
    }

    public void setAnimationListener(IGiftAnimation listener) {
        animationListener = listener;
    }

    public boolean isWorking() {
        return working;
    }

    public void stopAnimation() {
        if (giftView != null) {
            // stop reports a cancel through viewListener only if the view was playing. The fields
            // are cleared either way, for example when resources were still loading.
            giftView.stop();
        }
        working = false;
        currentGift = null;
    }

    public void setActive(boolean active) {
        if (giftView != null) {
            giftView.setPlaying(active);
        }
    }

    public void setContainerVisible(boolean visible) {
        // Only a view that is showing an effect can be made visible, so an idle view stays hidden.
        if (giftView != null && working) {
            giftView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isContainerReady() {
        // Same test as isViewAttached.
        return container != null && giftView != null;
    }

    public boolean isSurfaceReady() {
        return giftView != null && giftView.isSurfaceReady();
    }

    public boolean isPlayerIdle() {
        return giftView != null && giftView.isPlayerIdle();
    }

    /**
     * The view is in the container and free; its surface comes when the view shows, and the video
     * is drawn on it from then on.
     */
    public boolean isAnimViewReady() {
        return isContainerReady() && isPlayerIdle() && !working;
    }

    private void endShow() {
        working = false;
        currentGift = null;
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    /**
     * Flies a gift icon from where it was sent to the given point, shrinking it, then hides it.
     */
    public static class GiftAnimator {

        public void startAnimation(final View view, PointF from, PointF to) {
            if (view == null || from == null || to == null) {
                return;
            }
            // Setting the start translation first keeps the view from showing at its old place on
            // the first frame.
            view.setTranslationX(from.x);
            view.setTranslationY(from.y);
            AnimatorSet set = new AnimatorSet();
            // Over 500 ms the view moves from 'from' to 'to' and shrinks to a fifth of its size.
            set.playTogether(ObjectAnimator.ofFloat(view, "translationX", from.x, to.x),
                    ObjectAnimator.ofFloat(view, "translationY", from.y, to.y),
                    ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.2f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.2f));
            set.setDuration(500);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only visibility is reset at the end: translation stays at 'to' and scale at
                    // 0.2, so a reused view needs them set again.
                    view.setVisibility(View.GONE);
                }
            });
            set.start();
        }
    }
}
