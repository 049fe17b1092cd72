// Stand-in for the webank ccs SDK's storage helper.
package com.webank.mbank.ccs.util;

import android.content.Context;

import java.io.File;

public class StorageUtils2 {

    /** <cache dir>/name, made if missing. */
    public static File getOrCreateCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
