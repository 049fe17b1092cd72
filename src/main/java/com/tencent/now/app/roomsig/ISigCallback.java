/*
 * Callback contract that delivers a result code, an optional message and an optional payload.
 */
package com.tencent.now.app.roomsig;

import android.support.annotation.Nullable;

public interface ISigCallback<T>
{
    void onEvent(int result, @Nullable String errMsg, @Nullable T data);
}
