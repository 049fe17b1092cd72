// Stand-in for the Flutter shared_preferences plugin: the "plugins.flutter.io/shared_preferences"
// channel, kept in the app's "FlutterSharedPreferences" file with keys prefixed "flutter.".
package io.flutter.plugins.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class SharedPreferencesPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String CHANNEL_NAME = "plugins.flutter.io/shared_preferences";
    private static final String PREFIX = "flutter.";
    private MethodChannel channel;
    private SharedPreferences preferences;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        new SharedPreferencesPlugin().setup(registrar.messenger(), registrar.context());
    }

    private void setup(BinaryMessenger messenger, Context context) {
        preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        channel = new MethodChannel(messenger, CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        setup(binding.getBinaryMessenger(), binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String key = call.argument("key");
        SharedPreferences.Editor editor = preferences.edit();
        switch (call.method) {
            case "getAll":
                Map<String, Object> all = new HashMap<>();
                for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                    if (entry.getKey().startsWith(PREFIX)) {
                        all.put(entry.getKey(), entry.getValue());
                    }
                }
                result.success(all);
                return;
            case "setBool":
                result.success(editor.putBoolean(key, (Boolean) call.argument("value")).commit());
                return;
            case "setInt":
                result.success(editor.putLong(key, ((Number) call.argument("value")).longValue()).commit());
                return;
            case "setDouble":
                // The double is stored as a plain string, so getAll gives it back as a String;
                // Flutter's plugin marks such strings with a prefix and decodes them back to a
                // Double.
                result.success(editor.putString(key, String.valueOf(call.argument("value"))).commit());
                return;
            case "setString":
                result.success(editor.putString(key, (String) call.argument("value")).commit());
                return;
            case "remove":
                result.success(editor.remove(key).commit());
                return;
            case "clear":
                for (String name : preferences.getAll().keySet()) {
                    if (name.startsWith(PREFIX)) {
                        editor.remove(name);
                    }
                }
                result.success(editor.commit());
                return;
            default:
                // setStringList and commit get not implemented here, unlike Flutter's plugin,
                // which serves both.
                result.notImplemented();
        }
    }
}
