/*
 * Declares a public class whose body has no fields or methods.
 */
package com.tencent.sdk.rpc;

public class RequestVerify {
}
