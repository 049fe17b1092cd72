package com.tencent.misc.event;

/**
 * Posted on NotificationCenter when an account has signed in.
 */
public class NoUsedLogin {
}
