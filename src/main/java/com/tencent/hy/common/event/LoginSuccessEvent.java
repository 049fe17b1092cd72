/*
 * Marker type with no fields, signalling only by its class.
 */
package com.tencent.hy.common.event;

public class LoginSuccessEvent {
    public LoginSuccessEvent() {

    }
}
