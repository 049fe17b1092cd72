/*
 * Declares an empty interface with no methods of its own.
 */
package com.tencent.hy.kernel.account;

public interface WtLoginListener
{

}
