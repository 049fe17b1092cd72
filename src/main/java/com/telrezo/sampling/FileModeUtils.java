package com.telrezo.sampling;

import android.os.Build;
import android.system.Os;

public final class FileModeUtils {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * The st_mode of the file (type and permission bits).
     */
    public static int getFileMode(String path) throws Exception {
        return Os.stat(path).st_mode;
    }
}
