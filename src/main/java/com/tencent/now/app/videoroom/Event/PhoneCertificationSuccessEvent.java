/*
 * Marker object with no fields; only its type carries meaning.
 */
package com.tencent.now.app.videoroom.Event;

/**
 * 手机认证成功
 *
 */
public class PhoneCertificationSuccessEvent {
    public PhoneCertificationSuccessEvent() {
    }
}
