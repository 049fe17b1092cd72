// Stand-in for the Flutter engine (io.flutter): engine start-up. No native engine is loaded;
// the app's Flutter bundle is looked for in the engine's data folder.
package io.flutter.view;

import android.content.Context;

import java.io.File;

import io.flutter.util.PathUtils;

public class FlutterMain {
    private static final String DEFAULT_FLUTTER_ASSETS_DIR = "flutter_assets";
    private static Context applicationContext;
    private static boolean initialized;

    public static void startInitialization(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void ensureInitializationComplete(Context context, String[] args) {
        startInitialization(context);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String findAppBundlePath() {
        return applicationContext == null ? DEFAULT_FLUTTER_ASSETS_DIR
                : new File(PathUtils.getDataDirectory(applicationContext), DEFAULT_FLUTTER_ASSETS_DIR).getPath();
    }

    public static String findAppBundlePath(Context context) {
        startInitialization(context);
        return findAppBundlePath();
    }
}
