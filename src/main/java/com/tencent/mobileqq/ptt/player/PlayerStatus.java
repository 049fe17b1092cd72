package com.tencent.mobileqq.ptt.player;

/**
 * A voice player's state code (see AmrPlayer), safe to read from the player's worker and the UI thread.
 */
public class PlayerStatus {

    private int status;

    /** Sets the new state and gives back the one before. */
    public synchronized int setStatus(int status) {
        int last = this.status;
        this.status = status;
        return last;
    }

    public synchronized int getStatus() {
        return status;
    }
}
