package com.tencent.now.app.videoroom.widget;

/**
 * Told how a gift animation view's playback goes.
 */
public interface IGiftAnimation {
    void onAnimationEnd();

    void onAnimationCancel();

    void onAnimViewReady();
}
