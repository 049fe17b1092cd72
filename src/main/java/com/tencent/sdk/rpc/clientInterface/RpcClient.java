/*
 * Abstract client base that holds only a public sequence id, starting at zero.
 */
package com.tencent.sdk.rpc.clientInterface;

public abstract class RpcClient
{
    public long sequenceId = 0L;//标识唯一的请求
}
