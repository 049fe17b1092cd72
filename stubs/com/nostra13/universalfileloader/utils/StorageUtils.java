// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): the app's cache directory (Universal Image Loader's served StorageUtils finds it).
package com.nostra13.universalfileloader.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    /** The app's cache directory (external when it can be used, else internal). */
    public static File a(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}
