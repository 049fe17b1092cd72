/*
 * Callback for a channel request that fails with a code and message.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsError
{
    void onError(int code, String msg);
}
