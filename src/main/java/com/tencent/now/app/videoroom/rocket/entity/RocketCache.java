/*
 * Tracks one card locally with a coarse state and the local time that state began, so callers can
 * tell whether the card is still usable. updateFrom and markLoading set that clock, and isStale,
 * clearExpired and getActiveRocketId read it.
 */
package com.tencent.now.app.videoroom.rocket.entity;

public class RocketCache {
    public Rocket rocket;

    /**
     * 闲置
     */
    public final int stateIdle = 1;
    /**
     * 正在请求
     */
    public final int stateLoading = 2;
    /**
     * 可以飞出去
     */
    public final int stateReady = 3;

    public int state;

    /**
     * 转入当前状态时间
     */
    public long stateTime;

    /**
     *
     * @return 当前特效卡是否失效
     */
    public boolean isStale() {
        long current = System.currentTimeMillis();
        // A ready card counts as stale at once; otherwise it is stale once activeTime plus a 2000
        // grace has passed since stateTime. rocket must be non-null here.
        return state == stateReady || ( current - stateTime >= rocket.activeTime + 2000);
    }

    public void updateFrom(Rocket other) {
        rocket = other;
        state = other.state;
        // Maps the server-side use moment onto the local clock: serverTime 10000 and useTime 4000
        // give now minus 6000, and a card with useTime 0 gets -1.
        stateTime = other.useTime == 0 ? -1 : System.currentTimeMillis() - (other.serverTime - other.useTime);
    }

    public void markLoading() {
        state = stateLoading;
        stateTime = System.currentTimeMillis();
    }

    public void markReady() {
        // stateTime is left unchanged here.
        state = stateReady;
    }

    public void clear() {
        rocket = null;
        state = -1;
        stateTime = -1;
    }

    /**
     * Drops the card once it is stale; an empty cache stays as it is.
     */
    public void clearExpired() {
        if (rocket != null && isStale()) {
            clear();
        }
    }

    public int getActiveRocketId() {
        // The null check runs first so isStale never sees a null rocket; -1 means no usable card.
        return (rocket == null || isStale()) ? -1 : rocket.rocketId;
    }

    public interface GetRocketCache {
    }
}
