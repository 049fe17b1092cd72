package com.tencent.misc.temp;

/**
 * Posted while a recorded story video is being processed (before StoryVideoPulishEvent).
 */
public class StoryVideoProcessEvent {
}
