// Stand-in for the Flutter engine (io.flutter): the old embedding's registry kept by a Flutter
// view: one Registrar per plugin key, all sharing the view's messenger and activity; activity and
// permission results are handed to the listeners the plugins added.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

/**
 * Registrars here give only the activity, context, messenger, publish and the two result
 * listeners; Flutter's also offer the view, textures, asset lookups and new-intent,
 * user-leave-hint and view-destroy listeners, which its onViewDestroy consults instead of
 * returning false.
 */
public class FlutterPluginRegistry implements PluginRegistry, PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener {
    private final Context context;
    private final BinaryMessenger messenger;
    private Activity activity;
    private final Map<String, Object> published = new HashMap<>();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    public FlutterPluginRegistry(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Registrar registrarFor(final String pluginKey) {
        if (published.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        published.put(pluginKey, null);
        return new Registrar() {
            @Override
            public Activity activity() {
                return activity;
            }

            @Override
            public Context context() {
                return context;
            }

            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public Registrar publish(Object value) {
                published.put(pluginKey, value);
                return this;
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener listener) {
                activityResultListeners.add(listener);
                return this;
            }

            @Override
            public Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
                permissionListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    public boolean hasPlugin(String key) {
        return published.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) published.get(pluginKey);
    }

    /** True when a plugin keeps the native view alive after its Flutter view goes: none does. */
    public boolean onViewDestroy(FlutterNativeView view) {
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (RequestPermissionsResultListener listener : permissionListeners) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
