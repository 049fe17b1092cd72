// Stand-in for the AE effect kit's entry point (com.tencent.aekit, not served): initialize keeps the
// context and settings. The effect engine itself (native renderer, licence check) is not here.
package com.tencent.aekit.api.standard;

import android.content.Context;

public class AEModule {

    private static Context context;
    private static AEModuleConfig config;

    public static void initialize(Context ctx, AEModuleConfig moduleConfig) {
        context = ctx.getApplicationContext();
        config = moduleConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static AEModuleConfig getConfig() {
        return config;
    }
}
