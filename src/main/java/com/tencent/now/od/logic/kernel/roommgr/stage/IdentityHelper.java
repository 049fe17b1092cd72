package com.tencent.now.od.logic.kernel.roommgr.stage;

import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

/**
 * Identity flag helper.
 */
public class IdentityHelper {

    /**
     * Whether has admin flag.
     * @return True for having admin flag.
     */
    public static boolean hasAdminFlag() {
        // Admin is bit 0x10 and owner is bit 1. For example, flags 0x11 means both, so this
        // returns true.
        return (ODRoom.getDefaultRoom().getFlags() & 0x10) > 0;
    }

    /**
     * Whether is unidentified.
     * @return True for unidentified, otherwise false.
     */
    public static boolean isUnidentified() {
        // Only an exact 0 counts. Any set bit, known or not, makes this false.
        return ODRoom.getDefaultRoom().getFlags() == 0;
    }

    /**
     * Compute flags.
     *
     * @param hasAdmin Has admin flag.
     * @param hasOwner Has owner flag.
     * @return Computed value.
     */
    public static int computeFlags(boolean hasAdmin, boolean hasOwner) {
        // computeFlags(true, true) gives 0x11 (17). computeFlags(false, false) gives 0, which
        // isUnidentified reports as true.
        int flags = 0;
        if (hasAdmin) {
            flags |= 0x10;
        }
        if (hasOwner) {
            flags |= 1;
        }
        return flags;
    }
}
