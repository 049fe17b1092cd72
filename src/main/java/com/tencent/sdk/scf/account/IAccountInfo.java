/*
 * Read-only view of an account's identifiers: a numeric uid, a tiny id and an A2 string.
 */
package com.tencent.sdk.scf.account;

public interface IAccountInfo
{
    public long getUid();
    public long getTinyId();
    public String getA2();
}
