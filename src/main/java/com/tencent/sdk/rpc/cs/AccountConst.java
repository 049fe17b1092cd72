/*
 * Declares a public class whose body declares no constants or members.
 */
package com.tencent.sdk.rpc.cs;

public class AccountConst
{
}
