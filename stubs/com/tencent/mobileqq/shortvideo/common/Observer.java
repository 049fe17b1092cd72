// Stand-in for the QQ short-video SDK's observer (com.tencent.mobileqq.shortvideo.common.Observer, not served): told
// of an event by id, with its arguments.
package com.tencent.mobileqq.shortvideo.common;

public interface Observer {
    void notify(Object sender, int eventId, Object... args);
}
