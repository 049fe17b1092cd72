package com.tencent.mobileqq.richmedia.capture.view;

import com.tencent.common.app.BaseApplicationImpl;

import java.io.File;
import java.util.Arrays;

/**
 * Steps through test pendants (sticker material folders put in the app's "pendant_test" folder),
 * one per call, in name order and round again.
 */
public class PendantTest {

    private static int next;

    /** The next test pendant's folder, "" when there is none. */
    public static synchronized String getPendantPath() {
        File[] folders = new File(BaseApplicationImpl.getContext().getFilesDir(), "pendant_test").listFiles();
        if (folders == null || folders.length == 0) {
            return "";
        }
        Arrays.sort(folders);
        File folder = folders[next % folders.length];
        next = (next + 1) % folders.length;
        return folder.getAbsolutePath();
    }
}
