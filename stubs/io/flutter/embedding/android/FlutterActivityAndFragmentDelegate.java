// Stand-in for the Flutter engine (io.flutter): does the Flutter work of an activity or fragment
// (its Host): gets the engine (cached, provided by the host or new), starts its Dart entrypoint,
// makes the Flutter view, and hands the host's lifecycle, back key and results to the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.renderer.OnFirstFrameRenderedListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Flutter's delegate builds a new engine with the host's shell args, shows the splash screen,
 * attaches the engine to the activity when asked, and passes permission and activity results,
 * user-leave hints and memory trims to the engine. Here shell args, splash and attachment go
 * unused and those callbacks are empty. Lifecycle states go out here as method calls on a
 * "flutter/lifecycle" method channel, not through the engine's own lifecycle channel.
 */
final class FlutterActivityAndFragmentDelegate {

    interface Host extends SplashScreenProvider, FlutterEngineProvider, FlutterEngineConfigurator,
            OnFirstFrameRenderedListener {
        Context getContext();

        Activity getActivity();

        FlutterShellArgs getFlutterShellArgs();

        String getCachedEngineId();

        boolean shouldDestroyEngineWithHost();

        String getDartEntrypointFunctionName();

        String getAppBundlePath();

        String getInitialRoute();

        FlutterView.RenderMode getRenderMode();

        FlutterView.TransparencyMode getTransparencyMode();

        PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine);

        boolean shouldAttachEngineToActivity();
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private PlatformPlugin platformPlugin;
    private boolean isFlutterEngineFromHost;
    private MethodChannel navigationChannel;
    private MethodChannel lifecycleChannel;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    void onAttach(Context context) {
        if (flutterEngine == null) {
            setupFlutterEngine(context);
        }
        platformPlugin = host.providePlatformPlugin(host.getActivity(), flutterEngine);
        host.configureFlutterEngine(flutterEngine);
    }

    private void setupFlutterEngine(Context context) {
        String cachedEngineId = host.getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist: " + cachedEngineId);
            }
            return;
        }
        flutterEngine = host.provideFlutterEngine(host.getContext());
        if (flutterEngine != null) {
            isFlutterEngineFromHost = true;
            return;
        }
        flutterEngine = new FlutterEngine(context);
        isFlutterEngineFromHost = false;
    }

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flutterView = new FlutterView(host.getActivity(), host.getRenderMode(), host.getTransparencyMode());
        flutterView.addOnFirstFrameRenderedListener(host);
        return flutterView;
    }

    void onStart() {
        navigationChannel = new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation");
        lifecycleChannel = new MethodChannel(flutterEngine.getDartExecutor(), "flutter/lifecycle");
        if (!flutterEngine.getDartExecutor().isExecutingDart()) {
            if (host.getInitialRoute() != null) {
                navigationChannel.invokeMethod("setInitialRoute", host.getInitialRoute());
            }
            flutterEngine.getDartExecutor().executeDartEntrypoint(host.getAppBundlePath(), host.getDartEntrypointFunctionName());
        }
        if (flutterView != null) {
            flutterView.attachToFlutterEngine(flutterEngine);
        }
    }

    void onResume() {
        lifecycleChannel.invokeMethod("AppLifecycleState.resumed", null);
    }

    void onPostResume() {
    }

    void onPause() {
        lifecycleChannel.invokeMethod("AppLifecycleState.inactive", null);
    }

    void onStop() {
        lifecycleChannel.invokeMethod("AppLifecycleState.paused", null);
    }

    void onDestroyView() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
            flutterView.removeOnFirstFrameRenderedListener(host);
        }
    }

    void onDetach() {
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
        if (host.shouldDestroyEngineWithHost() || !isFlutterEngineFromHost) {
            flutterEngine.destroy();
            if (host.getCachedEngineId() != null) {
                FlutterEngineCache.getInstance().remove(host.getCachedEngineId());
            }
            flutterEngine = null;
        }
    }

    void onBackPressed() {
        if (navigationChannel != null) {
            navigationChannel.invokeMethod("popRoute", null);
        }
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    void onNewIntent(Intent intent) {
        if (navigationChannel != null && intent.getData() != null) {
            navigationChannel.invokeMethod("pushRoute", intent.getData().getPath());
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void onUserLeaveHint() {
    }

    void onTrimMemory(int level) {
    }

    void onLowMemory() {
    }

    void release() {
        host = null;
        flutterEngine = null;
        flutterView = null;
        platformPlugin = null;
    }
}
