/*
 * Public entry point that passes start-up initialisation on to the package-private AppUtils.init.
 */
package com.tencent.component.appx.utils;

import android.content.Context;

public class AppX {
    public static void init(Context context) {
        AppUtils.init(context);
    }
}
