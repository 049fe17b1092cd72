/*
 * Forwards log lines from Flutter on the "now.qq.com/log" channel to LogUtil. The method name
 * picks the level (v, d, i, w, e or wtf), and the "tag" and "log" arguments become the tag and the
 * message. Each call replies null once logged, and other names get notImplemented.
 */
package io.flutter.plugins;

import com.tencent.component.core.log.LogUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class LogPlugin implements MethodChannel.MethodCallHandler {
    public static void registerWith(PluginRegistry.Registrar registrar) {
        registerWith(registrar.messenger());
    }

    public static void registerWith(BinaryMessenger messenger) {
        // Makes a new handler per registration; it holds no state.
        new MethodChannel(messenger, "now.qq.com/log").setMethodCallHandler(new LogPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Names are matched exactly and case-sensitively, so "D" or "debug" falls through to
        // notImplemented.
        switch (call.method) {
            case "v":
                v(call, result);
                break;
            case "d":
                d(call, result);
                break;
            case "i":
                i(call, result);
                break;
            case "w":
                w(call, result);
                break;
            case "e":
                e(call, result);
                break;
            case "wtf":
                wtf(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * A missing argument is passed on as null, while a non-string one throws ClassCastException
     * before anything is logged or replied.
     */
    private void v(MethodCall call, MethodChannel.Result result) {
        LogUtil.v((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }

    private void d(MethodCall call, MethodChannel.Result result) {
        LogUtil.d((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }

    private void i(MethodCall call, MethodChannel.Result result) {
        LogUtil.i((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }

    private void w(MethodCall call, MethodChannel.Result result) {
        LogUtil.w((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }

    private void e(MethodCall call, MethodChannel.Result result) {
        LogUtil.e((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }

    private void wtf(MethodCall call, MethodChannel.Result result) {
        LogUtil.wtf((String) call.argument("tag"), (String) call.argument("log"));
        result.success(null);
    }
}
