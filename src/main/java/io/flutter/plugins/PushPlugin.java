/*
 * Relays room push messages to Flutter. Dart calls addListener or removeListener on
 * "now.qq.com/push" with a push command number, and this plugin's RoomPushReceiver then calls back
 * on each push of that command. The push data is emitted on the "now.qq.com/push_event" stream as
 * a map of "cmd" and "data". mEventSink is shared: the stream handler sets and clears it, and the
 * push listeners drop pushes while no Dart side is listening.
 */
package io.flutter.plugins;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.push.RoomPushReceiver;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.HashMap;

public class PushPlugin implements MethodChannel.MethodCallHandler {

    private static final String TAG = "PushPlugin";
    /**
     * Non-null only between onListen and onCancel of the push_event stream.
     */
    private EventChannel.EventSink mEventSink;
    private RoomPushReceiver mRoomPushReceiver = new RoomPushReceiver();

    public PushPlugin(BinaryMessenger binaryMessenger) {
        new EventChannel(binaryMessenger, "now.qq.com/push_event").setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                mEventSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                mEventSink = null;
            }
        });
    }

    /**
     * Same stream setup as the messenger constructor, but bound on the FlutterView.
     */
    public PushPlugin(FlutterView flutterView) {
        new EventChannel(flutterView, "now.qq.com/push_event").setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object o, EventChannel.EventSink eventSink) {
                mEventSink = eventSink;
            }

            @Override
            public void onCancel(Object o) {
                mEventSink = null;
            }
        });
    }

    public static void registerWith(PluginRegistry.Registrar registrar, FlutterView flutterView) {
        if (flutterView == null) {
            LogUtil.e(TAG, "flutter view is null,register PushPlugin false");
        } else {
            // The method channel uses the registrar's messenger, while the push stream is bound on
            // flutterView.
            new MethodChannel(registrar.messenger(), "now.qq.com/push").setMethodCallHandler(new PushPlugin(flutterView));
        }
    }

    public static void registerWith(BinaryMessenger binaryMessenger) {
        if (binaryMessenger == null) {
            // A null messenger is logged and nothing is registered.
            LogUtil.e(TAG, "flutter view is null,register PushPlugin false");
        } else {
            new MethodChannel(binaryMessenger, "now.qq.com/push").setMethodCallHandler(new PushPlugin(binaryMessenger));
        }
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "addListener":
                addListener(call, result);
                break;
            case "removeListener":
                removeListener(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void addListener(final MethodCall call, MethodChannel.Result result) {
        // The whole argument must be an Integer; unboxing null or any other type throws before a
        // listener is added.
        final int pushCmd = (int) call.arguments;
        mRoomPushReceiver.addListener(pushCmd, new RoomPushReceiver.PushListener() {
            @Override
            public void onPush(byte[] pushData, Bundle ext) {
                if (mEventSink != null) {
                    HashMap cmd = new HashMap<>();
                    cmd.put("cmd", pushCmd);
                    // data holds the raw push bytes; the keys "cmd" and "data" are what the Dart
                    // side receives.
                    cmd.put("data", pushData);
                    mEventSink.success(cmd);
                }
            }
        });
        // Replies with the command number at once; pushes arrive later on the event stream.
        result.success(pushCmd);
    }

    private void removeListener(final MethodCall call, MethodChannel.Result result) {
        final int pushCmd = (int) call.arguments;
        mRoomPushReceiver.removeListener(pushCmd);
        // Echoes the command number back, the same reply addListener gives.
        result.success(pushCmd);
    }
}
