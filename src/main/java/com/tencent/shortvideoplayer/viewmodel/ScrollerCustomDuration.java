/*
 * Scroller whose startScroll multiplies the requested duration by durationScale and truncates it
 * to int; with 1.0 a 250 ms scroll stays 250 ms.
 */
package com.tencent.shortvideoplayer.viewmodel;

import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {

    private double durationScale = 1.0;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }

    protected ScrollerCustomDuration() {
        super(null);
    }
}
