/*
 * Bridges the nav channel between Dart and the host. registerWith binds a MethodChannel to the
 * engine and routes its calls to onMethodCall, which turns a goback call into the OnListener
 * callback given later through setListener. The constructor also sets a stream handler on an
 * EventChannel of the same name, and that handler keeps the current event sink only while Dart
 * listens.
 */
package io.flutter.embedding.android;

import android.content.Context;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NavPlugin
        implements MethodChannel.MethodCallHandler {
    private static final String TAG = "NavPlugin";

    private FlutterEngine mFlutterEngine;
    /**
     * Set when Dart starts listening on the event channel and cleared on cancel.
     */
    private EventChannel.EventSink mEventSink;
    private Context mContext;
    private OnListener mListener;
    public NavPlugin(FlutterEngine mFlutterEngine, Context context) {
        this.mFlutterEngine = mFlutterEngine;
        this.mContext = context;

        EventChannel mEventChannel = new EventChannel(mFlutterEngine.getDartExecutor(), "now.qq.com/nav");
        mEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object objects, EventChannel.EventSink eventSink) {
                mEventSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                mEventSink = null;
            }
        });
    }

    public void setListener(OnListener listener) {
        this.mListener = listener;
    }

    /**
     * Logs and returns null when the engine is null. Otherwise each call creates a new plugin and
     * a new channel handler.
     */
    public static NavPlugin registerWith(FlutterEngine flutterEngine , Context contex) {
        NavPlugin plugin = null;
        if (flutterEngine == null) {
            Log.e(TAG, "flutter view is null,register NavPlugin false");
            return plugin;
        }
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "now.qq.com/nav");
        plugin = new NavPlugin(flutterEngine, contex);
        channel.setMethodCallHandler(plugin);
        return plugin;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "goback":
                // A goback that arrives before setListener is still answered with success, but
                // nothing else happens.
                if (mListener != null) {
                    mListener.onGoBack();
                }
                result.success(null);
                break;
            default:
                // Any other method name is reported as not implemented.
                result.notImplemented();
                break;
        }
    }

    public interface OnListener {
        void onGoBack();
    }
}
