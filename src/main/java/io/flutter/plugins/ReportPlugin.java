/*
 * Bridges Dart-side analytics calls onto native report tasks. A method channel delivers each call
 * to onMethodCall, which routes "report" to a ReportTask and "monitor_report" to a
 * MonitorReportTask. Both handlers require module and action arguments and copy every other
 * argument in as a custom field. They then send the task and reply success without waiting on
 * delivery.
 */
package io.flutter.plugins;

import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.now.framework.report.ReportTask;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;
import java.util.Set;

public class ReportPlugin implements MethodChannel.MethodCallHandler {

    public static void registerWith(PluginRegistry.Registrar registrar) {
        ReportPlugin.registerWith(registrar.messenger());
    }

    /**
     * Binds one new handler instance to the report channel; the Registrar overload above delegates
     * here.
     */
    public static void registerWith(BinaryMessenger binaryMessenger) {
        final MethodChannel channel = new MethodChannel(binaryMessenger, "now.qq.com/report");
        channel.setMethodCallHandler(new ReportPlugin());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "report":
                sendReport(call, result);
                break;
            case "monitor_report":
                sendMonitorReport(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void sendReport(MethodCall call, MethodChannel.Result result) {
        // A call missing either key gets error code "null", and no task is built or sent.
        if (call == null || !call.hasArgument("module") || !call.hasArgument("action")) {
            result.error("null", "module is null or action is null", null);
            return;
        }

        ReportTask task = new ReportTask()
                .setModule(call.argument("module"))
                .setAction(call.argument("action"));

        // The whole argument map is read as string pairs. Module and action are skipped because
        // they were already set, so the arguments {module: a, action: b, page: home} add only
        // page=home.
        Map<String, String> customMap = call.arguments();
        Set<Map.Entry<String, String>> set = customMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            if (!"module".equals(key) && !"action".equals(key)) {
                String value = entry.getValue();
                task.put(key, value);
            }
        }
        task.send();
        // Success carries no value and follows send() directly, so the Dart side learns only that
        // the task was handed off.
        result.success(null);
    }

    private void sendMonitorReport(MethodCall call, MethodChannel.Result result) {
        if (call == null || !call.hasArgument("module") || !call.hasArgument("action")) {
            result.error("null", "module is null or action is null", null);
            return;
        }
        MonitorReportTask task = (new MonitorReportTask())
                .setModule((String) call.argument("module"))
                .setAction((String) call.argument("action"));

        Map<String, String> customMap = call.arguments();
        Set<Map.Entry<String, String>> set = customMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            // Same filtering as sendReport, but fields go through putString on the monitor task.
            if (!"module".equals(key) && !"action".equals(key)) {
                String value = entry.getValue();
                task.putString(key, value);
            }
        }
        task.send();
        result.success(null);
    }

}
