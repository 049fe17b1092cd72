/*
 * Declares an empty class with no members.
 */
package com.tencent.hy.kernel.account;

public class NewUserRegister
{
}
