/*
 * Lottie view whose visibility drives its animation: becoming VISIBLE starts playback and any
 * other value cancels it. A flag keeps repeated calls from restarting or cancelling twice.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class ChatLottieView extends LottieAnimationView {

    private boolean animating = false;

    public ChatLottieView(Context context) {
        super(context);
    }

    public ChatLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startWave();
        } else {
            stopWave();
        }
        // Play state is synced on every call, but the view's visibility is changed only when it
        // differs.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    private void startWave() {
        if (!animating) {
            animating = true;
            playAnimation();
        }
    }

    private void stopWave() {
        if (animating) {
            animating = false;
            cancelAnimation();
        }
    }
}
