/*
 * Contract for app storage paths and for zipping a file or folder into one archive.
 */
package com.tencent.component.appx.utils;

public interface IAppFileSystem {
    String getExternalFilesDir();

    String getNowDir();

    boolean zipFile(String srcPath, String desPath);
}
