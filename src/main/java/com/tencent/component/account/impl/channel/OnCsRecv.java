/*
 * Callback given the raw reply body of a channel request.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsRecv
{
    void onRecv(byte[] data);
}
