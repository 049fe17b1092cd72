// Stand-in for the Flutter connectivity plugin: the "plugins.flutter.io/connectivity" channel's
// "check", answered from the system's ConnectivityManager ("wifi", "mobile" or "none").
package io.flutter.plugins.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class ConnectivityPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private ConnectivityManager connectivityManager;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        new ConnectivityPlugin().setup(registrar.messenger(), registrar.context());
    }

    private void setup(BinaryMessenger messenger, Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        channel = new MethodChannel(messenger, "plugins.flutter.io/connectivity");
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
        if ("check".equals(call.method)) {
            NetworkInfo info = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (info == null || !info.isConnected()) {
                result.success("none");
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                result.success("wifi");
            } else {
                result.success("mobile");
            }
        } else {
            // Flutter's connectivity plugin also serves wifiName, wifiBSSID and wifiIPAddress, and
            // streams changes on a status event channel; this stub does neither.
            result.notImplemented();
        }
    }
}
