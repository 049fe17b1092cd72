// Stands in for the crash/upgrade SDK's hot-patch entry (com.tencent.bugly.beta), which no registry
// serves and whose patch engine is not part of this project: applying a patch file only logs it.
package com.tencent.bugly.beta;

import android.content.Context;
import android.util.Log;

public class Beta {

    public static void applyTinkerPatch(Context context, String patchFile) {
        Log.i("Beta", "hot patch not supported here: " + patchFile);
    }
}
