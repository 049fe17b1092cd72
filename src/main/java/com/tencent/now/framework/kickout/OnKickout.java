/*
 * Callback that KickoutMgr.handle invokes with the kickout code on each kickout.
 */
package com.tencent.now.framework.kickout;

public interface OnKickout {
    void onKick(int reason);
}
