package com.tencent.hy.module.roomlist;

/**
 * Posted through NotificationCenter when the user's balance is known (balance query, paid gift
 * over): result 0 carries uin, balance and allin (the amount ever recharged).
 */
public class TBalanceEvent {
    public int result;
    public long uin;
    public long balance;
    public long allin;
}
