/*
 * Keeps an animation clock in milliseconds from markStart. In mode 1 elapsed counts forward from
 * startTime, and in mode 2 it counts backward from the moment the mode was set. A listener fires
 * when elapsed reaches nextKeyTime. In mode 2 reaching the key also clamps elapsed to it, switches
 * back to mode 1 and disarms the key by setting it to -1. resume moves startTime forward by the
 * paused span so that time spent paused is left out of elapsed.
 */
package com.tencent.lightsurface;

public class AniTime {

    public static int frameRate = 30;

    protected volatile long pausedAt = 0;
    protected volatile long pausedDuration = 0;
    protected volatile long startTime = 0;
    protected volatile long elapsed = 0;
    protected volatile long modeOffset = 0;

    protected volatile long nextKeyTime = 0;
    protected volatile long keyInterval = 0;

    protected volatile boolean paused = false;
    protected volatile int mode = 1;

    private int counter = 0;

    public static int toFrameIndex(long time) {
        // The product is computed in long before dividing; for example, 1500 ms at 30 fps gives
        // 30*1500/1000 = 45.
        return (int) (frameRate * time / (1000));
    }

    public static interface OnKeyTimeListener {

        void onKeyTime(int frameIndex);
    }

    private OnKeyTimeListener keyListener = null;

    public void update() {
        if (!paused) {
            switch (mode) {
                case 2:
                    // With modeOffset = 2*t0 set when the mode changed, this gives (t0 -
                    // startTime) - (now - t0); for startTime 0, t0 5000 and now 5200 the result is
                    // 4800, so elapsed runs backward.
                    elapsed = modeOffset - startTime - System.currentTimeMillis();
                    // Reaching the key while counting down clamps elapsed to the key, moves
                    // startTime by 2*keyInterval, returns to mode 1 and fires the listener once
                    // before the key is disarmed.
                    if (nextKeyTime != -1 && elapsed <= nextKeyTime) {
                        startTime += (2 * keyInterval);
                        elapsed = nextKeyTime;
                        setMode(1);
                        if (keyListener != null) {
                            keyListener.onKeyTime(AniTime.toFrameIndex(nextKeyTime));
                        }
                        nextKeyTime = -1;
                    }
                    break;

                default:
                    // The previous value is kept so the key fires only on the update that crosses
                    // it, not on every later update.
                    long previous = elapsed;
                    elapsed = System.currentTimeMillis() - startTime;
                    // In forward mode the key fires when elapsed crosses it and stays
                    // armed.
                    if (nextKeyTime != -1 && previous < nextKeyTime && elapsed >= nextKeyTime) {
                        if (keyListener != null) {
                            keyListener.onKeyTime(AniTime.toFrameIndex(nextKeyTime));
                        }
                    }
                    break;
            }
        }
    }

    public long getElapsedTime() {
        // The counter only cycles from 0 to 120 while debug is on; the returned value is the same
        // either way.
        if (AniEngine.debug) {
            counter++;
            if (counter > 120) {
                counter = 0;
            }
        }
        return this.elapsed;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    public void resume() {
        // Example: pausedAt 3000 and a resume at 3500 move startTime forward by 500, so elapsed
        // ignores the pause.
        pausedDuration = (System.currentTimeMillis() - pausedAt);
        startTime += pausedDuration;
        paused = false;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 2:
                // Holds twice the switch time, which update's mode 2 formula needs in order to
                // count backward from that moment.
                this.modeOffset = 2 * System.currentTimeMillis();
                break;
            default:
                this.modeOffset = 0;
                break;
        }
    }
}
