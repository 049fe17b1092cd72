/*
 * Holds one public boolean that the constructor sets and that stays writable afterwards.
 */
package com.tencent.now.app.videoroom.logic;

public class CleanScreenEvent {

    public boolean cleanScreen;

    public CleanScreenEvent(boolean cleanScreen) {
        this.cleanScreen = cleanScreen;
    }
}
