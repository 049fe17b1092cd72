/*
 * Callback that CsMgr invokes with a numeric code and a message when a request fails.
 */
package com.tencent.sdk.rpc.cs;

public interface OnCsError
{
    void onError(int error_code, String error_msg);
}
