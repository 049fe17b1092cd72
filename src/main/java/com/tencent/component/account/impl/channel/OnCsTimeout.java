/*
 * Callback for a channel request that got no answer in time.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsTimeout
{
    void onTimeout();
}
