package com.tencent.misc.event;

/**
 * Posted on NotificationCenter when an account has signed in, with the account's uin.
 */
public class NoUsedLogin {
    public long uin;

    public NoUsedLogin(long uin) {
        this.uin = uin;
    }
}
