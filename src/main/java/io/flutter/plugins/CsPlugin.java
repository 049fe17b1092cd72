/*
 * Turns sendRequest calls from Flutter into CsTask requests, built from integer cmd and subcmd
 * plus a req_bytes payload. The reply is sent later from the task's callbacks rather than in
 * onMethodCall. Other methods reply notImplemented.
 */
package io.flutter.plugins;

import com.tencent.now.framework.channel.CsTask;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class CsPlugin implements MethodChannel.MethodCallHandler {

  /**
   * Plugin registration.
   */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    registerWith(registrar.messenger());
  }

  public static void registerWith(BinaryMessenger binaryMessenger) {
    final MethodChannel channel = new MethodChannel(binaryMessenger,
        "now.qq.com/cs");
    channel.setMethodCallHandler(new CsPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "sendRequest":
        sendRequest(call, result);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  private void sendRequest(MethodCall call, MethodChannel.Result result) {
    Integer cmd = call.<Integer>argument("cmd");
    Integer subcmd = call.<Integer>argument("subcmd");
    // Both ids are required, and if either is missing the call replies error "-1" without sending
    // anything.
    if (cmd == null || subcmd == null) {
      result.error("-1", "cmd is null or subcmd is null", null);
    } else {
      // Received bytes reply as success. A timeout replies error "408", and a task error replies
      // with its numeric code converted to a string.
      CsTask task = new CsTask().setCmd(cmd).setSubCmd(subcmd)
          .setRecvCallback((bs) -> result.success(bs))
          .setTimeoutCallback(() -> result.error("408", "cs timeout", null))
          .setErrorCallback((code, msg) -> result.error("" + code, msg, null));
      // req_bytes is passed on as given, and is null when the call did not send it.
      byte[] bytes = call.<byte[]>argument("req_bytes");
      task.send(bytes);
    }
  }
}
