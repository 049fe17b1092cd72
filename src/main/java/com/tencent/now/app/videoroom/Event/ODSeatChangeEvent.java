/*
 * Field-only carrier for an optional target uid and a content string.
 */
package com.tencent.now.app.videoroom.Event;

public class ODSeatChangeEvent {
    public String uid; //被操作对象的uid，如果有
    public String content;
    public ODSeatChangeEvent() {

    }
}
