// Stand-in for the Flutter engine (io.flutter): the old embedding's Flutter view. Nothing is
// drawn (no Dart VM); running a bundle counts as the first frame, and the view's messages go
// through its FlutterNativeView.
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class FlutterView extends SurfaceView implements BinaryMessenger {

    public interface FirstFrameListener {
        void onFirstFrame();
    }

    private FlutterNativeView nativeView;
    private final List<FirstFrameListener> firstFrameListeners = new ArrayList<>();
    private final MethodChannel navigationChannel;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context);
        this.nativeView.attachViewAndActivity(true);
        navigationChannel = new MethodChannel(this, "flutter/navigation");
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public void runFromBundle(FlutterRunArguments args) {
        nativeView.runFromBundle(args);
        // The first frame is reported one main-looper turn after the run, with nothing drawn;
        // Flutter's view reports it once the engine renders its first frame.
        post(new Runnable() {
            @Override
            public void run() {
                onFirstFrame();
            }
        });
    }

    public void setInitialRoute(String route) {
        navigationChannel.invokeMethod("setInitialRoute", route);
    }

    public void pushRoute(String route) {
        navigationChannel.invokeMethod("pushRoute", route);
    }

    public void popRoute() {
        navigationChannel.invokeMethod("popRoute", null);
    }

    public void addFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.add(listener);
    }

    public void removeFirstFrameListener(FirstFrameListener listener) {
        firstFrameListeners.remove(listener);
    }

    public void onFirstFrame() {
        for (FirstFrameListener listener : new ArrayList<>(firstFrameListeners)) {
            listener.onFirstFrame();
        }
    }

    /**
     * These lifecycle and memory-pressure calls do nothing here; Flutter's view sends the
     * lifecycle state and memory pressure to the Dart side over system channels.
     */
    public void onStart() {
    }

    public void onPause() {
    }

    public void onPostResume() {
    }

    public void onStop() {
    }

    public void onMemoryPressure() {
    }

    public FlutterNativeView detach() {
        FlutterNativeView view = nativeView;
        view.attachViewAndActivity(false);
        nativeView = null;
        return view;
    }

    public void destroy() {
        if (nativeView != null) {
            nativeView.destroy();
            nativeView = null;
        }
    }

    @Override
    public void send(String channel, Object message) {
        nativeView.send(channel, message);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        nativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        nativeView.setMessageHandler(channel, handler);
    }
}
