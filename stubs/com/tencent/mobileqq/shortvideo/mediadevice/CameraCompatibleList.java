// Stands in for the short video SDK's camera compatibility list (com.tencent.mobileqq.shortvideo),
// which no registry serves: the recording flow needs surface input to the hardware encoder
// (Android 4.3, API 18, and later).
package com.tencent.mobileqq.shortvideo.mediadevice;

import android.os.Build;

public class CameraCompatibleList {

    public static boolean isSupportFlow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
