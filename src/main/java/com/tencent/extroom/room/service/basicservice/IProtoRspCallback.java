/*
 * Protocol response callback. onEvent gives a code with a nullable message and payload, while
 * Result offers a plain success and failure pair.
 */
package com.tencent.extroom.room.service.basicservice;

import android.support.annotation.Nullable;

public interface IProtoRspCallback<T> {

    public interface ProtocolErrorCode {
    }

    void onEvent(int code, @Nullable String msg, @Nullable T data);

    public interface Result {
        void onFailure();

        void onSuccess();
    }

    public interface ResultWithReturn<V> {
    }
}
