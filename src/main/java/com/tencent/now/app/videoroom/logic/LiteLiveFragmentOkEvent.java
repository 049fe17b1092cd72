package com.tencent.now.app.videoroom.logic;

/**
 * Posted when the audience room fragment has built its room view.
 */
public class LiteLiveFragmentOkEvent {
}
