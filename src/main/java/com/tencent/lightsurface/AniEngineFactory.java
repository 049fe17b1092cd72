/*
 * Picks an engine implementation from the device API level. SDK_INT 17 or 18 gets the UI-thread
 * engine, and every other level gets the SurfaceView engine.
 */
package com.tencent.lightsurface;

import android.os.Build;
import android.widget.FrameLayout;

import java.util.HashSet;

public class AniEngineFactory {

    /**
     * Holds the SDK_INT values that are routed to AniEngineOnUIThread.
     */
    private static HashSet<Integer> supportedSdkVersions = new HashSet<Integer>();
    static {
        supportedSdkVersions.add(17);
        supportedSdkVersions.add(18);
    }

    public static IAniEngine create(FrameLayout roomView) {
        IAniEngine engine;
        if (supportedSdkVersions.contains(Build.VERSION.SDK_INT)) {
            engine = new AniEngineOnUIThread(roomView);
        } else {
            engine = new AniEngine(roomView);
        }
        return engine;
    }

    /**
     * Skips the API-level check and always returns the UI-thread engine.
     */
    public static IAniEngine createOnUiThread(FrameLayout roomView) {
        return new AniEngineOnUIThread(roomView);
    }
}
