/*
 * Base activity for Flutter pages. A subclass fills route in initRoute, which must run before
 * super.onCreate so that the route is already in the intent when the Flutter superclass starts. If
 * Flutter is wanted but the engine is disabled or not yet initialized, the activity starts the
 * stored backup intent and finishes. Otherwise it registers plugins, opens an event channel and a
 * method channel to Dart, and reports launch time at the first frame. Dart calls it knows are
 * handled here; any others go to the overridable handleMethodCall.
 */
package com.tencent.now.flutter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.CsPlugin;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.plugins.ImagePlugin;
import io.flutter.plugins.LogPlugin;
import io.flutter.plugins.PushPlugin;
import io.flutter.plugins.ReportPlugin;
import io.flutter.plugins.UIUtilPlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;

@Deprecated
public abstract class BaseBizFlutterActivity extends FlutterActivity {

  static {
    // Runs once when the class loads; FlutterEnv.init does nothing if the engine is already
    // initialized or the ABI is unsupported.
    FlutterEnv.init();
  }

  private static String logTag = "BizFlutterActivity";

  private static String methodChannelName = "now.qq.com/flutter";


  private static String eventChannelName = "now.qq.com/event";

  protected String route = "";

  protected String pageId = "default";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    initRoute();
    // Becomes null when the intent has no page_id extra, replacing "default"; this value is sent
    // with every report.
    pageId = getIntent().getStringExtra("page_id");
    getIntent().putExtra("route", route);
    super.onCreate(savedInstanceState);

    // Only when the subclass wants Flutter does a disabled or uninitialized engine force the
    // fallback; if isFlutterEnabled returns false, the else branch runs.
    if (isFlutterEnabled() && (!FlutterEnv.isEnabled() || !FlutterEnv.isInitialized())) {
      // FlutterEnv.openPage stores this extra; without it, the activity simply finishes.
      Intent backupIntent = getIntent().getParcelableExtra("backup_intent");
      if (backupIntent != null) {
        Global.startActivity(backupIntent);
      }
      Utils.reportOpen(pageId, false, "flutter enable " + FlutterEnv.isEnabled() + " initial " + FlutterEnv.isInitialized());
      finish();
    } else {
      // Captured before plugin registration so that the first-frame listener measures registration
      // plus the first render.
      long startTime = System.currentTimeMillis();

      GeneratedPluginRegistrant.registerWith(this);
      ImagePlugin.registerWith(registrarFor("io.flutter.plugins.ImagePlugin"));
      CsPlugin.registerWith(registrarFor("io.flutter.plugins.CsPlugin"));
      PushPlugin.registerWith(registrarFor("io.flutter.plugins.PushPlugin"), getFlutterView());
      LogPlugin.registerWith(registrarFor("io.flutter.plugins.LogPlugin"));
      ReportPlugin.registerWith(registrarFor("io.flutter.plugins.ReportPlugin"));
      UIUtilPlugin.registerWith(registrarFor("io.flutter.plugins.UIUtilPlugin"));
      ImagePickerPlugin.registerWith(registrarFor("io.flutter.plugins.imagepicker.ImagePickerPlugin"));

      new EventChannel(getFlutterView(), eventChannelName)
          .setStreamHandler(
              new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object o, EventChannel.EventSink eventSink) {
                  // Held for native-to-Dart events; it stays null until Dart starts listening, and
                  // onCancel does not clear it.
                  BaseBizFlutterActivity.this.eventSink = eventSink;
                }

                @Override
                public void onCancel(Object o) {

                }
              }
          );

      new MethodChannel(getFlutterView(), methodChannelName).setMethodCallHandler(methodCallHandler);

      getFlutterView().addFirstFrameListener(() -> {
        long duration = System.currentTimeMillis() - startTime;
        Utils.reportLaunchPerformance(pageId, duration);
      });
      Utils.reportOpen(pageId, true, "success");
    }
  }

  protected abstract void initRoute();

  EventChannel.EventSink eventSink;

 private MethodChannel.MethodCallHandler methodCallHandler = (call, result) -> {
    switch (call.method) {
      case "getId":
        result.success(pageId);
        break;
      case "onFPS":
        // FPS is reported only when Dart supplied the fps argument.
        if (call.hasArgument("fps")) {
          Float fps = call.argument("fps");
          Float fpsF = Float.valueOf(fps);
          Utils.reportFpsPerformance(pageId, fpsF);
        }
        break;
      case "onException":
        String log = call.argument("exception");
        FlutterEnv.reportLog(pageId, log);
        result.success(null);
        break;
      case "onCrash":
        String crash = call.argument("crash");
        // FlutterEnv.reportCrash raises the page's crash count, and after more than 3 crashes
        // openPage sends users to the backup intent instead.
        FlutterEnv.reportCrash(pageId, crash);
        result.success(null);
        break;
      case "closeFlutter":
        // The reply is sent before finish() tears down the view.
        result.success(0);
        finish();
        break;
      case "jumpPage":
        String jumpUrl = call.argument("jumpUrl");
        // A null or empty URL is logged and not dispatched.
        if (TextUtils.isEmpty(jumpUrl)) {
          LogUtil.e(logTag, "jumpUrl is empty!");
          break;
        }
        AppRuntime.getNowHandler().dispatch(Uri.parse(jumpUrl), null);
        break;
      case "reportTask":
        Utils.reportMethodCall(pageId, call);
        result.success(null);
        break;
      default:
        // Method names not listed above go to the subclass hook.
        handleMethodCall(call, result);
        break;
    }
  };

  protected void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
    // Default for unknown methods; subclasses override this to add methods.
    result.notImplemented();
  }

  protected boolean isFlutterEnabled(){
    // Default true, so the engine-state check in onCreate applies; a subclass returning false
    // skips that check.
    return true;
  }
}
