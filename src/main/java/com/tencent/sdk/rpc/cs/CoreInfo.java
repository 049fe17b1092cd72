/*
 * Plain mutable holder of identity and key data that CsMgr copies into each forwarded request.
 */
package com.tencent.sdk.rpc.cs;

public class CoreInfo implements AccountInfo
{
    public int idType = -1;//为 0 时以 uin 作为原始 id
    public String account;
    public long uin;
    public long uid;
    public long tinyId;
    public byte[] originalKey;
    public byte[] ticket;
}
