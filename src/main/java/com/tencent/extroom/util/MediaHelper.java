package com.tencent.extroom.util;

import com.tencent.now.app.shortvideo.data.MediaUtils;
import com.tencent.now.framework.baseactivity.BasePermissionActivity;

/** Camera notices of the ext rooms. */
public class MediaHelper {

    /** Tells the user the camera can't be opened; finishOnClose closes the activity with it. */
    public static void showCameraUnavailableTip(BasePermissionActivity activity, boolean finishOnClose) {
        MediaUtils.showCameraDialog(activity, finishOnClose);
    }
}
