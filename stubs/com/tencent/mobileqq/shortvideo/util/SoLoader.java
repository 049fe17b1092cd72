// Stand-in for the short-video native library loader (com.tencent.mobileqq.shortvideo.util, not served):
// the art filter's native library is not part of this build, so it never loads.
package com.tencent.mobileqq.shortvideo.util;

import android.content.Context;

public class SoLoader {

    public static boolean isLoadArtFilterSuccess() {
        return false;
    }

    public static boolean loadSvArtFilterSO(Context context) {
        return false;
    }
}
