package com.tencent.lcs.module.kickout;

/**
 * Told in a client process that the LCS service's account was kicked off; msg says why.
 */
public interface OnKickoutListener {
    void onKickout(String msg);
}
