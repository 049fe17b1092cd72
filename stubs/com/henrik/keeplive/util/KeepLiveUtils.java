// Stands in for the keep-alive library's helper (com.henrik.keeplive), which no registry serves:
// tells whether an activity is the library's one-pixel keep-alive activity.
package com.henrik.keeplive.util;

import android.app.Activity;

import com.henrik.keeplive.onepx.KeepLiveActivity;

public class KeepLiveUtils {

    public static boolean isKeepLiveActivity(Activity activity) {
        return activity instanceof KeepLiveActivity;
    }
}
