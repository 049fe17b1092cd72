/*
 * Fixed limits and cache folders for the chat SDK's voice and photo features, served from static
 * getters.
 */
package com.webank.mbank.ccs;

import android.content.Context;

import com.webank.mbank.ccs.util.StorageUtils2;

import java.io.File;

public class CcsConfig {
    public static long getVoiceMaxSize(){
        return 500000L;
    }

    public static int getMaxImageCount(){
        return 9;
    }

    public static long getMaxFileSize(){
        // Computed in int and widened to long: 30 × 1024 × 1024 = 31,457,280 bytes.
        return 30 * 1024 * 1024;
    }

    public static int getMaxVoiceSeconds(){
        return 60;
    }

    public static int getMinSelectCount() {
        return 1;
    }

    public static File getVoiceDir(Context context) {
        // Both folders come from the same cache helper and differ only in subfolder name.
        return StorageUtils2.getOrCreateCacheDir(context, "voices");
    }

    public static File getPhotoDir(Context context) {
        return StorageUtils2.getOrCreateCacheDir(context, "photos");
    }
}
