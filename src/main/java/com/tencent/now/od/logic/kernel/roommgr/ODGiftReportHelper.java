/*
 * Keeps two process-wide once-only flags, so a gift is reported at most once after a host or a
 * guest takes the stage, until the flags are reset.
 */
package com.tencent.now.od.logic.kernel.roommgr;

/**
 * 礼物上报管理
 * 1.主持人上麦游戏开始后送礼物上报
 * 2.游客上麦游戏开始后送礼物上报
 */
public class ODGiftReportHelper {
    private static boolean hostGiftReported = false;
    private static boolean guestGiftReported = false;

    /**
     * 重置主持人上麦后送礼物标识
     */
    public static void resetHostGift() {
        // Clears only the host flag; the guest flag is left as it is.
        hostGiftReported = false;
    }

    /**
     * 重置游客上麦后送礼物标识
     */
    public static void resetGuestGift() {
        resetAll();
    }

    private static void resetAll() {
        hostGiftReported = false;
        guestGiftReported = false;
    }

    /**
     * Test-and-set: the first call after a reset sets the flag and returns true, and later calls
     * return false until it is cleared, so callers report only on true.
     */
    public static boolean tryMarkHostGift() {
        if (!hostGiftReported) {
            hostGiftReported = true;
            return true;
        }
        return false;
    }

    public static boolean tryMarkGuestGift() {
        if (!guestGiftReported) {
            guestGiftReported = true;
            return true;
        }
        return false;
    }
}
