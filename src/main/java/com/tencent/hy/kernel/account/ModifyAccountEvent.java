/*
 * Plain holder for an account-change result; state starts at -1.
 */
package com.tencent.hy.kernel.account;

public class ModifyAccountEvent
{
	public int resultCode;
	public String resultMessage;
	public int accountType;
	public int state = -1;
}
