package com.tencent.misc.event;

/**
 * Posted on NotificationCenter when the account has signed out.
 */
public class NoUsedLogout {
}
