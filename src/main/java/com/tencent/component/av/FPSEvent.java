/*
 * Event carrying a frame-rate value set through the constructor.
 */
package com.tencent.component.av;

public class FPSEvent {
    public int fps = 0;

    public FPSEvent(int fps) {
        this.fps = fps;
    }
}
