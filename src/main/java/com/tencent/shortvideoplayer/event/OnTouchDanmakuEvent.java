/*
 * Event class with no fields or methods; receivers can react only to its type.
 */
package com.tencent.shortvideoplayer.event;

public class OnTouchDanmakuEvent {
}
