/*
 * Generic UI callback that delivers a result code with an optional message and payload, either of
 * which may be null.
 */
package com.tencent.extroom.room;

import android.support.annotation.Nullable;

public interface IUIRspCallback<T> {

    public interface ErrorCode {
    }

    public interface Result {
    }

    void onEvent(int code, @Nullable String msg, @Nullable T data);
}
