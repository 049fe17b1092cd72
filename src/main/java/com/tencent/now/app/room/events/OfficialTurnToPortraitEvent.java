/*
 * Empty marker event; posting it is the whole signal.
 */
package com.tencent.now.app.room.events;

public class OfficialTurnToPortraitEvent {
    public OfficialTurnToPortraitEvent () {

    }
}
