// Stand-in for the Flutter engine (io.flutter): the old embedding's engine half of a Flutter view:
// keeps the messenger and the plugin registry (no Dart VM runs here).
package io.flutter.view;

import android.content.Context;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.DefaultBinaryMessenger;

public class FlutterNativeView extends DefaultBinaryMessenger {
    private final Context context;
    private final FlutterPluginRegistry pluginRegistry;
    private boolean attached;
    private boolean destroyed;
    private FlutterRunArguments runArguments;

    public FlutterNativeView(Context context) {
        this.context = context;
        this.pluginRegistry = new FlutterPluginRegistry(context, this);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public Context getContext() {
        return context;
    }

    void attachViewAndActivity(boolean attach) {
        attached = attach;
    }

    public boolean isAttached() {
        return attached;
    }

    public void runFromBundle(FlutterRunArguments args) {
        runArguments = args;
    }

    public boolean isApplicationRunning() {
        return runArguments != null && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        attached = false;
    }
}
