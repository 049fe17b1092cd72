/*
 * Tracks a block flag shared across processes through MultiProcessStorageCenter. lockBeatCode
 * stores one specific code value, unlockFromPacket clears it when certain command/sub-command
 * pairs pass through, and getBeatCode rereads storage on every call. The static field only caches
 * what this process last read or wrote, so storage is the value other processes see.
 */
package com.tencent.now.app.userverify;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.ilive_new_anchor_follow_interface;

public class UserBeatFilter {

    private static int beatCode = 0;

    /**
     * Locks with no command context; cmd and subCmd of 0 suppress the lock log line.
     */
    public static void setBeatCode(int val){
        lockBeatCode(val , 0 ,0);
    }

    public static void lockBeatCode(int val , int cmd , int subCmd){
        // Any other value is ignored, so this method can set the code but never clear it; clearing
        // goes only through clearBeatCode.
        if(val == 9901){
            beatCode = val;
            MultiProcessStorageCenter.putInt("user_beat_code", beatCode);
            if(cmd != 0 && subCmd != 0) {
                LogUtil.i("UserBeatFilter", "beat code is locked, cmd:" + cmd + " subcmd:" + subCmd);
            }
        }
    }

    public static void unlockFromPacket(int cmd , int subCmd , byte[] buf){
        // 0x218/0x40 只有关注动作才解锁
        if ((cmd == 536 && subCmd == 64)) {
            // A null buffer leaves the code locked, because the request body is needed to tell a
            // follow from other actions.
            if(buf != null) {
                try {
                    // The buffer is parsed as a follow request. Only action 1 unlocks, and a parse
                    // failure is logged and leaves the code unchanged.
                    ilive_new_anchor_follow_interface.FollowActionReq rsp = new ilive_new_anchor_follow_interface.FollowActionReq();
                    rsp.mergeFrom(buf);
                    if (rsp.action.get() != 1) {
                        LogUtil.i("UserBeatFilter", "0x218 0x40 is not follow");
                    } else {
                        LogUtil.i("UserBeatFilter", "beat code is unlocked, cmd:" + cmd + " subcmd:" + subCmd);
                        clearBeatCode();
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        }else if ((cmd == 792 && subCmd == 1) || (cmd == 857 && subCmd == 2)
                || (cmd == 29953 && subCmd == 1)) {
            // These pairs unlock without looking at the payload.
            LogUtil.i("UserBeatFilter", "beat code is unlocked, cmd:"+ cmd + " subcmd:"+ subCmd);
            clearBeatCode();
        }
    }

    /**
     * Overwrites the cached field with the stored value, which defaults to 0 when nothing is
     * stored.
     */
    public static int getBeatCode(){
        beatCode = MultiProcessStorageCenter.getInt("user_beat_code", 0);
        return beatCode;
    }

    public static void clearBeatCode(){
        // Storage is written only when the stored value is nonzero. The field holds this process's
        // last lock, clear or getBeatCode.
        if(getBeatCode() != 0){
            MultiProcessStorageCenter.putInt("user_beat_code", 0);
        }
        beatCode = 0;
    }


}
