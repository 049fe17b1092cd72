/*
 * Handles calls on the common method channel for one Flutter page, whose page id is the route
 * passed at registration. Exception and crash texts are reported under that page id, and jumpPage
 * dispatches a URI with optional extras to the app handler. Each of the three known methods
 * replies success with null, and any other method replies notImplemented.
 */
package io.flutter.plugins;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.flutter.FlutterEnv;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.Iterator;
import java.util.Map;

public class CommonPlugin implements MethodChannel.MethodCallHandler {

  String mFlutterPageId;

  /**
   * Plugin registration.
   */
  public static void registerWith(FlutterView flutterView, String flutterPageId) {
    // The FlutterView itself serves as the BinaryMessenger for the channel.
    registerWith((BinaryMessenger) flutterView, flutterPageId);
  }

  public static void registerWith(BinaryMessenger binaryMessenger, String flutterPageId) {
    final MethodChannel channel = new MethodChannel(binaryMessenger,
        "now.qq.com/common");
    channel.setMethodCallHandler(new CommonPlugin(flutterPageId));
  }

  public CommonPlugin(String flutterPageId) {
    mFlutterPageId = flutterPageId;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "onException":
        String exception = call.<String>argument("exception");
        FlutterEnv.reportLog(mFlutterPageId, exception);
        result.success(null);
        break;
      case "onCrash":
        String crash = call.<String>argument("crash");
        FlutterEnv.reportCrash(mFlutterPageId, crash);
        result.success(null);
        break;
      case "jumpPage":
        // 调用now sdk进行路由跳转
        String jumpUrl = call.<String>argument("jumpUrl");
        Bundle bundle = null;
        // An empty or missing jumpUrl dispatches nothing, yet the call still replies success.
        if (!TextUtils.isEmpty(jumpUrl)) {
          Map<String,Object> extra = call.<Map<String,Object>>argument("ext");
          if (extra != null) {
            bundle = new Bundle();
            Iterator it = extra.keySet().iterator();
            while (it.hasNext()) {
              String key = (String) it.next();
              Object value = extra.get(key);
              // Only String, Long and Integer values are copied, and any other type is dropped.
              // Example: ext {"id": 5, "name": "a", "on": true} gives a Bundle with int id 5 and
              // string name, without "on". The standard codec delivers a Dart int as an Integer
              // when it fits in 32 bits, and as a Long otherwise.
              if (value instanceof String) {
                bundle.putString(key, (String)value);
              } else if (value instanceof Long) {
                bundle.putLong(key, (Long)value);
              } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
              }
            }
            LogUtil.i("CommonPlugin",
                "jumpPage.ext=" + bundle.toString());
          }
          // The bundle stays null when the call sent no ext map.
          AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), bundle);
        }
        result.success(null);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

}
