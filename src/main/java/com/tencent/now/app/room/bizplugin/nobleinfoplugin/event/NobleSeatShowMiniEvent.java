/*
 * Carries a uid; NobleInfoAdapter posts one through EventCenter when a nonzero avatar is tapped.
 */
package com.tencent.now.app.room.bizplugin.nobleinfoplugin.event;

public class NobleSeatShowMiniEvent {
    public long uid;

    public NobleSeatShowMiniEvent(long uid) {
        this.uid = uid;
    }
}
