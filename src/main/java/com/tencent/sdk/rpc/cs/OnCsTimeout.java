/*
 * Declares a public interface with no methods to implement.
 */
package com.tencent.sdk.rpc.cs;

public interface OnCsTimeout
{
}
