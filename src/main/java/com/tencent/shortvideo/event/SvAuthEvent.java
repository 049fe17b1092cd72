package com.tencent.shortvideo.event;

/**
 * The host's short-video auth state, handed to the short-video module over RxBus.
 */
public class SvAuthEvent {
    public final int authState;

    public SvAuthEvent(int authState) {
        this.authState = authState;
    }
}
