/*
 * Carries no data; the event is told apart by its type alone.
 */
package com.tencent.now.app.videoroom.logic;

public class GiftViewVisibleEvent {
}
