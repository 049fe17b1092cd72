/*
 * Builds the app's temporary photo paths under the external files directory and checks storage and
 * camera state.
 */
package com.tencent.od.common.util;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.tencent.now.app.AppRuntime;

public class ODFileUtil {
    public static boolean isExternalStorageMounted() {
        // Compares with the literal value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getAppRootDir() {
        // For an external files directory D the result is D/Android/data/, then the package-name
        // segment and a slash, so later helpers append names directly.
        return AppRuntime.getContext().getExternalFilesDir(null).getPath()
                + "/Android/data/" + "com.tencent.now" + "/";
    }

    public static String getTempDir() {
        return getAppRootDir() + "temp/";
    }

    public static String getTakeHeadPhotoPath() {
        return getTempDir() + "huayang_takeheadphoto.jpg";
    }

    public static String getEditHeadPhotoPath() {
        return getTempDir() + "huayang_editheadphoto.jpg";
    }

    /** The device has a camera to take a photo with. */
    public static boolean isCameraAvailable() {
        return AppRuntime.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
