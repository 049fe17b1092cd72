/*
 * Hosts the panel's child views, slides them up into place and shows a short hint view that sits
 * in the parent layout. animateChildrenIn moves every child from one measured height below to
 * rest, then calls showTip(false). That call shows the hint only on the first run ever, tracked by
 * a stored flag, unless forced. Setting the panel GONE also hides every child. Any visibility
 * change, window visibility change or detach cancels the pending auto-hide.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.room.R;

/**
 * 音视频聊天布局
 */
public class AudioPanelLayout extends FrameLayout {

    /**
     * Hint view looked up in the parent by showTip; null until then, so hideTip does nothing
     * before the first show.
     */
    private View tipView;

    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    };

    public AudioPanelLayout(@NonNull Context context) {
        super(context);
    }

    public AudioPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always consumes the touch so events do not reach views behind the panel
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            // GONE is pushed to every child, and animateChildrenIn sets them VISIBLE again at its
            // start; other values leave children as they are.
            for (int i = 0, children = getChildCount(); i < children; i++) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    @Override public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change drops the pending auto-hide; GONE also hides the hint at once.
        ThreadCenter.removeUITask(hideTipTask);
        if (visibility == View.GONE) {
            hideTip();
        }
    }

    @Override public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        ThreadCenter.removeUITask(hideTipTask);
        if (visibility == View.GONE) {
            hideTip();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThreadCenter.removeUITask(hideTipTask);
        hideTip();
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    // Shows the tip when forced or the first time only, then hides it after 3 seconds
    public void showTip(boolean force) {
        // The stored flag defaults to true and is written false on the first show, so non-forced
        // calls after that do nothing.
        boolean show = StorageCenter.getBoolean("AudioPanelLayout", true);
        if (force || show) {
            StorageCenter.putBoolean("AudioPanelLayout", false);
            // Requires the parent to be a ViewGroup holding audio_chat_tip; the view is looked up
            // again on each show.
            tipView = ((ViewGroup) getParent()).findViewById(R.id.audio_chat_tip);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The hint rises 20 px: at value 0 it is 20 px low, at 0.5 it is 10 px low,
                    // and the overshoot briefly takes it above rest.
                    tipView.setTranslationY(20 * (1 - value));
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                    tipView.setVisibility(VISIBLE);
                }

                @Override public void onAnimationEnd(Animator animation) {

                }

                @Override public void onAnimationCancel(Animator animation) {

                }

                @Override public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setInterpolator(new OvershootInterpolator(1.0f));
            animator.start();
            // Removing before posting keeps a single auto-hide pending, 3000 ms after the latest
            // show.
            ThreadCenter.removeUITask(hideTipTask);
            ThreadCenter.postDelayedUITask(hideTipTask, 3000);
        }
    }

    public void animateChildrenIn() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Height is read on each frame and every child gets the same offset, e.g. a height
                // of 400 gives 400 at value 0 and 300 at value 0.25.
                int measuredHeight = getMeasuredHeight();
                float value = (float) animation.getAnimatedValue();
                for (int i = 0, children = getChildCount(); i < children; i++) {
                    getChildAt(i).setTranslationY(measuredHeight * (1 - value));
                }
            }
        });
        animator.setInterpolator(new OvershootInterpolator(1.2f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                for (int i = 0, children = getChildCount(); i < children; i++) {
                    getChildAt(i).setVisibility(VISIBLE);
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                // The hint follows once the children have arrived.
                showTip(false);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
