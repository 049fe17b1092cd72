/*
 * Lifecycle contract for basic services: named, initialised, paused, destroyed, and given a push
 * listener.
 */
package com.tencent.extroom.room.service.basicservice;

public interface IServices {
    void destroy();

    String getServiceName();

    void init();

    void pause();

    void setPushListener(OnPushListener listener);

    public interface OnPushListener {
    }
}
