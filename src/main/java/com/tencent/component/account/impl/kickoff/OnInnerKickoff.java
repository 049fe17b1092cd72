package com.tencent.component.account.impl.kickoff;

/**
 * Told when the server takes the account's session away (logged in elsewhere).
 */
public interface OnInnerKickoff
{
    void onInnerKickoff(int code, String msg);
}
