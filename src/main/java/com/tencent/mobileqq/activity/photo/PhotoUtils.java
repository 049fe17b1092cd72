package com.tencent.mobileqq.activity.photo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Hands picked photos on to the screen the picker was opened for: the intent's
 * "PhotoConst.DEST_ACTIVITY_CLASS_NAME" in "PhotoConst.DEST_ACTIVITY_PACKAGE_NAME", with the paths.
 */
public class PhotoUtils {

    public static void sendPhoto(Activity activity, Intent intent, ArrayList<String> paths, int type, boolean finish) {
        intent.setClassName(intent.getStringExtra("PhotoConst.DEST_ACTIVITY_PACKAGE_NAME"),
                intent.getStringExtra("PhotoConst.DEST_ACTIVITY_CLASS_NAME"));
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
        intent.putExtra("PhotoConst.SEND_TYPE", type);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
