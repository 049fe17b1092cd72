/*
 * Declares a public class whose body declares no fields or methods.
 */
package com.tencent.sdk.rpc.clientInterface;

public class RpcClientFactory
{
}
