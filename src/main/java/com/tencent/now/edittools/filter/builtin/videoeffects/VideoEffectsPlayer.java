/*
 * Receives the effects on both sides of a swipe and their split.
 */
package com.tencent.now.edittools.filter.builtin.videoeffects;

public interface VideoEffectsPlayer {
    void setLeftEffect(int effect);

    void setRightEffect(int effect, float splitPercent);
}
