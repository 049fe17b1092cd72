/*
 * Probes a fixed list of su paths for an existing file, stops at the first hit, and logs the
 * outcome before returning it.
 */
package com.tencent.hy.common.utils;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;

import java.io.File;

/**
 * Whether the device is rooted: an su binary in one of the usual places.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su"};

    public static boolean checkRoot(Context context) {
        boolean rooted = false;
        // File.exists() returns false when it cannot tell, so such a path counts as absent.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                rooted = true;
                break;
            }
        }
        LogUtil.i("RootChecker", "device rooted: " + rooted);
        return rooted;
    }
}
