/*
 * Start and stop control with boolean results, plus running and released queries.
 */
package com.tencent.now.multiplelinkmic.media.interfaces;

/**
 * 连麦控制类
 */
public interface LinkMicInterface {
    boolean start();

    boolean stop();

    boolean isRunning();

    boolean isReleased();
}
