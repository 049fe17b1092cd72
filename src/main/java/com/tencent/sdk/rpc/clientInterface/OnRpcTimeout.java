/*
 * Declares a public interface without methods, so implementations supply nothing.
 */
package com.tencent.sdk.rpc.clientInterface;

public interface OnRpcTimeout
{
}
