// Stand-in for the ttpic effect SDK's global context (com.tencent.ttpic.util.VideoGlobalContext, not served): the
// context the SDK was initialised with (AEModule.initialize).
package com.tencent.ttpic.util;

import android.content.Context;

import com.tencent.aekit.api.standard.AEModule;

public class VideoGlobalContext {

    public static Context getContext() {
        return AEModule.getContext();
    }
}
