/*
 * Opens an event channel on a given FlutterView and keeps the sink of its current listener. It
 * also installs an instance of this class as the handler of a method channel on the registrar's
 * messenger. registerWith creates both only when the view is non-null.
 */
package io.flutter.plugins;

import com.tencent.component.core.log.LogUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class EventPlugin implements MethodChannel.MethodCallHandler {

  private static final String TAG = "EventPlugin";
  /**
   * Holds the sink of the active Dart listener. It is set in onListen and cleared in onCancel, so
   * it is null whenever nobody is listening.
   */
  private EventChannel.EventSink mEventSink;

  /**
   * Plugin registration.
   */
  public static void registerWith(PluginRegistry.Registrar registrar, FlutterView flutterView) {
    if (flutterView == null) {
      // A null view is only logged, and no channel is set up.
      LogUtil.e(TAG, "flutter view is null,register PushPlugin false");
    } else {
      final MethodChannel channel = new MethodChannel(registrar.messenger(),
          "now.qq.com/event");
      channel.setMethodCallHandler(new EventPlugin(flutterView));
    }
  }

  public EventPlugin(FlutterView flutterView) {
    // The event channel uses the view passed in as its messenger, not the registrar's messenger.
    final EventChannel eventChannel = new EventChannel(flutterView, "now.qq.com/event");
    eventChannel.setStreamHandler(
        new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object arguments, final EventChannel.EventSink sink) {
            mEventSink = sink;
          }

          @Override
          public void onCancel(Object arguments) {
            mEventSink = null;
          }
        });
  }

  @Override
  public void onMethodCall(final MethodCall call, MethodChannel.Result result) {

  }
}
