package com.tencent.mobileqq.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The short-video capture screen that SvManager.startShortVideoResult and ShortVideoStartup start
 * (for a result; the caller's extras, e.g. "passthrough", come with the intent). currentFragment
 * is the index of the page the screen shows; the capture frames (FrameFragment) act only while it
 * is 1, the capture page, which the screen opens on.
 */
public class CameraCaptureActivity extends FragmentActivity {

    public static int currentFragment = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = 1;
    }
}
