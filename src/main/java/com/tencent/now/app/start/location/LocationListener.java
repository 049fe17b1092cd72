/*
 * Receives the outcome of one location request through either of two callbacks.
 */
package com.tencent.now.app.start.location;

public interface LocationListener
{
    void onSuccess(LocationInfo info);

    void onFail(LocationInfo info);
}
