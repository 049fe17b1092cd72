/*
 * Event value carrying a closed card's id, close time, active-until time and the card itself; the
 * empty constructor leaves every field at its default for later assignment.
 */
package com.tencent.now.app.videoroom.rocket.event;

import com.tencent.now.app.videoroom.rocket.entity.Rocket;

public class CloseSpeedCardEvent {
    public int speedCardId;
    public long closeTime;
    public long activeUntil;


    public Rocket rocket;

    public CloseSpeedCardEvent(){
    }

    public CloseSpeedCardEvent(int speedCardId, long closeTime, long activeUntil, Rocket rocket) {
        this.speedCardId = speedCardId;
        this.closeTime = closeTime;
        this.activeUntil = activeUntil;
        this.rocket = rocket;
    }
}
