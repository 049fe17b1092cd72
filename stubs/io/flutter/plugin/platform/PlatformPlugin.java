// Stand-in for the Flutter engine (io.flutter): answers the platform channel for an activity
// (only SystemNavigator.pop, which finishes it).
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformPlugin {
    private Activity activity;
    private final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
        platformChannel.channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Only SystemNavigator.pop is served; Flutter's PlatformPlugin also answers
                // clipboard, haptic feedback and system chrome calls.
                if ("SystemNavigator.pop".equals(call.method) && PlatformPlugin.this.activity != null) {
                    PlatformPlugin.this.activity.finish();
                    result.success(null);
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    public void destroy() {
        platformChannel.channel.setMethodCallHandler(null);
        activity = null;
    }
}
