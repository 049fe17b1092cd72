package com.tencent.component.av;

/**
 * The room video's recovery status changed.
 */
public class VideoRecoverEvent {
    public int status;
}
