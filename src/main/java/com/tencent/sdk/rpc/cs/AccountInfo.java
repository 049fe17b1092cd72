package com.tencent.sdk.rpc.cs;

/**
 * 账号相关的信息
 */
public interface AccountInfo
{
}
