package com.tencent.now.app.videoroom.rocket.adapter;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; users override only the ones they need.
 */
public abstract class AnimatorAdapter extends AnimatorListenerAdapter {
}
