// Stand-in for the Flutter engine (io.flutter): the old embedding's activity: shows a Flutter view
// that runs the app's bundle, and is the registry its plugins register with.
package io.flutter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

/**
 * Flutter's old activity also passes new intents, user-leave hints and memory trims on to its
 * view; this stub forwards only the lifecycle calls, back key, and activity and permission results
 * shown.
 */
public class FlutterActivity extends Activity implements PluginRegistry {
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterMain.ensureInitializationComplete(getApplicationContext(), null);
        flutterView = new FlutterView(this, null, new FlutterNativeView(this));
        setContentView(flutterView);
        FlutterRunArguments args = new FlutterRunArguments();
        args.bundlePath = FlutterMain.findAppBundlePath(getApplicationContext());
        args.entrypoint = "main";
        String route = getIntent() != null ? getIntent().getStringExtra("route") : null;
        if (route != null) {
            flutterView.setInitialRoute(route);
        }
        flutterView.runFromBundle(args);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return flutterView.getPluginRegistry().registrarFor(pluginKey);
    }

    @Override
    public boolean hasPlugin(String key) {
        return flutterView.getPluginRegistry().hasPlugin(key);
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return flutterView.getPluginRegistry().valuePublishedByPlugin(pluginKey);
    }

    @Override
    protected void onStart() {
        super.onStart();
        flutterView.onStart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        flutterView.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flutterView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        flutterView.onStop();
    }

    @Override
    protected void onDestroy() {
        if (flutterView != null) {
            flutterView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (flutterView != null) {
            flutterView.popRoute();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!flutterView.getPluginRegistry().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        flutterView.getPluginRegistry().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
