/*
 * Callback that CsMgr invokes with the reply bytes of a successful request.
 */
package com.tencent.sdk.rpc.cs;

public interface OnCsRecv
{
    public void onRecv(byte[] data);
}
