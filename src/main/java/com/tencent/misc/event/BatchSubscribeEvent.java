package com.tencent.misc.event;

/**
 * Posted after several anchors were followed at once; the home page's follow tab then leaves its
 * recommend view and shows the follow list again.
 */
public class BatchSubscribeEvent {
}
