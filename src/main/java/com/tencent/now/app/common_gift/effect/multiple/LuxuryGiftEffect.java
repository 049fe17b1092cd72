/*
 * Plays one luxury gift on the H264 view for EffectScheduler and reports the outcome to the
 * scheduler's listener through the view's animation callbacks. execute needs a gift model set
 * beforehand; without one, its effect info or a local path, it cancels at once without touching
 * any view. Otherwise it hides the rich gift view, shows the H264 view and starts playback.
 */
package com.tencent.now.app.common_gift.effect.multiple;

import android.text.TextUtils;
import android.view.View;

import com.tencent.hy.module.roomlist.WebGiftInfo;
import com.tencent.now.app.common_gift.effect.IEffect;
import com.tencent.now.app.common_gift.gift.data.GiftEffectInfo;
import com.tencent.now.app.common_gift.gift.data.GiftModel;
import com.tencent.now.app.common_gift.queue.ITask;
import com.tencent.now.app.videoroom.widget.H264GiftShowView;
import com.tencent.now.app.videoroom.widget.IGiftAnimation;
import com.tencent.now.app.videoroom.widget.RichGiftShowView;

/**
 * A luxury gift's effect: the gift model's effect video plays on the h264 view, with the sender
 * and gift named over it. Done when the video ends; cancelled when the model has no loaded
 * effect or the video stops.
 */
public class LuxuryGiftEffect implements IEffect {

    private final H264GiftShowView h264GiftView;
    private final RichGiftShowView richGiftView;
    /**
     * Set by setGiftModel before execute; read only when execute runs.
     */
    private GiftModel giftModel;

    public LuxuryGiftEffect(H264GiftShowView h264GiftView, RichGiftShowView richGiftView) {
        this.h264GiftView = h264GiftView;
        this.richGiftView = richGiftView;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    @Override
    public boolean isHighPriority() {
        return false;
    }

    @Override
    public void execute(final ITask.IListener listener) {
        GiftEffectInfo effectInfo = giftModel == null ? null : giftModel.getEffectInfo();
        // An effect with no downloaded file ends here, and the listener is told once, through
        // onCancel.
        if (effectInfo == null || TextUtils.isEmpty(effectInfo.localPath)) {
            listener.onCancel();
            return;
        }
        // The sender and gift fields stay unset when the model has no web gift info; playback
        // still runs.
        H264GiftShowView.LottieGiftInfo lottieGiftInfo = new H264GiftShowView.LottieGiftInfo();
        WebGiftInfo webGiftInfo = giftModel.getWebGiftInfo();
        if (webGiftInfo != null) {
            lottieGiftInfo.userName = webGiftInfo.userName;
            lottieGiftInfo.headUrl = webGiftInfo.headUrl;
            lottieGiftInfo.effectId = webGiftInfo.effectId;
            lottieGiftInfo.giftName = webGiftInfo.giftName;
            lottieGiftInfo.comment = webGiftInfo.comment;
        }
        richGiftView.setVisibility(View.GONE);
        // The view keeps one listener, replaced on each execute, so only the latest effect's
        // listener hears the end.
        h264GiftView.setAnimationListener(new IGiftAnimation() {
            @Override
            public void onAnimationEnd() {
                listener.onConfirm();
            }

            @Override
            public void onAnimationCancel() {
                listener.onCancel();
            }

            @Override
            public void onAnimViewReady() {
            }
        });
        h264GiftView.setVisibility(View.VISIBLE);
        h264GiftView.play(effectInfo, lottieGiftInfo);
    }
}
