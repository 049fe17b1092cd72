/*
 * Shows luxury gift effects inside a container that it fills with two full-size, initially hidden
 * views: a rich-gift view and an H.264 view. Each showGift wraps the model in a new
 * LuxuryGiftEffect over those shared views. It then either runs the effect at once or hands it to
 * the EffectScheduler, depending on the sync flag fixed at construction. release tears the views
 * down.
 */
package com.tencent.now.app.common_gift.gift.handler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common_gift.effect.EffectScheduler;
import com.tencent.now.app.common_gift.effect.multiple.LuxuryGiftEffect;
import com.tencent.now.app.common_gift.gift.IGiftHandler;
import com.tencent.now.app.common_gift.gift.data.GiftModel;
import com.tencent.now.app.common_gift.queue.ITask;
import com.tencent.now.app.videoroom.widget.H264GiftShowView;
import com.tencent.now.app.videoroom.widget.RichGiftShowView;

public class LuxuryGiftHandler implements IGiftHandler {

    /**
     * release removes every child of this container, not only the two views added here.
     */
    private ViewGroup container;
    private EffectScheduler scheduler;
    private H264GiftShowView h264GiftView;
    private RichGiftShowView richGiftView;
    /**
     * When true, showGift runs each effect directly instead of passing it to the scheduler.
     */
    private Boolean sync;

    public LuxuryGiftHandler(FrameLayout container, EffectScheduler scheduler, boolean sync) {
        this.container = container;
        this.scheduler = scheduler;
        this.sync = sync;
        richGiftView = new RichGiftShowView(AppRuntime.getContext());
        LayoutParams richGiftViewLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        richGiftView.setVisibility(View.GONE);
        container.addView(richGiftView, richGiftViewLayoutParams);
        // Added after the rich view, so the H.264 view is drawn above it in the FrameLayout.
        h264GiftView = new H264GiftShowView(AppRuntime.getContext());
        LayoutParams h264ViewLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        h264GiftView.setVisibility(View.GONE);
        container.addView(h264GiftView, h264ViewLayoutParams);
    }

    public void showGift(GiftModel gift) {
        LuxuryGiftEffect luxuryGiftEffect = new LuxuryGiftEffect(h264GiftView, richGiftView);
        luxuryGiftEffect.setGiftModel(gift);
        if (sync) {
            // Runs at once with a listener that ignores both cancel and confirm, so nothing is
            // notified when the effect ends.
            luxuryGiftEffect.execute(new ITask.IListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {

                }
            });
        } else {
            // Left to the scheduler to decide when the effect runs.
            scheduler.schedule(luxuryGiftEffect);
        }
    }

    /**
     * richGiftView is nulled after destroy, so a second call skips it; the H.264 view is released
     * but its reference stays.
     */
    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
        if (h264GiftView != null) {
            h264GiftView.release();
        }
        if (richGiftView != null) {
            richGiftView.destroy();
            richGiftView = null;
        }
    }
}
