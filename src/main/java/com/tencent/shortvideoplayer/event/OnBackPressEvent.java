/*
 * Event class with no fields; only its type carries meaning to receivers.
 */
package com.tencent.shortvideoplayer.event;

public class OnBackPressEvent {
}
