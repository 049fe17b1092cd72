/*
 * Empty event class with no fields, so only its type carries meaning.
 */
package com.tencent.now.app.shortvideo;

public class ShortVideoPlayEvent {

    public ShortVideoPlayEvent() {
    }
}
