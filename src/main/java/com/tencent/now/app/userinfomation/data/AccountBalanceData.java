/*
 * Result of a balance query: a success flag and the amount.
 */
package com.tencent.now.app.userinfomation.data;

/***
 * 主播总收益
 *
 */

public class AccountBalanceData {

    public long balance;
    public boolean success;
}
