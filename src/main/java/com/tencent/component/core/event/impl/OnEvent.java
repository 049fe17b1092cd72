package com.tencent.component.core.event.impl;

/**
 * A subscriber of EventCenter events of type T, added through an Eventor.
 */
public interface OnEvent<T> {
    void onRecv(T event);
}
