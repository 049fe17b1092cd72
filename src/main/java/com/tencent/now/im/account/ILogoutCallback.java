/*
 * Empty interface used as the logout callback type; it declares no methods.
 */
package com.tencent.now.im.account;

public abstract interface ILogoutCallback
{
}
