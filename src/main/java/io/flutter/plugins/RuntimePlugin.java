/*
 * Answers three synchronous runtime queries from Dart over a channel bound directly to a
 * FlutterView: the current account name, the server time, and whether the network is connected;
 * any other method name gets notImplemented.
 */
package io.flutter.plugins;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

public class RuntimePlugin implements MethodChannel.MethodCallHandler {

    /**
     * Unlike the other plugins, registration here needs a FlutterView rather than a messenger.
     */
    public static void registerWith(FlutterView flutterView) {
        final MethodChannel channel = new MethodChannel(flutterView, "now.qq.com/runtime");
        channel.setMethodCallHandler(new RuntimePlugin());
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "getAccount":
                String account = AppRuntime.getAccountInfo().getAccountName();
                result.success(account);
                break;
            case "getServerTime":
                // Server time is replied as a long, so the Dart side receives an integer.
                long serverTime = TimeUtil.getServerCurTime();
                result.success(serverTime);
                break;
            case "isNetworkAvailable":
                result.success(AppUtils.network.isNetworkConnected());
                break;
            default:
                result.notImplemented();
        }
    }

}
